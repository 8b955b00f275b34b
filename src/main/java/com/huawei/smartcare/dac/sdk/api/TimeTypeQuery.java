/*
 * Metadata query for time types: the constructor fixes the request and URL key, and setTimeTypeIds
 * adds ids to the request, ignoring null or empty input and returning this for chaining.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.sdk.bean.TimeType;
import com.huawei.smartcare.dac.sdk.bean.TimeTypeRequest;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

public class TimeTypeQuery extends MetaDataQuery<TimeType> {

    public TimeTypeQuery() {
        setRequest(new TimeTypeRequest());
        setUrlKey(ResourceUtil.URL_KEY_TIMETYPE);
    }

    public TimeTypeQuery setTimeTypeIds(String... timeTypeIds) {
        if (timeTypeIds != null && timeTypeIds.length > 0) {
            getRequest().addId(timeTypeIds);
        }
        return this;
    }
}
