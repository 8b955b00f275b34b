/*
 * Tells which kind of table a query reads: SDR_BKPI or XDR.
 */
package com.huawei.smartcare.dac.bean;

public enum QueryTableType {

	/**
	 * SDR数据表
	 */
	SDR_BKPI_TABLE_TYPE,

	/**
	 * XDR数据表：如图片、文件、日志
	 */
	XDR_TABLE_TYPE

}
