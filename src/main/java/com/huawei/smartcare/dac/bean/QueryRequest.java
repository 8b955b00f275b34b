/*
 * Holds one data query: the columns to return, filter conditions grouped as a list of lists, sort
 * orders, paging start and limit, locale, table and database type, target table name and an
 * optional SQL text. Three helpers scan the columns and every condition group, collecting the ids
 * of one column kind into a HashSet, so duplicates fall away and the returned list has no set
 * order. The condition and order getters never return null, while the helpers read the fields
 * directly.
 */
package com.huawei.smartcare.dac.bean;

import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class QueryRequest {

	private List<QueryColumn> columns; // 返回字段
	private List<List<QueryCondition>> conditions; // 过滤条件
	private List<QueryOrder> orders; // 排序
	private Integer start;
	private Integer limit;
	private String locale;

	// Special internal use
	private QueryTableType queryTableType;

	// 数据源的类型
	private DatabaseType databaseType;

	/**
	 * 目标表名称
	 */
	private String logicTableName;

	/**
	 * 复杂查询的SQL
	 */
	private String querySql;

	/**
	 * Gathers the ids of indicator columns. columns must be non-null, while null or empty
	 * conditions are skipped. For example, indicator columns A and B plus a condition on A give a
	 * two-element list.
	 */
	public List<String> getModelList() {
		Set<String> models = new HashSet<String>();
		for (QueryColumn column : columns) {
			if (column.isIndicator()) {
				models.add(column.getId());
			}
		}
		if (!CollectionUtils.isEmpty(conditions)) {
			for (List<QueryCondition> condition : conditions) {
				for (QueryColumn column : condition) {
					if (column.isIndicator()) {
						models.add(column.getId());
					}
				}
			}
		}
		return new ArrayList<String>(models);
	}

	/**
	 * Same scan as getModelList, keeping counter column ids instead.
	 */
	public List<String> getCounterList() {
		Set<String> counters = new HashSet<String>();
		for (QueryColumn column : columns) {
			if (column.isCounter()) {
				counters.add(column.getId());
			}
		}
		if (!CollectionUtils.isEmpty(conditions)) {
			for (List<QueryCondition> condition : conditions) {
				for (QueryColumn column : condition) {
					if (column.isCounter()) {
						counters.add(column.getId());
					}
				}
			}
		}
		return new ArrayList<String>(counters);
	}

	/**
	 * Keeps dimension column ids, each parsed with Long.valueOf, so any non-decimal id throws
	 * NumberFormatException and ends the call. Ids 12, 12 and 7 yield the two values 12 and 7.
	 */
	public List<Long> getFieldIDList() {
		Set<Long> fields = new HashSet<Long>();
		for (QueryColumn column : columns) {
			if (column.isDim()) {
				fields.add(Long.valueOf(column.getId()));
			}
		}
		if (!CollectionUtils.isEmpty(conditions)) {
			for (List<QueryCondition> condition : conditions) {
				for (QueryColumn column : condition) {
					if (column.isDim()) {
						fields.add(Long.valueOf(column.getId()));
					}
				}
			}
		}
		return new ArrayList<Long>(fields);
	}

	public List<QueryColumn> getColumns() {
		return columns;
	}

	public void setColumns(List<QueryColumn> columns) {
		this.columns = columns;
	}

	/**
	 * A null field gives a new empty list that is not stored, so adding to it leaves the request
	 * unchanged.
	 */
	public List<List<QueryCondition>> getConditions() {
		return conditions == null ? new ArrayList<List<QueryCondition>>(1) : conditions;
	}

	public void setConditions(List<List<QueryCondition>> conditions) {
		this.conditions = conditions;
	}

	public List<QueryOrder> getOrders() {
		return orders == null ? new ArrayList<QueryOrder>(1) : orders;
	}

	public void setOrders(List<QueryOrder> orders) {
		this.orders = orders;
	}

	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public String getLocale() {
		return locale;
	}

	/**
	 * Also passes the value on to ResourceUtil.setLocale.
	 */
	public void setLocale(String locale) {
		this.locale = locale;
		ResourceUtil.setLocale(locale);
	}

	public QueryTableType getQueryTableType() {
		return queryTableType;
	}

	public void setQueryTableType(QueryTableType queryTableType) {
		this.queryTableType = queryTableType;
	}

	public DatabaseType getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(DatabaseType databaseType) {
		this.databaseType = databaseType;
	}

	public String getLogicTableName() {
		return logicTableName;
	}

	public void setLogicTableName(String logicTableName) {
		this.logicTableName = logicTableName;
	}

	public String getQuerySql() {
		return querySql;
	}

	public void setQuerySql(String querySql) {
		this.querySql = querySql;
	}

}
