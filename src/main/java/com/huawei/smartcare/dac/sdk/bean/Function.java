/*
 * Names a function to compute on a column, with its string parameters; equals and hashCode both
 * depend on these two fields.
 */
package com.huawei.smartcare.dac.sdk.bean;

import java.util.List;

/**
 * 列上的函数计算
 *
 */
public class Function {
    /**
     * 函数名称
     */
    public static enum Name {
    }

    private Name functionName;

    private List<String> parameters;

    public Name getFunctionName() {
        return functionName;
    }

    public void setFunctionName(Name functionName) {
        this.functionName = functionName;
    }

    public List<String> getParameters() {
        return parameters;
    }

    public void setParameters(List<String> parameters) {
        this.parameters = parameters;
    }

    public int hashCode() {
        // Combines the two hashes as 31 times the name hash plus the parameter hash, using 0 for
        // either null, which keeps it consistent with equals.
        int result = functionName == null ? 0 : functionName.hashCode();
        return result * 31 + (parameters == null ? 0 : parameters.hashCode());
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Function)) {
            return false;
        }
        // Names compare by identity since they are enum constants. Parameters compare as lists, so
        // their order matters and two null lists count as equal.
        Function outter = (Function) other;
        return functionName == outter.getFunctionName()
                && (parameters == null ? outter.getParameters() == null : parameters.equals(outter.getParameters()));
    }
}
