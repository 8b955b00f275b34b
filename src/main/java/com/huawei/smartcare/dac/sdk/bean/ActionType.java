package com.huawei.smartcare.dac.sdk.bean;

/**
 * 操作类型 QUERY：下钻明细 DRILL：下钻explorer AGGRE_SDR：聚合SDR AGGRE_XDR：聚合XDR
 * SMART_DRILL：智能下钻
 */
public enum ActionType {
    /**
     * DataRequest starts with QUERY unless setAction is called.
     */
    QUERY, DRILL, AGGRE_SDR, AGGRE_XDR, SMART_DRILL
}
