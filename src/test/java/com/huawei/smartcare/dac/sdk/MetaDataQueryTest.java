/*
 * Checks the SDK's dimension, enum, invoke, raw-detail and metadata queries against the server
 * that StandIn.connect points QueryFactory at before each test. ids reduces metadata beans to
 * their ids, so one assertion checks both content and order. One test turns exceptions off through
 * ResourceUtil and turns them back on in finally, so later tests still get QueryException.
 */
package com.huawei.smartcare.dac.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.smartcare.dac.StandIn;
import com.huawei.smartcare.dac.sdk.api.DimensionDataQuery;
import com.huawei.smartcare.dac.sdk.api.DimensionQuery;
import com.huawei.smartcare.dac.sdk.api.EnumsQuery;
import com.huawei.smartcare.dac.sdk.api.InvokeQuery;
import com.huawei.smartcare.dac.sdk.api.LevelQuery;
import com.huawei.smartcare.dac.sdk.api.ModelSplitQuery;
import com.huawei.smartcare.dac.sdk.api.RawDetailQuery;
import com.huawei.smartcare.dac.sdk.bean.BaseInfo;
import com.huawei.smartcare.dac.sdk.bean.ColumnType;
import com.huawei.smartcare.dac.sdk.bean.Counter;
import com.huawei.smartcare.dac.sdk.bean.CubesType;
import com.huawei.smartcare.dac.sdk.bean.Dimension;
import com.huawei.smartcare.dac.sdk.bean.Style;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;
import com.huawei.smartcare.dac.support.QueryException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Dimension, enum, invoke and raw-detail data, and the metadata queries, through the stand-in.
 */
public class MetaDataQueryTest {
    @Before
    public void connect() throws Exception {
        StandIn.connect();
    }

    /**
     * Takes any BaseInfo subtype, so dimensions, counters and levels can all share it.
     */
    private static List<String> ids(List<? extends BaseInfo> items) {
        List<String> ids = new ArrayList<>();
        for (BaseInfo item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void dimensionTableRows() {
        DimensionDataQuery query = QueryFactory.newDimensionDataQuery();
        query.setTable("DIM_CELL");
        query.createColumns().add("CELL_NAME", ColumnType.DIMENSION, "name");
        query.createCondition().eq("SITE", ColumnType.DIMENSION, "Riverside", Style.IDENTIFIER);
        query.createOrderBy().addDesc("CELL_ID", ColumnType.DIMENSION, Style.IDENTIFIER);
        // Rows are keyed by alias, and with CELL_ID descending, Riverside-2 comes first of the two
        // Riverside cells.
        List<Map<String, Object>> rows = query.queryData();

        assertEquals(2, rows.size());
        assertEquals("Riverside-2", rows.get(0).get("name"));
    }

    @Test
    public void enumsOfTheNamesAndValues() {
        EnumsQuery query = QueryFactory.newEnumsQuery();
        query.setNames("RAT");
        // Values 1 and 3 of RAT come back in that order, labelled GSM and LTE.
        query.setValues(1L, 3L);
        List<Map<String, Object>> rows = query.query();

        assertEquals(2, rows.size());
        assertEquals("GSM", rows.get(0).get("label"));
        assertEquals("LTE", rows.get(1).get("label"));
    }

    @Test
    public void invokeGivesTheServersAnswer() {
        InvokeQuery query = QueryFactory.newInvokeQuery();
        query.setFunname("refreshCache");
        // The answer's result carries back the function name and the msg map that were sent, with
        // cube CELL_DAY.
        query.setMsg(Collections.<String, Object>singletonMap("cube", "CELL_DAY"));
        JSONObject answer = query.query();

        assertEquals("20000", answer.getString("returnCode"));
        assertEquals("refreshCache", answer.getJSONObject("result").getString("funname"));
        assertEquals("CELL_DAY", answer.getJSONObject("result").getJSONObject("msg").getString("cube"));
    }

    @Test
    public void rawDetailGivesTheAnswerAsJson() {
        RawDetailQuery query = QueryFactory.newRawDetailQuery();
        query.setJsonStr("{\"cubes\":[\"CELL_DAY\"],\"columns\":[{\"id\":\"USERS\"}],"
                + "\"conditions\":{\"relation\":\"AND\",\"childs\":[{\"id\":\"CELL_ID\",\"operator\":\"EQ\","
                + "\"values\":[\"C003\"]}]}}");
        // query returns the answer as a JSON string, which is parsed here; USERS is read as a
        // number with getIntValue.
        JSONObject answer = JSON.parseObject(query.query());

        assertEquals(300, answer.getJSONObject("result").getJSONArray("data").getJSONObject(0).getIntValue("USERS"));
    }

    @Test
    public void metadataItemsListsAndHierarchy() {
        // setId narrows the query to one dimension, while without it all three come back;
        // setGroupId narrows it to group G_RAN.
        List<Dimension> time = QueryFactory.newDimensionQuery().setId("D_TIME").query();
        assertEquals("Time", time.get(0).getLabel());
        assertEquals(3, QueryFactory.newDimensionQuery().query().size());
        assertEquals(asList("D_LOC"), ids(QueryFactory.newDimensionQuery().setGroupId("G_RAN").queryList()));

        // The counters of M_TRAFFIC come in the order C_TRAFFIC, C_USERS, and each carries its
        // aggregate type.
        List<Counter> counters = QueryFactory.newCounterQuery().setModelId("M_TRAFFIC").queryList();
        assertEquals(asList("C_TRAFFIC", "C_USERS"), ids(counters));
        assertEquals("SUM", counters.get(0).getAggreType());
        assertEquals("M_TERM", QueryFactory.newModelQuery().setId("M_TERM").query().get(0).getId());
        assertEquals(3, QueryFactory.newCubesQuery().queryList().size());
        assertEquals("Week", QueryFactory.newTimeTypeQuery().setId("4").query().get(0).getLabel());
        assertEquals(4, QueryFactory.newColumnsQuery().query().size());
        assertEquals(true, QueryFactory.newAttributeQuery().queryList().get(0).isPrimaryId());

        DimensionQuery dims = QueryFactory.newDimensionQuery();
        dims.setId("D_TIME", "D_TERM");
        // The levels of each set dimension come in turn: first those of D_TIME, then those of
        // D_TERM.
        assertEquals(asList("L_DAY", "L_HOUR", "L_BRAND", "L_MODEL"), ids(dims.queryAllLevel()));

        LevelQuery site = QueryFactory.newLevelQuery();
        site.setId("L_SITE");
        // queryDown and queryUp give the levels below and above L_SITE, here L_CELL and L_CITY.
        assertEquals(asList("L_CELL"), ids(site.queryDown()));
        assertEquals(asList("L_CITY"), ids(site.queryUp()));
    }

    @Test
    public void cubeTypeIsFoundByItsCode() {
        // valueOf takes the numeric code, not the name of the constant.
        assertEquals(CubesType.SDR, CubesType.valueOf(5));
    }

    @Test
    public void queryAllLevelWithoutDimensionThrowsOrGivesNull() {
        // Without a dimension id queryAllLevel throws QueryException, and the missing id is named
        // in getErrorCode. With throwsException set to false it returns null instead, and the
        // setting is restored in finally because it stays on ResourceUtil for later queries.
        try {
            QueryFactory.newDimensionQuery().queryAllLevel();
            fail("no QueryException");
        } catch (QueryException e) {
            assertEquals("not set Dimension ID!", e.getErrorCode());
        }
        ResourceUtil.setThrowsException("false");
        try {
            assertNull(QueryFactory.newDimensionQuery().queryAllLevel());
        } finally {
            ResourceUtil.setThrowsException("true");
        }
    }

    @Test
    public void unknownIdGivesTheServersCode() {
        LevelQuery query = QueryFactory.newLevelQuery();
        query.setId("L_NONE");
        // An unknown level id makes query return null, and the server's code 40000 is kept in
        // getReturnCode.
        assertNull(query.query());
        assertEquals("40000", query.getReturnCode());
    }

    @Test
    public void modelLevelsAreThoseOfEveryModel() {
        // Only the levels that every listed model can query come back. For M_TRAFFIC and M_DROP
        // these are L_CITY, L_CELL and L_DAY. setLevelId narrows the result to the asked levels,
        // so M_TERM and M_DROP keep only L_CITY of L_CITY and L_BRAND.
        assertEquals(asList("L_CITY", "L_CELL", "L_DAY"), ids(QueryFactory.newModelLevelQuery()
                .setModelId("M_TRAFFIC", "M_DROP").setCycle(7).query().getData()));
        assertEquals(asList("L_CITY"), ids(QueryFactory.newModelLevelQuery().setModelId("M_TERM", "M_DROP")
                .setLevelId("L_CITY", "L_BRAND").query().getData()));
    }

    @Test
    public void modelSplitGroupsTheModelsByCube() {
        ModelSplitQuery query = QueryFactory.newModelSplitQuery();
        // The models are grouped by cube: M_TRAFFIC and M_DROP share a group, and M_TERM stands
        // alone.
        query.getRequest().setModels(asList("M_TERM", "M_TRAFFIC", "M_DROP"));

        assertEquals(asList(asList("M_TERM"), asList("M_TRAFFIC", "M_DROP")), query.query());
    }
}
