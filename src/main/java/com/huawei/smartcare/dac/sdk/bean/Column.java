/*
 * Query column metadata: a ColumnType and an optional Function on top of the BaseInfo fields, with
 * predicates that test the type or the function name.
 */
package com.huawei.smartcare.dac.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 元数据基类
 *
 *
 */
public class Column extends BaseInfo {
    /**
     * ColumnType 类型（DIMENSION、 MODEL、 OTHERS、 TIME、 COUNTER、 XDR、 CONSTANT）
     */
    private ColumnType type;

    private Function function;

    public ColumnType getType() {
        return type;
    }

    public void setType(ColumnType colType) {
        this.type = colType;
    }

    /**
     * Always IDENTIFIER here; Condition overrides this with its own settable style.
     */
    public Style getStyle() {
        return Style.IDENTIFIER;
    }

    /**
     * Copies the BaseInfo fields first, then takes over the other column's type and function
     * references.
     */
    public void copy(Column col) {
        super.copy(col);
        this.type = col.getType();
        this.function = col.getFunction();
    }

    public Function getFunction() {
        return function;
    }

    public void setFunction(Function function) {
        this.function = function;
    }

    /**
     * 判断Id大类型是否是colType
     *
     * @param ctype
     * @return true：是false：不是
     */
    @JSONField(serialize=false)
    public boolean is(ColumnType ctype) {
        // Needs a non-null type, otherwise this throws NullPointerException; every isXxx type
        // helper below goes through here. The serialize=false marks keep fastjson from writing
        // these boolean getters as JSON properties.
        return type.equals(ctype);
    }

    /**
     * 判断Id 的func是否是functionName
     *
     * @param name
     * @return true：是false：不是
     */
    @JSONField(serialize=false)
    public boolean isFunction(Function.Name name) {
        // A missing function gives false rather than an error.
        return function != null && name.equals(function.getFunctionName());
    }

    /**
     * 是否维度
     *
     * @return true：是维度false:不是维度
     */
    @JSONField(serialize=false)
    public boolean isDimension() {
        return is(ColumnType.DIMENSION);
    }

    /**
     * 是否是计数器
     *
     * @return true：是计数器false: 不是计数器
     */
    @JSONField(serialize=false)
    public boolean isCounter() {
        return is(ColumnType.COUNTER);
    }

    /**
     * 是否是模型
     *
     * @return true：是模型false:不是模型
     */
    @JSONField(serialize=false)
    public boolean isModel() {
        return is(ColumnType.MODEL);
    }

    /**
     * 是否是时间类型
     *
     * @return true：是时间false：不是时间
     */
    @JSONField(serialize=false)
    public boolean isTime() {
        return is(ColumnType.TIME);
    }

    /**
     * 是否是 xdr 类型
     *
     * @return true：是xdr， false:不是xdr
     */
    @JSONField(serialize=false)
    public boolean isXDR() {
        return is(ColumnType.XDR);
    }

    /**
     * 是否是常数维度
     *
     * @return true：是常数维度false：不是
     */
    @JSONField(serialize=false)
    public boolean isConstant() {
        return is(ColumnType.CONSTANT);
    }
}
