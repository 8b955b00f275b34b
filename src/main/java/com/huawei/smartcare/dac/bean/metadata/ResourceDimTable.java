/*
 * Describes a dimension table by name and description and lists the resource items it holds. It
 * sits one layer below ResourceType and above ResourceItem.
 */
package com.huawei.smartcare.dac.bean.metadata;

import java.util.ArrayList;
import java.util.List;

public class ResourceDimTable {

	private String dimTableName;

	private String dimTableDesc;

	/**
	 * Starts empty, so the getter returns a list before any setter runs; toString prints every
	 * item in full.
	 */
	private List<ResourceItem> resItemList = new ArrayList<ResourceItem>();

	public ResourceDimTable() {
	}

	public String getDimTableName() {
		return dimTableName;
	}

	public void setDimTableName(String dimTableName) {
		this.dimTableName = dimTableName;
	}

	public String getDimTableDesc() {
		return dimTableDesc;
	}

	public void setDimTableDesc(String dimTableDesc) {
		this.dimTableDesc = dimTableDesc;
	}

	public List<ResourceItem> getResItemList() {
		return resItemList;
	}

	public void setResItemList(List<ResourceItem> resItemList) {
		this.resItemList = resItemList;
	}

	@Override
	public String toString() {
		return "ResourceDimTable [dimTableName=" + dimTableName + ", dimTableDesc=" + dimTableDesc
				+ ", resItemList=" + resItemList + "]";
	}

}
