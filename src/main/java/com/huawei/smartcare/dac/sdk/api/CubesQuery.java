package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.sdk.bean.Cubes;
import com.huawei.smartcare.dac.sdk.bean.CubesRequest;

public class CubesQuery extends MetaDataQuery<Cubes>
{

    public CubesQuery(){
        setRequest(new CubesRequest());
        setUrlKey("CubesList");
    }
    
}
