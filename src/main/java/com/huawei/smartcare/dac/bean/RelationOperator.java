/*
 * Maps each comparison to its SQL operator text and an integer type: 1 for the six binary
 * comparisons, 2 for IN and the two null tests, and 0 for the rest.
 */
package com.huawei.smartcare.dac.bean;

public enum RelationOperator {
	UNKNOW("", 0), GT(">", 1), GE(">=", 1), LT("<", 1), LE("<=", 1), EQ("=", 1), NE("<>", 1), CONTAIN(
			"IN", 2), NOTCONTAIN("NOT IN", 0), LIKE("LIKE", 0), NOTLIKE("NOT LIKE", 0), BETWEEN("BETWEEN", 0), ISNULL(
			"IS NULL", 2), ISNOTNULL("IS NOT NULL", 2);

	private String value;
	private int type;

	private RelationOperator(String value, int type) {
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public int getType() {
		return type;
	}
}
