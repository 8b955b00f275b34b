/*
 * Describes an indicator: name, description, two labels, unit, formula, high and low threshold
 * strings with an operator, and the counters it draws on. Identity rests on indicatorName alone.
 * equals, hashCode and compareTo ignore every other field, so two indicators with the same name
 * but different counters count as one in a HashSet and sort to the same place. toString prints
 * only name, description, unit and counters.
 */
package com.huawei.smartcare.dac.bean.metadata;

import com.huawei.smartcare.dac.sdk.bean.Unit;

import java.util.ArrayList;
import java.util.List;

public class Indicator implements Comparable<Indicator> {

    /**
     * Multiplier used once in hashCode, applied to a start value of 1.
     */
    private static final int PRIME = 31;

    private String indicatorName;

    private String indicatorDesc;

    private String indicatorLabelCH;

    private String indicatorLabelEN;

    private Unit unit;


    private String indicatorFormula;

    /**
     * 指标上限阈值
     */
    private String highLevelThreshold;

    /**
     * 指标下限阈值
     */
    private String lowLevelThreshold;

    private String thresholdOperator;

    /**
     * 对应计数器列表
     */
    private List<Counter> counterList = new ArrayList<Counter>();

    /**
     * Computes 31 plus the name's hash, or 31 for a null name. A name "A", whose hash is 65, gives
     * 96. This stays consistent with equals, which also compares names only.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = PRIME * result + (getIndicatorName() == null ? 0 : getIndicatorName().hashCode());
        return result;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public String getIndicatorDesc() {
        return indicatorDesc;
    }

    public void setIndicatorDesc(String indicatorDesc) {
        this.indicatorDesc = indicatorDesc;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public List<Counter> getCounterList() {
        return counterList;
    }

    public void setCounterList(List<Counter> counterList) {
        this.counterList = counterList;
    }

    public String getHighLevelThreshold() {
        return highLevelThreshold;
    }

    public void setHighLevelThreshold(String highLevelThreshold) {
        this.highLevelThreshold = highLevelThreshold;
    }

    public String getLowLevelThreshold() {
        return lowLevelThreshold;
    }

    public void setLowLevelThreshold(String lowLevelThreshold) {
        this.lowLevelThreshold = lowLevelThreshold;
    }

    public String getThresholdOperator() {
        return thresholdOperator;
    }

    public void setThresholdOperator(String thresholdOperator) {
        this.thresholdOperator = thresholdOperator;
    }

    public String getIndicatorLabelCH() {
        return indicatorLabelCH;
    }

    public void setIndicatorLabelCH(String indicatorLabelCH) {
        this.indicatorLabelCH = indicatorLabelCH;
    }

    public String getIndicatorLabelEN() {
        return indicatorLabelEN;
    }


    public void setIndicatorLabelEN(String indicatorLabelEN) {
        this.indicatorLabelEN = indicatorLabelEN;
    }


    public String getIndicatorFormula() {
        return indicatorFormula;
    }


    public void setIndicatorFormula(String indicatorFormula) {
        this.indicatorFormula = indicatorFormula;
    }


    public Indicator() {
    }

    @Override
    public String toString() {
        return "Indictor [indicatorName=" + indicatorName + ", indicatorDesc=" + indicatorDesc
                + ", unit=" + unit + ", counterList=" + counterList + "]";
    }

    /**
     * Orders by name with String.compareTo, which compares character codes. A null name on either
     * side throws NullPointerException.
     */
    @Override
    public int compareTo(Indicator indicator) {
        return getIndicatorName().compareTo(indicator.getIndicatorName());
    }

    /**
     * Two objects are equal when the other is an Indicator, a subclass included, whose name
     * matches. Two null names count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof Indicator)) {
            return false;
        }

        Indicator ind = (Indicator) obj;
        if (indicatorName == null ? ind.getIndicatorName() != null : !indicatorName.equals(ind.getIndicatorName())) {
            return false;
        }
        return true;
    }

}
