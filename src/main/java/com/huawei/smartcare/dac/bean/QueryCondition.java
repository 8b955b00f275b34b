/*
 * Describes one filter condition on a column. To the inherited column id and type it adds an
 * operator, a filter type and a list of filter values. The fastjson JSONField annotations fix the
 * JSON names, so the filter type travels as filterType rather than under its field name. toString
 * reports the inherited id and type along with the three fields of its own.
 */
package com.huawei.smartcare.dac.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class QueryCondition extends QueryColumn {
	/**
	 * The two filter type constants; ID is the default, though the setter accepts any string.
	 */
	public final static String FILTER_BY_ID = "ID";
	public final static String FILTER_BY_TEXT = "TEXT";

	private RelationOperator operator; // 字段操作类型

	@JSONField(name = "filterType")
	private String conditionFilterType = FILTER_BY_ID;

	@JSONField(name = "filterValue")
	private List<String> filterValue;

	public RelationOperator getOperator() {
		return operator;
	}

	public void setOperator(RelationOperator operator) {
		this.operator = operator;
	}

	public String getConditionFilterType() {
		return conditionFilterType;
	}

	public void setConditionFilterType(String conditionFilterType) {
		this.conditionFilterType = conditionFilterType;
	}

	public List<String> getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(List<String> filterValue) {
		this.filterValue = filterValue;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("QueryCondition [id=").append(getId()).append(", type=").append(getType())
				.append(", operator=").append(operator).append(", filterValue=").append(filterValue)
				.append(", filterType=").append(conditionFilterType).append("]");
		return builder.toString();
	}

}
