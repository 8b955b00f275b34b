/*
 * Reuses DataQuery's condition handling for drill-down, marking a fresh DataRequest with the DRILL
 * action and targeting the drill URL key.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.sdk.bean.ActionType;
import com.huawei.smartcare.dac.sdk.bean.DataRequest;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

/**
 * 下钻查询，参数与条件查询相同
 */
public class DataDrillDown extends DataQuery
{
    public DataDrillDown()
    {
        setRequest(new DataRequest());
        getRequest().setAction(ActionType.DRILL);
        setUrlKey(ResourceUtil.URL_KEY_CUBE_DRILL);
    }
}
