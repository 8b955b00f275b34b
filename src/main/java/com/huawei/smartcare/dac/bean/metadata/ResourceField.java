/*
 * Describes the lowest level of the resource metadata: a field with an id, a display description
 * and two labels, listed under a ResourceKey.
 */
package com.huawei.smartcare.dac.bean.metadata;

public class ResourceField {

	/**
	 * 资源字段名
	 */
	private String fieldID;

	/**
	 * 资源字段显示名
	 */
	private String fieldDesc;

	private String fieldLabelCH;

	private String fieldLabelEN;

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public String getFieldDesc() {
		return fieldDesc;
	}

	public void setFieldDesc(String fieldDesc) {
		this.fieldDesc = fieldDesc;
	}

	public ResourceField() {
	}

	public String getFieldLabelCH() {
		return fieldLabelCH;
	}

	public void setFieldLabelCH(String fieldLabelCH) {
		this.fieldLabelCH = fieldLabelCH;
	}

	public String getFieldLabelEN() {
		return fieldLabelEN;
	}

	public void setFieldLabelEN(String fieldLabelEN) {
		this.fieldLabelEN = fieldLabelEN;
	}

	/**
	 * Prints only the id and description; the two label fields are not shown.
	 */
	@Override
	public String toString() {
		return "ResourceField [fieldID=" + fieldID + ", fieldDesc=" + fieldDesc + "]";
	}


}
