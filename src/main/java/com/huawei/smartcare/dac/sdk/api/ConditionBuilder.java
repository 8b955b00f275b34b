/*
 * Builds the filter tree of a DataRequest, where each leaf Condition is one comparison on a column
 * and each group Condition joins its items with AND or OR. The public constructors attach to the
 * request's root Condition, reusing it if one already exists, and set that root's relation.
 * newSubAnd and newSubOr return a separate builder whose target is a fresh group hung under the
 * current one. Every filter method funnels into one of the two private createCondition methods,
 * which build a leaf, add it to currentCondition and return it. Most public methods return this so
 * calls can be chained on the same group.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.bean.RelationOperator;
import com.huawei.smartcare.dac.sdk.bean.Column;
import com.huawei.smartcare.dac.sdk.bean.ColumnType;
import com.huawei.smartcare.dac.sdk.bean.Condition;
import com.huawei.smartcare.dac.sdk.bean.DataRequest;
import com.huawei.smartcare.dac.sdk.bean.Function;
import com.huawei.smartcare.dac.sdk.bean.MetaDataBase;
import com.huawei.smartcare.dac.sdk.bean.Style;
import com.huawei.smartcare.dac.sdk.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ConditionBuilder
{
    
    /**
     * Request whose root condition this builder and any sub-builders made from it write into.
     */
    private DataRequest request;
    
    /**
     * 当前所属的上层condition
     */
    private Condition currentCondition;
    
    /**
     * Defaults the root group's relation to AND.
     */
    public ConditionBuilder(DataRequest request)
    {
        this(request, Condition.Type.AND);
    }
    
    /**
     * Because the root is shared, a second builder on the same request changes the relation of the
     * existing root, and with it of every item already added there.
     */
    public ConditionBuilder(DataRequest request, Condition.Type conType)
    {
        this.request = request;
        // Reuses the request's existing root, so several builders on one request add to a single
        // tree instead of replacing it.
        this.currentCondition = getCondition();
        currentCondition.setRelation(conType);
    }
    
    /**
     * 创建一个复合子condition的构造器<br>
     * 新复合子condition与父condition之间的关系仍由父condition来决定
     */
    private ConditionBuilder(DataRequest request, Condition parent)
    {
        // The sub-builder shares the request but targets only the new group, so filters added
        // through it never land directly in the parent.
        this.request = request;
        this.currentCondition = new Condition();
        // A new group starts with an empty child set before it is attached to its parent.
        currentCondition.setChilds(new HashSet<Condition>());
        parent.addItem(currentCondition);
    }
    
    /**
     * Creates a root only when the request has none; storing it back on the request covers the
     * newly created case.
     */
    private Condition getCondition()
    {
        Condition instance = request.getConditions();
        if (instance == null)
        {
            instance = new Condition();
        }
        request.setConditions(instance);
        return instance;
    }
    
    private void setConditionType(Condition.Type conType)
    {
        currentCondition.setRelation(conType);
    }
    
    /**
     * Returns the sub-builder, not this, so filters meant for the AND group must be added through
     * the returned object.
     */
    public ConditionBuilder newSubAnd()
    {
        ConditionBuilder cb = new ConditionBuilder(this.request, this.currentCondition);
        cb.setConditionType(Condition.Type.AND);
        return cb;
    }
    
    /**
     * Same as newSubAnd but the new group joins its own items with OR.
     */
    public ConditionBuilder newSubOr()
    {
        ConditionBuilder cb = new ConditionBuilder(this.request, this.currentCondition);
        cb.setConditionType(Condition.Type.OR);
        return cb;
    }
    
    /**
     * Builds one leaf and adds it to the current group. It is returned so multi-value callers can
     * append further values to its list.
     */
    private Condition createCondition(String colId, ColumnType colType, String value, Style fliterStyle,
            RelationOperator operator, Function.Name func, List<String> params, Boolean isIgnoreCase)
    {
        Condition item = new Condition();
        item.setId(colId);
        item.setType(colType);
        item.setStyle(fliterStyle);
        // A null value leaves the values list unset, while an empty string still gives a
        // one-element list, which isNull and isNotNull rely on.
        if (value != null)
        {
            List<String> vals = new ArrayList<String>();
            vals.add(value);
            item.setValues(vals);
        }
        item.setOperator(operator);
        // A Function is attached only when a function name is given; with a name but a null or
        // empty params list the function carries no parameters.
        if (func != null)
        {
            Function function = new Function();
            function.setFunctionName(func);
            if (params != null && params.size() > 0)
            {
                function.setParameters(params);
            }
            item.setFunction(function);
        }
        // A null flag leaves the condition's ignore-case setting as Condition defaults it.
        if (null != isIgnoreCase) {
        	item.setIgnoreCase(isIgnoreCase);
        }
        currentCondition.addItem(item);
        return item;
    }
    
    /**
     * Builds a leaf whose right-hand side is another column instead of literal values, with
     * ignore-case off.
     */
    private Condition createCondition(String colId, ColumnType colType, Column value, Style fliterStyle,
            RelationOperator operator, Function.Name func, List<String> params)
    {
        // The empty string only satisfies the shared builder; its one-element values list is
        // discarded on the next line, so the leaf carries a right column and no values.
        Condition condition = createCondition(colId, colType, "", fliterStyle, operator, func, params, false);
        condition.setValues(null);
        condition.setRightColumn(value);
        return condition;
    }
    
    /**
     * 添加单值过滤条件<br>
     */
    public ConditionBuilder addCondition(String colId, ColumnType colType, String value, Style filterStyle,
            RelationOperator operator, Function.Name func, List<String> params)
    {
        // Wraps the single value in a one-element array, so the loop in the array overload adds
        // nothing more.
        addCondition(colId, colType, new String[] {value}, filterStyle, operator, func, params);
        return this;
    }
    
    /**
     * 添加多值数组的过滤条件<br>
     * */
    public ConditionBuilder addCondition(String colId, ColumnType colType, String[] values, Style filterStyle,
            RelationOperator operator, Function.Name func, List<String> params)
    {
        // The first element goes through createCondition and the rest are appended to the same
        // list in order, so {"a","b","c"} yields values [a, b, c] in one leaf. An empty array
        // throws ArrayIndexOutOfBoundsException here.
        Condition item = createCondition(colId, colType, values[0], filterStyle, operator, func, params, false);
        for (int i = 1; i < values.length; i++)
        {
            item.getValues().add(values[i]);
        }
        return this;
    }
    
    /**
     * 添加like型过滤条件<br>
     */
    public ConditionBuilder like(String colId, ColumnType colType, String value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        // Fixed LIKE operator with ignore-case off; use the overload below to turn it on.
        createCondition(colId, colType, value, filterStyle, RelationOperator.LIKE, func, params, false);
        return this;
    }
    
    /**
     * 添加like型过滤条件<br>
     */
    public ConditionBuilder like(String colId, ColumnType colType, String value, Style filterStyle, Function.Name func,
            List<String> params,boolean isIgnoreCase)
    {
        // The primitive flag is boxed, so the ignore-case setting is always written for this
        // overload.
        createCondition(colId, colType, value, filterStyle, RelationOperator.LIKE, func, params, isIgnoreCase);
        return this;
    }
    
    /**
     * gt through ne each add one leaf with a fixed operator and ignore-case off.
     */
    public ConditionBuilder gt(String colId, ColumnType colType, String value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.GT, func, params, false);
        return this;
    }
    
    public ConditionBuilder ge(String colId, ColumnType colType, String value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.GE, func, params, false);
        return this;
    }
    
    public ConditionBuilder lt(String colId, ColumnType colType, String value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.LT, func, params, false);
        return this;
    }
    
    public ConditionBuilder le(String colId, ColumnType colType, String value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.LE, func, params, false);
        return this;
    }
    
    public ConditionBuilder eq(String colId, ColumnType colType, String value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.EQ, func, params, false);
        return this;
    }
    
    public ConditionBuilder ne(String colId, ColumnType colType, String value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.NE, func, params, false);
        return this;
    }
    
    public ConditionBuilder contain(String colId, ColumnType colType, Style filterType, Function.Name func,
            List<String> params, String... values)
    {
        // Calling with no values throws ArrayIndexOutOfBoundsException; every given value goes
        // into one CONTAIN leaf.
        Condition item = createCondition(colId, colType, values[0], filterType, RelationOperator.CONTAIN, func, params, false);
        for (int i = 1; i < values.length; i++)
        {
            item.getValues().add(values[i]);
        }
        return this;
    }
    
    public ConditionBuilder notContain(String colId, ColumnType colType, String[] value, Style filterStyle,
            Function.Name func, List<String> params)
    {
        // Same array handling as contain, with the NOTCONTAIN operator; the array must not be
        // empty.
        Condition item = createCondition(colId, colType, value[0], filterStyle, RelationOperator.NOTCONTAIN, func, params, false);
        for (int i = 1; i < value.length; i++)
        {
            item.getValues().add(value[i]);
        }
        return this;
    }
    
    public ConditionBuilder between(String colId, ColumnType colType, String min, String max, Style filterStyle,
            Function.Name func, List<String> params)
    {
        // The two bounds are grouped in their own AND group, so under an OR builder, between(x, 1,
        // 5) followed by eq(y, 7) gives OR(AND(x >= 1, x <= 5), y = 7) rather than three OR'd
        // items.
        ConditionBuilder sub = newSubAnd();
        sub.ge(colId, colType, min, filterStyle, func, params);
        sub.le(colId, colType, max, filterStyle, func, params);
        // Returns this, not the sub-builder, so later calls go to the outer group again.
        return this;
    }
    
    public ConditionBuilder isNull(String colId, ColumnType colType, Style filterStyle, Function.Name func,
            List<String> params)
    {
        // ISNULL carries no real operand; the empty string yields a one-element list holding "".
        createCondition(colId, colType, "", filterStyle, RelationOperator.ISNULL, func, params, false);
        return this;
    }
    
    public ConditionBuilder isNotNull(String colId, ColumnType colType, Style filterStyle, Function.Name func,
            List<String> params)
    {
        // Same empty-string operand as isNull, with ISNOTNULL.
        createCondition(colId, colType, "", filterStyle, RelationOperator.ISNOTNULL, func, params, false);
        return this;
    }
    
    /**
     * These overloads take the column id from metaObj and its ColumnType from Utils.getColumnType,
     * then delegate to the id-based method of the same operator.
     */
    public ConditionBuilder like(MetaDataBase metaObj, String value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return like(metaObj.getId(), Utils.getColumnType(metaObj), value, filterStyle, func, params);
    }
    
    public ConditionBuilder gt(MetaDataBase metaObj, String value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return gt(metaObj.getId(), Utils.getColumnType(metaObj), value, filterStyle, func, params);
    }
    
    public ConditionBuilder ge(MetaDataBase metaObj, String value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return ge(metaObj.getId(), Utils.getColumnType(metaObj), value, filterStyle, func, params);
    }
    
    public ConditionBuilder lt(MetaDataBase metaObj, String value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return lt(metaObj.getId(), Utils.getColumnType(metaObj), value, filterStyle, func, params);
    }
    
    public ConditionBuilder le(MetaDataBase metaObj, String value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return le(metaObj.getId(), Utils.getColumnType(metaObj), value, filterStyle, func, params);
    }
    
    public ConditionBuilder eq(MetaDataBase metaObj, String value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return eq(metaObj.getId(), Utils.getColumnType(metaObj), value, filterStyle, func, params);
    }
    
    public ConditionBuilder ne(MetaDataBase metaObj, String value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return ne(metaObj.getId(), Utils.getColumnType(metaObj), value, filterStyle, func, params);
    }
    
    public ConditionBuilder contain(MetaDataBase metaObj, Style filterType, Function.Name func, List<String> params,
            String... values)
    {
        return contain(metaObj.getId(), Utils.getColumnType(metaObj), filterType, func, params, values);
    }
    
    public ConditionBuilder notContain(MetaDataBase metaObj, String[] value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return notContain(metaObj.getId(), Utils.getColumnType(metaObj), value, filterStyle, func, params);
    }
    
    public ConditionBuilder between(MetaDataBase metaObj, String min, String max, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return between(metaObj.getId(), Utils.getColumnType(metaObj), min, max, filterStyle, func, params);
    }
    
    public ConditionBuilder isNull(MetaDataBase metaObj, Style filterStyle, Function.Name func, List<String> params)
    {
        return isNull(metaObj.getId(), Utils.getColumnType(metaObj), filterStyle, func, params);
    }
    
    public ConditionBuilder isNotNull(MetaDataBase metaObj, Style filterStyle, Function.Name func, List<String> params)
    {
        return isNotNull(metaObj.getId(), Utils.getColumnType(metaObj), filterStyle, func, params);
    }
    
    // 以下函数，调用的filter方法为无函数计算，参数为空
    
    /**
     * 添加like型过滤条件
     */
    public ConditionBuilder like(String colId, ColumnType colType, String value, Style filterStyle)
    {
        // From here on the overloads pass no function name and no params, so no Function is
        // attached to the leaf.
        createCondition(colId, colType, value, filterStyle, RelationOperator.LIKE, null, null, false);
        return this;
    }
    
    /**
     * 添加like型过滤条件
     */
    public ConditionBuilder like(String colId, ColumnType colType, String value, Style filterStyle, boolean isIgnoreCase)
    {
        // Same as the LIKE overload above, but the caller chooses ignore-case.
        createCondition(colId, colType, value, filterStyle, RelationOperator.LIKE, null, null, isIgnoreCase);
        return this;
    }
    
    public ConditionBuilder gt(String colId, ColumnType colType, String value, Style filterStyle)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.GT, null, null, false);
        return this;
    }
    
    public ConditionBuilder ge(String colId, ColumnType colType, String value, Style filterStyle)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.GE, null, null, false);
        return this;
    }
    
    public ConditionBuilder lt(String colId, ColumnType colType, String value, Style filterStyle)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.LT, null, null, false);
        return this;
    }
    
    public ConditionBuilder le(String colId, ColumnType colType, String value, Style filterStyle)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.LE, null, null, false);
        return this;
    }
    
    public ConditionBuilder eq(String colId, ColumnType colType, String value, Style filterStyle)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.EQ, null, null, false);
        return this;
    }
    
    public ConditionBuilder ne(String colId, ColumnType colType, String value, Style filterStyle)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.NE, null, null, false);
        return this;
    }
    
    /**
     * Same as the function-taking contain: at least one value is needed and all go into one leaf.
     */
    public ConditionBuilder contain(String colId, ColumnType colType, Style filterType, String... values)
    {
        Condition item = createCondition(colId, colType, values[0], filterType, RelationOperator.CONTAIN, null, null, false);
        for (int i = 1; i < values.length; i++)
        {
            item.getValues().add(values[i]);
        }
        return this;
    }
    
    public ConditionBuilder notContain(String colId, ColumnType colType, String[] value, Style filterStyle)
    {
        // Same as the function-taking notContain: the array must not be empty.
        Condition item = createCondition(colId, colType, value[0], filterStyle, RelationOperator.NOTCONTAIN, null, null, false);
        for (int i = 1; i < value.length; i++)
        {
            item.getValues().add(value[i]);
        }
        return this;
    }
    
    public ConditionBuilder between(String colId, ColumnType colType, String min, String max, Style filterStyle)
    {
        // Delegates to the function-taking ge and le with nulls, giving the same AND grouping as
        // the other between.
        ConditionBuilder sub = newSubAnd();
        sub.ge(colId, colType, min, filterStyle, null, null);
        sub.le(colId, colType, max, filterStyle, null, null);
        return this;
    }
    
    public ConditionBuilder isNull(String colId, ColumnType colType, Style filterStyle)
    {
        // As in the other isNull, the leaf holds a single empty-string value.
        createCondition(colId, colType, "", filterStyle, RelationOperator.ISNULL, null, null, false);
        return this;
    }
    
    public ConditionBuilder isNotNull(String colId, ColumnType colType, Style filterStyle)
    {
        createCondition(colId, colType, "", filterStyle, RelationOperator.ISNOTNULL, null, null, false);
        return this;
    }
    
    // --------------------------- 支持维度计算的接口部分--------------------------------//
    
    /**
     * 添加右值为列的过滤条件
     */
    public ConditionBuilder addCondition(String colId, ColumnType colType, Column value, Style filterStyle,
            RelationOperator operator, Function.Name func, List<String> params)
    {
        // Operator is chosen by the caller; the value is a column, so the leaf holds a right
        // column and no literal values.
        createCondition(colId, colType, value, filterStyle, operator, func, params);
        return this;
    }

    /**
     * These six overloads compare against another column with no function, each with a fixed
     * operator.
     */
    public ConditionBuilder gt(String colId, ColumnType colType, Column value, Style filterStyle)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.GT, null, null);
        return this;
    }
    
    public ConditionBuilder ge(String colId, ColumnType colType, Column value, Style filterStyle)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.GE, null, null);
        return this;
    }
    
    public ConditionBuilder lt(String colId, ColumnType colType, Column value, Style filterStyle)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.LT, null, null);
        return this;
    }
    
    public ConditionBuilder le(String colId, ColumnType colType, Column value, Style filterStyle)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.LE, null, null);
        return this;
    }
    
    public ConditionBuilder eq(String colId, ColumnType colType, Column value, Style filterStyle)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.EQ, null, null);
        return this;
    }
    
    public ConditionBuilder ne(String colId, ColumnType colType, Column value, Style filterStyle)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.NE, null, null);
        return this;
    }
    
    /**
     * Column-valued comparisons that also apply a function to the left column when func is not
     * null.
     */
    public ConditionBuilder gt(String colId, ColumnType colType, Column value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.GT, func, params);
        return this;
    }
    
    public ConditionBuilder ge(String colId, ColumnType colType, Column value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.GE, func, params);
        return this;
    }
    
    public ConditionBuilder lt(String colId, ColumnType colType, Column value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.LT, func, params);
        return this;
    }
    
    public ConditionBuilder le(String colId, ColumnType colType, Column value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.LE, func, params);
        return this;
    }
    
    public ConditionBuilder eq(String colId, ColumnType colType, Column value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.EQ, func, params);
        return this;
    }
    
    public ConditionBuilder ne(String colId, ColumnType colType, Column value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        createCondition(colId, colType, value, filterStyle, RelationOperator.NE, func, params);
        return this;
    }
    
    /**
     * Id and type come from metaObj, as in the literal-value metadata overloads, with a column on
     * the right side.
     */
    public ConditionBuilder gt(MetaDataBase metaObj, Column value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return gt(metaObj.getId(), Utils.getColumnType(metaObj), value, filterStyle, func, params);
    }
    
    public ConditionBuilder ge(MetaDataBase metaObj, Column value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return ge(metaObj.getId(), Utils.getColumnType(metaObj), value, filterStyle, func, params);
    }
    
    public ConditionBuilder lt(MetaDataBase metaObj, Column value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return lt(metaObj.getId(), Utils.getColumnType(metaObj), value, filterStyle, func, params);
    }
    
    public ConditionBuilder le(MetaDataBase metaObj, Column value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return le(metaObj.getId(), Utils.getColumnType(metaObj), value, filterStyle, func, params);
    }
    
    public ConditionBuilder eq(MetaDataBase metaObj, Column value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return eq(metaObj.getId(), Utils.getColumnType(metaObj), value, filterStyle, func, params);
    }
    
    public ConditionBuilder ne(MetaDataBase metaObj, Column value, Style filterStyle, Function.Name func,
            List<String> params)
    {
        return ne(metaObj.getId(), Utils.getColumnType(metaObj), value, filterStyle, func, params);
    }
}
