/*
 * Builds the sort order of a DataRequest. The constructor attaches to the request's own order
 * list, creating a LinkedList if the request has none, so each add method writes directly into the
 * request and no build step is needed. Entries keep the order of the calls. The MetaDataBase
 * overloads derive the column type through Utils.getColumnType and use the IDENTIFIER style.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.sdk.bean.ColumnType;
import com.huawei.smartcare.dac.sdk.bean.DataColumn;
import com.huawei.smartcare.dac.sdk.bean.DataRequest;
import com.huawei.smartcare.dac.sdk.bean.MetaDataBase;
import com.huawei.smartcare.dac.sdk.bean.OrderBy;
import com.huawei.smartcare.dac.sdk.bean.Style;
import com.huawei.smartcare.dac.sdk.util.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * 排序字段生成器
 */
public class OrderByBuilder {

    private DataRequest request;

    /**
     * This is the same list object the request holds, so adding to it changes the request's
     * orders.
     */
    private List<OrderBy> orderByList;

    /**
     * 构造方法
     * 
     * @param request
     *            数据请求对象
     */
    public OrderByBuilder(DataRequest request) {
        // The request must not be null, and any orders it already has are kept and appended to.
        this.request = request;
        if (this.request.getOrders() == null) {
            orderByList = new LinkedList<>();
            this.request.setOrders(orderByList);
        } else {
            orderByList = request.getOrders();
        }
    }

    /**
     * 增加升序排序字段
     * 
     * @param id
     *            字段id
     * @param colType
     *            字段类型
     * @param style
     *            字段样式
     * @return 返回对象本身
     */
    public OrderByBuilder addAsc(String id, ColumnType colType, Style style) {
        OrderBy ob = new OrderBy(createDataColumn(id, colType, style));
        // The descending flag is left as the OrderBy constructor sets it.
        orderByList.add(ob);

        return this;
    }

    private DataColumn createDataColumn(String id, ColumnType colType, Style style) {
        DataColumn dc = new DataColumn();
        dc.setId(id);
        dc.setType(colType);
        dc.setStyle(style);

        return dc;
    }

    /**
     * 增加降序排序字段
     * 
     * @param id
     *            字段id
     * @param colType
     *            字段类型
     * @param style
     *            字段样式
     * @return 返回对象本身
     */
    public OrderByBuilder addDesc(String id, ColumnType colType, Style style) {
        OrderBy ob = new OrderBy(createDataColumn(id, colType, style));
        // Setting this flag is the only difference from addAsc.
        ob.setDescending(true);
        orderByList.add(ob);

        return this;
    }

    /**
     * 添加降序排列字段
     * 
     * @param metaObj
     *            元数据对象
     * @return 构造器
     */
    public OrderByBuilder addDesc(MetaDataBase metaObj) {
        // metaObj must not be null, and its id becomes the sort column's id.
        return addDesc(metaObj.getId(), Utils.getColumnType(metaObj), Style.IDENTIFIER);
    }

    /**
     * 添加升序排列字段
     * 
     * @param metaObj
     *            元数据对象
     * @return 构造器
     */
    public OrderByBuilder addAsc(MetaDataBase metaObj) {
        return addAsc(metaObj.getId(), Utils.getColumnType(metaObj), Style.IDENTIFIER);
    }
}
