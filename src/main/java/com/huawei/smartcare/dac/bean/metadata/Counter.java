/*
 * Describes one counter: name, description, two labels, formula, Unit and a drill flag that
 * defaults to false. equals and hashCode are not overridden, so two counters match only when they
 * are the same object, including inside an Indicator's counter list.
 */
package com.huawei.smartcare.dac.bean.metadata;

import com.huawei.smartcare.dac.sdk.bean.Unit;

public class Counter {

	private String counterName;

	private String counterDesc;

	private String counterLabelCH;

	private String counterLabelEN;

	private String counterFormula;

	private Unit unit;

	/**
	 * can drill
	 */
	private boolean drill;

	public String getCounterName() {
		return counterName;
	}

	public void setCounterName(String counterName) {
		this.counterName = counterName;
	}

	public String getCounterDesc() {
		return counterDesc;
	}

	public void setCounterDesc(String counterDesc) {
		this.counterDesc = counterDesc;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public String getCounterLabelCH() {
		return counterLabelCH;
	}

	public void setCounterLabelCH(String counterLabelCH) {
		this.counterLabelCH = counterLabelCH;
	}

	public String getCounterLabelEN() {
		return counterLabelEN;
	}

	public void setCounterLabelEN(String counterLabelEN) {
		this.counterLabelEN = counterLabelEN;
	}

	public String getCounterFormula() {
		return counterFormula;
	}

	public void setCounterFormula(String counterFormula) {
		this.counterFormula = counterFormula;
	}

	public boolean isDrill() {
		return drill;
	}

	public void setDrill(boolean drill) {
		this.drill = drill;
	}

	public Counter() {
	}

	/**
	 * Prints only name, description and unit; the labels, formula and drill flag are left out.
	 */
	@Override
	public String toString() {
		return "Counter [counterName=" + counterName + ", counterDesc=" + counterDesc + ", unit="
				+ unit + "]";
	}

}
