/*
 * Bundles a list of indicators, a list of resource items and a query interval into one object.
 * Both lists start empty, so the getters return a usable list unless a setter was given null.
 */
package com.huawei.smartcare.dac.bean.metadata;

import java.util.ArrayList;
import java.util.List;

public class CombResItemAndIndicator {

	/**
	 * The getter hands out this list itself, so changes made through it reach this object.
	 */
	private List<Indicator> indictorList = new ArrayList<Indicator>();

	private List<ResourceItem> resItemList = new ArrayList<ResourceItem>();

	/**
	 * 查询的时间区间 单位：分钟
	 */
	private Integer intervalValue;

	public CombResItemAndIndicator() {
	}

	public List<Indicator> getIndictorList() {
		return indictorList;
	}

	public void setIndictorList(List<Indicator> indictorList) {
		this.indictorList = indictorList;
	}

	public List<ResourceItem> getResItemList() {
		return resItemList;
	}

	public void setResItemList(List<ResourceItem> resItemList) {
		this.resItemList = resItemList;
	}

	public Integer getIntervalValue() {
		return intervalValue;
	}

	public void setIntervalValue(Integer intervalValue) {
		this.intervalValue = intervalValue;
	}

	@Override
	public String toString() {
		return "CombResItemAndIndicator [indictorList=" + indictorList + ", resItemList="
				+ resItemList + ", intervalValue=" + intervalValue + "]";
	}

}
