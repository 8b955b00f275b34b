/*
 * Navigates a level hierarchy from one level. queryDown and queryUp each append the level id and a
 * direction to the level URL, then run the query through queryAction, whose result is a list of
 * Level objects. The request is the MetaRequest installed by MetaDataQuery.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.sdk.bean.Level;
import com.huawei.smartcare.dac.sdk.bean.MetaRequest;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.util.List;
import java.util.Set;

/**
 * 层级查询类
 */
public class LevelQuery extends MetaDataQuery<Level> {

    /**
     * 构造方法，设置URLKey为Level
     */
    public LevelQuery() {
        setUrlKey(ResourceUtil.URL_KEY_LEVEL);
    }

    /**
     * 向下查询
     * 
     * @return 层级列表
     */
    public List<Level> queryDown() {
        MetaRequest mReq = getRequest();
        Set<String> bizId = mReq.getIds();

        StringBuffer url = new StringBuffer(ResourceUtil.getUrlResource(getUrlKey()));
        // 朝下查询
        url.append("/").append(bizId.iterator().next()).append("/down");

        mReq.setResource(url.toString());
        return queryAction();
    }

    /**
     * 向上查询
     * 
     * @return 层级列表
     */
    public List<Level> queryUp() {
        MetaRequest mReq = getRequest();
        Set<String> bizId = mReq.getIds();

        StringBuffer url = new StringBuffer(ResourceUtil.getUrlResource(getUrlKey()));
        // 朝上查询
        url.append("/").append(bizId.iterator().next()).append("/up");

        mReq.setResource(url.toString());
        return queryAction();

    }

}
