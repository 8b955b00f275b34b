/*
 * Builds the column list of a DataRequest through chained calls that each return the builder.
 * Every add and addId overload ends in the longest addId. That method creates one RequestColumn
 * and appends it to the list taken from the request in the constructor. Nothing stops the same id
 * being added twice.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.sdk.bean.ColumnType;
import com.huawei.smartcare.dac.sdk.bean.DataRequest;
import com.huawei.smartcare.dac.sdk.bean.Function;
import com.huawei.smartcare.dac.sdk.bean.MetaDataBase;
import com.huawei.smartcare.dac.sdk.bean.RequestColumn;
import com.huawei.smartcare.dac.sdk.bean.Style;
import com.huawei.smartcare.dac.sdk.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 列构建类，提供一组辅助方法，帮助用户简单方便的添加请求列
 */
public class ColumnBuilder {
    private DataRequest request;
    private List<RequestColumn> columns;

    public ColumnBuilder(DataRequest request) {
        this.request = request;
        this.columns = request.getColumns();
        // A missing list is replaced by a new one set on the request, so appends never meet null.
        if (columns == null) {
            columns = new ArrayList<>();
            this.request.setColumns(columns);
        }
    }

    /**
     * 添加表，列或参数
     *
     * @param id 列的ID
     * @param colType 列类型
     */
    public ColumnBuilder add(String id, ColumnType colType) {
        // Passes a null alias, which then gets Style.IDENTIFIER through the three-argument add.
        return add(id, colType, null);
    }

    public ColumnBuilder addId(String id, ColumnType colType, String alias, Style style, Function.Name func,
                                String... params) {
        RequestColumn dc = new RequestColumn();
        dc.setType(colType);
        dc.setId(id);
        dc.setAlias(alias);
        dc.setStyle(style);
        if (func != null) {
            Function function = new Function();
            function.setFunctionName(func);
            // Parameters are set only when at least one is given, so a call with no params leaves
            // the function without parameters set.
            if (params != null && params.length > 0) {
                ArrayList<String> paramsList = new ArrayList<>();
                Collections.addAll(paramsList, params);
                function.setParameters(paramsList);
            }
            dc.setFunction(function);
        }
        columns.add(dc);
        return this;
    }

    public ColumnBuilder addId(String id, ColumnType colType, String alias, Style style) {
        // The null binds to func and params becomes an empty array, so no function is attached.
        return addId(id, colType, alias, style, null);
    }

    /**
     * 添加表，列或参数，并给出别名
     *
     * @param id 列的ID
     * @param colType 列类型
     * @param alias 列别名
     */
    public ColumnBuilder add(String id, ColumnType colType, String alias) {
        addId(id, colType, alias, Style.IDENTIFIER, null);
        return this;
    }

    /**
     * 添加表，列或参数，并给出别名
     *
     * @param id 列的ID
     * @param colType 列类型
     * @param alias 列别名
     * @param style 别名格式
     * @return
     */
    public ColumnBuilder add(String id, ColumnType colType, String alias, Style style) {
        addId(id, colType, alias, style, null);
        return this;
    }

    /**
     * 添加表，列或参数，并给出别名
     *
     * @param metaObj 列元数据信息
     * @param alias 列别名
     */
    public ColumnBuilder add(MetaDataBase metaObj, String alias) {
        return add(metaObj, alias, Style.IDENTIFIER);
    }

    /**
     * 添加表，列或参数，并给出别名
     *
     * @param metaObj 列元数据信息
     * @param alias 列别名
     * @param aliasStyle 列的风格
     * @return
     */
    public ColumnBuilder add(MetaDataBase metaObj, String alias, Style aliasStyle) {
        // The column type is worked out from the metadata object by Utils.getColumnType rather
        // than given by the caller; a null metaObj fails here on getId.
        return addId(metaObj.getId(), Utils.getColumnType(metaObj), alias, aliasStyle, null);
    }
}
