/*
 * Lists the seven categories a query column can belong to.
 */
package com.huawei.smartcare.dac.bean;

public enum QueryColumnType {
	DIMENSION, INDICATOR, OTHER, TIME, COUNTER, XDR, CONSTANT
}
