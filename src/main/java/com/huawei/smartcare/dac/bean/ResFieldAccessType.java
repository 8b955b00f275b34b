/*
 * NORMAL carries empty text; COUNT carries the SQL fragment count(1).
 */
package com.huawei.smartcare.dac.bean;

public enum ResFieldAccessType {
	NORMAL(""), COUNT("count(1)");

	private String value;

	private ResFieldAccessType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
