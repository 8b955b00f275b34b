/*
 * Carries the parameters of a metadata query: a payload typed by T, locale, cycle, database type,
 * the name of the table to read and a flag choosing between keys and items. Only setLocale does
 * more than store its argument. It also hands the value to ResourceUtil.setLocale, so setting it
 * has an effect outside this object.
 */
package com.huawei.smartcare.dac.bean;

import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

/**
 * 查询元数据的请求参数
 *
 * @param <T> 请求参数类型
 */
public class MetaQueryRequest<T> {
	/**
	 * Typed by T, so each caller picks the payload class; nothing here checks its content.
	 */
	private T requestParams;

	private String locale;

	private Integer cycle;

	private DatabaseType databaseType;

	/**
	 * DMS中的资源元数据的专用，代表要查询的表名
	 */
	private String metaTableName;

	// isItem=false，查询ResourceKey
	// isItem=true，查询ResourceItem
	private boolean isItem = false;

	public T getRequestParams() {
		return requestParams;
	}

	public void setRequestParams(T requestParams) {
		this.requestParams = requestParams;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
		ResourceUtil.setLocale(locale);
	}

	public Integer getCycle() {
		return cycle;
	}

	public void setCycle(Integer cycle) {
		this.cycle = cycle;
	}

	public DatabaseType getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(DatabaseType databaseType) {
		this.databaseType = databaseType;
	}

	public String getMetaTableName() {
		return metaTableName;
	}

	public void setMetaTableName(String metaTableName) {
		this.metaTableName = metaTableName;
	}

	public boolean isItem() {
		return isItem;
	}

	public void setItem(boolean item) {
		isItem = item;
	}
}
