/*
 * Queries counter metadata: the constructor installs a CounterRequest and the counter URL key, and
 * setModelId narrows the request to the given model ids. setModelId casts the request back to
 * CounterRequest, so it depends on the constructor's request not being replaced.
 */
package com.huawei.smartcare.dac.sdk.api;

import com.huawei.smartcare.dac.sdk.bean.Counter;
import com.huawei.smartcare.dac.sdk.bean.CounterRequest;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.util.HashSet;

public class CounterQuery extends MetaDataQuery<Counter>
{
    public CounterQuery()
    {
        setRequest(new CounterRequest());
        setUrlKey(ResourceUtil.URL_KEY_COUNTER);
    }
    
    public CounterQuery setModelId(String... modelIds)
    {
        // With null or no ids the request's model ids are left as they were, not cleared.
        if (modelIds != null && modelIds.length > 0)
        {
            // Duplicates collapse, so ("m1", "m1", "m2") stores {m1, m2}; a non-empty call
            // replaces any earlier set.
            HashSet<String> mIds = new HashSet<String>(modelIds.length);
            for (String mId : modelIds)
            {
                mIds.add(mId);
            }
            CounterRequest cr = (CounterRequest)getRequest();
            cr.setModelIds(mIds);
        }
        return this;
    }
}
