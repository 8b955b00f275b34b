/*
 * Runs the SDK query types that QueryFactory builds against the shared server from
 * StandIn.connect, and checks rows, totals, return codes and exported text. cellsOf builds the
 * common CELL_DAY query, which the tests extend with conditions, ordering or paging, and column
 * pulls one alias out of the rows. Some tests point QueryFactory at another address; the @Before
 * call to StandIn.connect sets the URL back before each test.
 */
package com.huawei.smartcare.dac.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.smartcare.dac.StandIn;
import com.huawei.smartcare.dac.sdk.api.ConditionBuilder;
import com.huawei.smartcare.dac.sdk.api.DataDrillDown;
import com.huawei.smartcare.dac.sdk.api.DataExportQuery;
import com.huawei.smartcare.dac.sdk.api.DataQuery;
import com.huawei.smartcare.dac.sdk.api.MultiDataQuery;
import com.huawei.smartcare.dac.sdk.bean.ColumnType;
import com.huawei.smartcare.dac.sdk.bean.DataRequest;
import com.huawei.smartcare.dac.sdk.bean.DataResult;
import com.huawei.smartcare.dac.sdk.bean.Response;
import com.huawei.smartcare.dac.sdk.bean.Style;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;

import standin.DacStandInServer;

/**
 * Cube data queries through QueryFactory, HTTP and the stand-in server.
 */
public class DataQueryTest {
    private static final Style ID = Style.IDENTIFIER;

    private String url;

    @Before
    public void connect() throws Exception {
        url = StandIn.connect();
    }

    /** A query of CELL_DAY for cell and traffic, kept to the cells of a city. */
    private static DataQuery cellsOf(String city) {
        // Conditions that a test adds later through createCondition narrow this city's rows
        // further, as the expected results show.
        DataQuery query = QueryFactory.newDataQuery();
        query.setTable("CELL_DAY");
        query.createColumns().add("CELL_ID", ColumnType.DIMENSION, "cell").add("TRAFFIC", ColumnType.COUNTER,
                "traffic");
        query.createCondition().eq("CITY", ColumnType.DIMENSION, city, ID);
        return query;
    }

    private static List<Object> column(List<Map<String, Object>> rows, String alias) {
        List<Object> values = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            values.add(row.get(alias));
        }
        return values;
    }

    @Test
    public void dataQueryGivesTheMatchingRowsInOrder() {
        DataQuery query = cellsOf("Dongguan");
        query.createOrderBy().addDesc("TRAFFIC", ColumnType.COUNTER, ID);
        // With rows sorted by traffic, busiest first, start 1 skips the busiest Dongguan row and
        // limit 2 keeps the next two, C004 and C005. The total of 2 is the number of rows returned
        // under the default count mode.
        query.setStart(1);
        query.setLimit(2);
        DataResult result = query.query();

        assertEquals("20000", query.getReturnCode());
        assertEquals(asList("C004", "C005"), column(result.getData(), "cell"));
        assertEquals("[140.4, 12.7]", column(result.getData(), "traffic").toString());
        assertEquals("traffic", result.getColumns().get(1).getAlias());
        assertEquals(2, result.getTotal());

        // The same query is sent three more ways, as a raw response, a result set and a JSON
        // string, and each must carry the same data as query.
        Response<JSONObject> response = query.queryResponse();
        assertEquals("20000", response.getReturnCode());
        assertEquals(result.getData(), response.getResult().getJSONArray("data"));
        assertEquals(result.getData(), query.queryResultSet().getData());
        assertEquals(response.getResult(), JSON.parseObject(query.queryToString()).getJSONObject("result"));
    }

    @Test
    public void conditionsOfEachOperatorKeepTheirRows() {
        DataQuery like = cellsOf("Dongguan");
        // With the city condition still in place, the pattern %Town-2 keeps only the Dongguan cell
        // whose name ends in Town-2.
        like.createCondition().like("CELL_NAME", ColumnType.DIMENSION, "%Town-2", ID);
        assertEquals(asList("C005"), column(like.query().getData(), "cell"));

        DataQuery contain = QueryFactory.newDataQuery();
        contain.setTable("CELL_DAY");
        contain.createColumns().add("CELL_ID", ColumnType.DIMENSION, "cell");
        // contain takes its values after the style argument, unlike eq. between takes its bounds,
        // 90 and 700, as strings before the style.
        contain.createCondition().contain("CELL_ID", ColumnType.DIMENSION, ID, "C002", "C005")
                .between("USERS", ColumnType.COUNTER, "90", "700", ID);
        contain.createOrderBy().addAsc("CELL_ID", ColumnType.DIMENSION, ID);
        assertEquals(asList("C002", "C005"), column(contain.query().getData(), "cell"));

        DataQuery isNull = cellsOf("Dongguan");
        // isNull keeps the Dongguan rows whose DROPS value is null; only one such row exists, with
        // traffic 140.4.
        isNull.createCondition().isNull("DROPS", ColumnType.COUNTER, ID);
        assertEquals("[140.4]", column(isNull.query().getData(), "traffic").toString());
    }

    @Test
    public void subOrInsideAndKeepsEitherBranch() {
        DataQuery query = cellsOf("Shenzhen");
        // newSubOr opens an OR group inside the query's AND, so a row must be in Shenzhen and have
        // either RAT 2 or traffic over 100.
        ConditionBuilder or = query.createCondition().newSubOr();
        or.eq("RAT", ColumnType.DIMENSION, "2", ID);
        or.gt("TRAFFIC", ColumnType.COUNTER, "100", ID);
        query.createOrderBy().addAsc("TRAFFIC", ColumnType.COUNTER, ID);

        assertEquals(asList("C003", "C001", "C001"), column(query.query().getData(), "cell"));
    }

    @Test
    public void wholeSizeCountsAllMatchingRowsAndReturnSizeTheRowsReturned() {
        DataQuery query = cellsOf("Shenzhen");
        // Under the default count mode, limit 1 gives a total of 1. WHOLE_SIZE then counts all
        // four Shenzhen matches while still returning one row.
        query.setLimit(1);
        assertEquals(1, query.query().getTotal());

        query.setCountMode(DataRequest.CountMode.WHOLE_SIZE);
        DataResult whole = query.query();
        assertEquals(1, whole.getData().size());
        assertEquals(4, whole.getTotal());
    }

    @Test
    public void unknownTableGivesTheServersCodeAndNoAnswerGives404() {
        // setTable returns the query, so the calls chain. An unknown cube makes query return null
        // and leaves the server's code, 40500, in getReturnCode.
        DataQuery query = QueryFactory.newDataQuery().setTable("NO_SUCH_CUBE");
        assertNull(query.query());
        assertEquals("40500", query.getReturnCode());

        // Points the factory at a local port the test expects no answer from, so query gives null
        // and code 404.
        QueryFactory.setURL("http://127.0.0.1:1");
        DataQuery unanswered = cellsOf("Shenzhen");
        assertNull(unanswered.query());
        assertEquals("404", unanswered.getReturnCode());
    }

    @Test
    public void credentialsAreTakenOnlyWhenTheyMatch() throws Exception {
        // A second server on a free port that requires a user name and password. It is stopped in
        // finally so that it never outlives the test.
        DacStandInServer guarded = new DacStandInServer(0, StandIn.DATA, "analyst", "s3cret");
        try {
            QueryFactory.setURL(guarded.getUrl(), "analyst", "s3cret");
            assertEquals(4, cellsOf("Shenzhen").query().getData().size());

            QueryFactory.setURL(guarded.getUrl(), "analyst", "wrong");
            // With a wrong password query gives null instead of rows.
            assertNull(cellsOf("Shenzhen").query());
        } finally {
            guarded.stop();
        }
    }

    @Test
    public void configComesFromThePropertiesFileAndTheServerFromWebappManager() {
        assertEquals("50", ResourceUtil.getConfig(ResourceUtil.DEFAULT_LIMIT));
        assertNotEquals("fromfile", ResourceUtil.getConfig(ResourceUtil.LOGIN_NAME));

        // With the configured DAC server emptied, the test expects the address to come from the
        // system property ecm.webapp.dac; the two Guangzhou rows show that the query reached it.
        // The property is cleared in finally so later tests do not see it.
        ResourceUtil.setDACServer("");
        System.setProperty("ecm.webapp.dac", url);
        try {
            assertEquals(2, cellsOf("Guangzhou").query().getData().size());
        } finally {
            System.clearProperty("ecm.webapp.dac");
        }
    }

    @Test
    public void drillDownNamesTheXdrTable() {
        DataDrillDown drill = QueryFactory.newDataDrillDown();
        drill.setTable("CELL_DAY");
        drill.createColumns().add("DROPS", ColumnType.COUNTER, "drops");
        drill.createCondition().eq("CELL_ID", ColumnType.DIMENSION, "C006", ID);
        DataResult result = drill.query();

        // A drill-down result carries the XDR name along with the rows; the drops values come back
        // as Integers, so asList(11, 7) compares equal.
        assertEquals("XDR_CELL_CALL", result.getDrillXdrName());
        assertEquals(asList(11, 7), column(result.getData(), "drops"));
    }

    @Test
    public void multiDataQueryGivesTheRowsOfEachTable() {
        DataQuery cells = QueryFactory.newDataQuery().setTable("DIM_CELL");
        cells.createColumns().add("CELL_NAME", ColumnType.DIMENSION, "name");
        cells.createCondition().eq("SITE", ColumnType.DIMENSION, "Airport", ID);
        MultiDataQuery multi = new MultiDataQuery();
        // Each request keeps its own columns. The DIM_CELL row therefore has no cell alias and
        // gives null, and the total counts the rows of both tables, 2 + 1 = 3.
        multi.addRequests(cellsOf("Guangzhou").getRequest(), cells.getRequest());
        DataResult result = multi.query();

        assertEquals(asList("C006", "C006", null), column(result.getData(), "cell"));
        assertEquals("Airport-1", result.getData().get(2).get("name"));
        assertEquals(3, result.getTotal());
    }

    @Test
    public void exportGivesDelimitedRows() throws Exception {
        DataExportQuery export = QueryFactory.newDataExportQuery();
        export.setCubes("CELL_DAY");
        export.createColumns().add("CELL_ID", ColumnType.DIMENSION, "cell").add("USERS", ColumnType.COUNTER,
                "users");
        export.createCondition().eq("DAY", ColumnType.TIME, "2026-12-02", ID);
        export.createOrderBy().addAsc("USERS", ColumnType.COUNTER, ID);
        // With these settings, ',' separates fields and ';' ends each line. No ',' follows the
        // last field, while the last line still ends in ';'.
        export.setDelimiter(',');
        export.setLineDelimiter(';');
        export.setLastDelimiter(false);
        // exportData returns the raw HttpResponse, and EntityUtils reads its whole body as text.
        HttpResponse response = export.exportData();

        assertEquals("C001,870;C004,990;C006,1420;", EntityUtils.toString(response.getEntity()));
    }

    @Test
    public void queryFromJson() {
        // newQuery parses the cubes, columns, condition tree (relation and childs) and orders from
        // JSON. With no alias given, the rows are keyed by the column id CELL_ID.
        DataQuery query = QueryFactory.newQuery("{\"cubes\":[\"DIM_CELL\"],\"columns\":[{\"id\":\"CELL_ID\"}],"
                + "\"conditions\":{\"relation\":\"AND\",\"childs\":[{\"id\":\"CITY\",\"operator\":\"EQ\","
                + "\"values\":[\"Dongguan\"]}]},\"orders\":[{\"id\":\"CELL_ID\",\"descending\":true}]}",
                DataQuery.class);

        assertEquals(asList("C005", "C004"), column(query.query().getData(), "CELL_ID"));
    }
}
