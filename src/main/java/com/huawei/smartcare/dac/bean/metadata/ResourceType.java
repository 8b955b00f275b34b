/*
 * Describes the top of the resource metadata tree: a type id and description over its dimension
 * tables, which in turn hold items, keys and fields. toString walks the whole tree through the
 * nested toString calls.
 */
package com.huawei.smartcare.dac.bean.metadata;

import java.util.ArrayList;
import java.util.List;

public class ResourceType {


	/**
	 * 资源类型ID
	 */
	private String resTypeID;

	/**
	 * 资源类型描述
	 */
	private String resTypeDesc;

	/**
	 * 对应维表列表
	 */
	private List<ResourceDimTable> dimTableList = new ArrayList<ResourceDimTable>();


	public ResourceType() {

	}

	public String getResTypeID() {
		return resTypeID;
	}

	public void setResTypeID(String resTypeID) {
		this.resTypeID = resTypeID;
	}

	public String getResTypeDesc() {
		return resTypeDesc;
	}

	public void setResTypeDesc(String resTypeDesc) {
		this.resTypeDesc = resTypeDesc;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this object.
	 */
	public List<ResourceDimTable> getDimTableList() {
	    return dimTableList;
	}

    public void setDimTableList(List<ResourceDimTable> dimTableList) {
		this.dimTableList = dimTableList;
	}

	@Override
	public String toString() {
		return "ResourceType [resTypeID=" + resTypeID + ", resTypeDesc=" + resTypeDesc
				+ ", dimTableList=" + dimTableList + "]";
	}

}
