/*
 * Hands out query agents for the DAC SDK and stores the connection settings they read. Each newXxx
 * method returns a fresh agent built with its no-argument constructor. newQuery builds the agent
 * by reflection and loads a JSON request into it. The setURL overloads write the server address
 * and credentials through ResourceUtil's static setProperty. Loading the class first runs the
 * static block, which caps the SDK's log4j package logger at INFO.
 */
package com.huawei.smartcare.dac.sdk;

import com.huawei.smartcare.dac.sdk.api.AttributeQuery;
import com.huawei.smartcare.dac.sdk.api.ColumnsQuery;
import com.huawei.smartcare.dac.sdk.api.CounterQuery;
import com.huawei.smartcare.dac.sdk.api.CubesQuery;
import com.huawei.smartcare.dac.sdk.api.DataDrillDown;
import com.huawei.smartcare.dac.sdk.api.DataExportQuery;
import com.huawei.smartcare.dac.sdk.api.DataQuery;
import com.huawei.smartcare.dac.sdk.api.DimensionDataQuery;
import com.huawei.smartcare.dac.sdk.api.DimensionQuery;
import com.huawei.smartcare.dac.sdk.api.EnumsQuery;
import com.huawei.smartcare.dac.sdk.api.InvokeQuery;
import com.huawei.smartcare.dac.sdk.api.LevelQuery;
import com.huawei.smartcare.dac.sdk.api.ModelLevelQuery;
import com.huawei.smartcare.dac.sdk.api.ModelQuery;
import com.huawei.smartcare.dac.sdk.api.ModelSplitQuery;
import com.huawei.smartcare.dac.sdk.api.QueryAgent;
import com.huawei.smartcare.dac.sdk.api.RawDetailQuery;
import com.huawei.smartcare.dac.sdk.api.TimeTypeQuery;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;
import com.huawei.smartcare.dac.sdk.util.Utils;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * API data query factory
 */
public class QueryFactory {
    /**
     * Used only by newQuery to report reflection failures, through slf4j rather than the log4j
     * logger set below.
     */
    private static final org.slf4j.Logger logger = LoggerFactory.getLogger(QueryFactory.class);
    
    static {
        // 全局设置SDK输出日志级别为INFO，debug不输出
        Logger log = Logger.getLogger("com.huawei.smartcare.dac.sdk");
        // Runs once at class load, so the level is fixed before any agent logs; it covers every
        // logger under this package that sets no level of its own.
        if (log != null) {
            log.setLevel(Level.INFO);
        }
    }
    
    /**
     * create DataQuery agent instance
     * 
     * @return
     */
    public static DataQuery newDataQuery() {
        return new DataQuery();
    }
    
    /**
     * Returns a new DataExportQuery on each call.
     */
    public static DataExportQuery newDataExportQuery() {
        return new DataExportQuery();
    }
    
    /**
     * Returns a new DataDrillDown on each call, like the other factory methods.
     */
    public static DataDrillDown newDataDrillDown() {
        return new DataDrillDown();
    }
    
    /**
     * create RawDetailQuery agent instance
     * 
     * @return
     */
    public static RawDetailQuery newRawDetailQuery() {
        return new RawDetailQuery();
    }
    
    /**
     * create InvokeQuery agent Instance
     * 
     * @return
     */
    public static InvokeQuery newInvokeQuery() {
        return new InvokeQuery();
    }
    
    /**
     * create DimensionDataQuery agent Instance
     * 
     * @return
     */
    public static DimensionDataQuery newDimensionDataQuery() {
        return new DimensionDataQuery();
    }
    
    /**
     * create DimensionQuery agent Instance
     * 
     * @return
     */
    public static DimensionQuery newDimensionQuery() {
        return new DimensionQuery();
    }
    
    /**
     * create LevelQuery agent instance
     * 
     * @return
     */
    public static LevelQuery newLevelQuery() {
        return new LevelQuery();
    }
    
    /**
     * create ModelQuery agent instance
     * 
     * @return
     */
    public static ModelQuery newModelQuery() {
        return new ModelQuery();
    }
    
    /**
     * create ModelLevelQuery agent instance
     * 
     * @return
     */
    public static ModelLevelQuery newModelLevelQuery() {
        return new ModelLevelQuery();
    }
    
    /**
     * create CounterQuery agent instance
     * 
     * @return
     */
    public static CounterQuery newCounterQuery() {
        return new CounterQuery();
    }
    
    /**
     * create EnumsQuery agent instance
     * 
     * @return
     */
    public static EnumsQuery newEnumsQuery() {
        return new EnumsQuery();
    }
    
    /**
     * initialize ModelSplitQuery agent instance
     * 
     * @return
     */
    public static ModelSplitQuery newModelSplitQuery() {
        return new ModelSplitQuery();
    }
    
    /**
     * create CubesQuery agent instance
     * 
     * @return
     */
    public static CubesQuery newCubesQuery() {
        return new CubesQuery();
    }
    
    /**
     * create TimeTypeQuery agent instance
     * 
     * @return
     */
    public static TimeTypeQuery newTimeTypeQuery() {
        return new TimeTypeQuery();
    }
    
    /**
     * create ColumnsQuery agent instance
     * 
     * @return
     */
    public static ColumnsQuery newColumnsQuery() {
        return new ColumnsQuery();
    }
    
    /**
     * create AttributeQuery agent instance
     * 
     * @return
     */
    public static AttributeQuery newAttributeQuery() {
        return new AttributeQuery();
    }
    
    /**
     * clazz needs an accessible no-argument constructor; for an abstract class, an interface or a
     * hidden constructor the failure is logged and null returned, so callers must check the
     * result. Exceptions from the constructor itself or from setRequest are not caught here.
     */
    public static <T extends QueryAgent> T newQuery(String jsonStr, Class<T> clazz) {
        try {
            T agent = clazz.newInstance();
            // The JSON string is passed to the agent as is; the factory does no checking of it.
            agent.setRequest(jsonStr);
            return agent;
        } catch (InstantiationException | IllegalAccessException e) {
            logger.error(Utils.getExceptionInfo(e));
            return null;
        }
    }
    
    /**
     * 设置URL地址,用户名密码
     * 
     * @param serverUrl DAC服务器地址
     * @param userName 用户名
     * @param passwd 用户密码
     */
    public static void setURL(String serverUrl, String userName, String passwd) {
        // isNotBlank skips null, empty and whitespace-only addresses, so setURL("   ") keeps the
        // server already stored.
        if (StringUtils.isNotBlank(serverUrl)) {
            ResourceUtil.setProperty("dac.server", serverUrl);
        }
        // The user name only has to be non-empty, so " " is stored. The password is written only
        // inside this branch, so a password with an empty user name is ignored, and an empty
        // passwd keeps the old one.
        if (StringUtils.isNotEmpty(userName)) {
            ResourceUtil.setProperty(ResourceUtil.LOGIN_NAME, userName);
            if (StringUtils.isNotEmpty(passwd)) {
                ResourceUtil.setProperty(ResourceUtil.LOGIN_PASSWD, passwd);
            }
        }
    }
    
    /**
     * 设置URL地址
     * 
     * @param serverUrl DAC服务器地址
     */
    public static void setURL(String serverUrl) {
        // Empty strings fail both credential checks, so only the server address changes and the
        // stored credentials stay.
        setURL(serverUrl, "", "");
    }
}
