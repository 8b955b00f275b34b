package com.huawei.smartcare.dac.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体查询请求对象
 *
 *
 */
public class DataRequest extends Request {
    /**
     * Defaults to RETURN_SIZE.
     */
    public enum CountMode {
        WHOLE_SIZE, RETURN_SIZE
    };

    /**
     * cubes and columns start as null, while orders and conditions start non-null.
     */
    private List<String> cubes;
    /**
     * 查询字段
     */
    private List<RequestColumn> columns;
    /**
     * 查询条件
     */
    private Condition conditions = new Condition();
    /**
     * order by 列表
     */
    private List<OrderBy> orders = new ArrayList<OrderBy>();
    /**
     * sql语句
     */
    private String sql;
    /**
     * mdx语句
     */
    private String mdx;
    /**
     * 是否进行名称转化
     */
    private boolean translate;

    /**
     * 条数统计模式
     */
    private CountMode countMode = CountMode.RETURN_SIZE;

    /**
     * 操作类型
     * {@link com.huawei.smartcare.dac.sdk.bean.ActionType}
     */
    private ActionType action = ActionType.QUERY;

    /**
     * 是否跨cube查询
     */
    private boolean crossCube = false;

    /**
     * 分区信息
     */
    private String partitionBy;


    /**
     * Every new request starts with time type "3"; callers change it through setTimeType.
     */
    public DataRequest() {
        super.setTimeType("3");
    }

    /**
     * @return the cubes
     */
    public List<String> getCubes() {
        return cubes;
    }


    /**
     * @param cubes
     *            the cubes to set
     */
    public void setCubes(List<String> cubes) {
        this.cubes = cubes;
    }

    /**
     * @return the orders
     */
    public List<OrderBy> getOrders() {
        return orders;
    }

    /**
     * @param orderAsc
     *            the orders to set
     */
    public void setOrders(List<OrderBy> orderAsc) {
        this.orders = orderAsc;
    }

    /**
     * @return the sql
     */
    public String getSql() {
        return sql;
    }

    /**
     * @param sql
     *            the sql to set
     */
    public void setSql(String sql) {
        this.sql = sql;
    }

    /**
     * @return the mdx
     */
    public String getMdx() {
        return mdx;
    }

    /**
     * @param mdx
     *            the mdx to set
     */
    public void setMdx(String mdx) {
        this.mdx = mdx;
    }

    /**
     * @return the columns
     */
    public List<RequestColumn> getColumns() {
        return columns;
    }

    /**
     * @param columns
     *            the columns to set
     */
    public void setColumns(List<RequestColumn> columns) {
        this.columns = columns;
    }

    /**
     * @return the conditions
     */
    public Condition getConditions() {
        // The default is an empty Condition with no relation, so getAllExpression() returns an
        // empty list until a group is built.
        return conditions;
    }

    /**
     * @param conditions
     *            the conditions to set
     */
    public void setConditions(Condition conditions) {
        this.conditions = conditions;
    }

    /**
     * @return the translate
     */
    public boolean isTranslate() {
        return translate;
    }

    /**
     * @param translate
     *            the translate to set
     */
    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    /**
     * @return the action
     */
    public ActionType getAction() {
        return action;
    }

    /**
     * @param action
     *            the action to set
     */
    public void setAction(ActionType action) {
        this.action = action;
    }

    @JSONField(serialize = false)
    public List<Condition> getAllExpression() {
        // Throws NullPointerException after setConditions(null). This derived list is kept out of
        // JSON output.
        return conditions.getAllExpr();
    }

    public boolean isCrossCube() {
        return this.crossCube;
    }

    public void setCrossCube(boolean crossCube) {
        this.crossCube = crossCube;
    }

    public CountMode getCountMode() {
        return countMode;
    }

    public void setCountMode(CountMode countMode) {
        this.countMode = countMode;
    }

    public String getPartitionBy() {
        return partitionBy;
    }

    public void setPartitionBy(String partitionBy) {
        this.partitionBy = partitionBy;
    }
}
