/*
 * Queries the cube list by pairing a CubesRequest with the cube-list URL key.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.sdk.bean.Cubes;
import com.huawei.smartcare.dac.sdk.bean.CubesRequest;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

public class CubesQuery extends MetaDataQuery<Cubes>
{

    public CubesQuery(){
        setRequest(new CubesRequest());
        setUrlKey(ResourceUtil.URL_KEY_CUBES_LIST);
    }
    
}
