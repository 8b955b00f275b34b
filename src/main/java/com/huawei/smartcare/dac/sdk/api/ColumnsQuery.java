/*
 * Metadata query for cube columns; its constructor installs a new CubesRequest and selects the
 * cube-columns URL key, unlike AttributeQuery, which sets only the key.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.sdk.bean.CubeColumn;
import com.huawei.smartcare.dac.sdk.bean.CubesRequest;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

/**
 * api表列查询类
 */
public class ColumnsQuery extends MetaDataQuery<CubeColumn> {
    /**
     * 查询表列的构造方法
     */
    public ColumnsQuery() {
        setRequest(new CubesRequest());
        setUrlKey(ResourceUtil.URL_KEY_CUBES_COLUMNS);
    }
}
