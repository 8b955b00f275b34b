/*
 * Tests AccessFactory's metadata and business-data calls against the shared server that
 * StandIn.connect starts. The helpers build the requests: meta wraps any parameter in a
 * MetaQueryRequest, column and condition fill query beans, and cellRequest builds the common
 * BKPI_CELL_DAY request. The other helpers reduce results to lists of names, ids or values, so one
 * assertEquals checks both the content and the order.
 */
package com.huawei.smartcare.dac.access;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.smartcare.dac.StandIn;
import com.huawei.smartcare.dac.bean.BusinessData;
import com.huawei.smartcare.dac.bean.MetaQueryRequest;
import com.huawei.smartcare.dac.bean.QueryColumn;
import com.huawei.smartcare.dac.bean.QueryColumnType;
import com.huawei.smartcare.dac.bean.QueryCondition;
import com.huawei.smartcare.dac.bean.QueryOrder;
import com.huawei.smartcare.dac.bean.QueryRequest;
import com.huawei.smartcare.dac.bean.QueryResponse;
import com.huawei.smartcare.dac.bean.RelationOperator;
import com.huawei.smartcare.dac.bean.metadata.CombResItemAndIndicator;
import com.huawei.smartcare.dac.bean.metadata.Counter;
import com.huawei.smartcare.dac.bean.metadata.Indicator;
import com.huawei.smartcare.dac.bean.metadata.ResourceField;
import com.huawei.smartcare.dac.bean.metadata.ResourceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * AccessFactory's indicator, resource and business data calls through the stand-in.
 */
public class AccessFactoryTest {
    private AccessFactory factory;

    @Before
    public void connect() throws Exception {
        // A new AccessFactory is made for each test from the address StandIn.connect returns,
        // while the server itself is started only once and reused.
        factory = new AccessFactory(StandIn.connect());
    }

    /**
     * Nothing is checked here, so null and empty parameters reach the factory as they are, which
     * emptyParameterIsRefusedBeforeAnyRequest relies on.
     */
    private static <T> MetaQueryRequest<T> meta(T params) {
        MetaQueryRequest<T> request = new MetaQueryRequest<>();
        request.setRequestParams(params);
        return request;
    }

    private static QueryColumn column(String id, QueryColumnType type) {
        QueryColumn column = new QueryColumn();
        column.setId(id);
        column.setType(type);
        return column;
    }

    /**
     * The varargs values become the filter list in the given order, so CONTAIN can take several
     * values and EQ or GT take one.
     */
    private static QueryCondition condition(String id, QueryColumnType type, RelationOperator operator, String... values) {
        QueryCondition condition = new QueryCondition();
        condition.setId(id);
        condition.setType(type);
        condition.setOperator(operator);
        condition.setFilterValue(asList(values));
        return condition;
    }

    /**
     * Keeps the list order, so an assertion on these names also checks the order the server
     * returned.
     */
    private static List<String> indicatorNames(List<Indicator> indicators) {
        List<String> names = new ArrayList<>();
        for (Indicator indicator : indicators) {
            names.add(indicator.getIndicatorName());
        }
        return names;
    }

    private static List<String> counterNames(List<Counter> counters) {
        List<String> names = new ArrayList<>();
        for (Counter counter : counters) {
            names.add(counter.getCounterName());
        }
        return names;
    }

    private static List<String> fieldIds(List<ResourceField> fields) {
        List<String> ids = new ArrayList<>();
        for (ResourceField field : fields) {
            ids.add(field.getFieldID());
        }
        return ids;
    }

    /**
     * Collects one key from every row; a row without that key adds null instead of being skipped.
     */
    private static List<Object> values(BusinessData data, String key) {
        List<Object> values = new ArrayList<>();
        for (Map<String, Object> row : data.getData()) {
            values.add(row.get(key));
        }
        return values;
    }

    /** Cells of BKPI_CELL_DAY: those of Shenzhen with over 600 attempts, or cell C005. */
    private static QueryRequest cellRequest() {
        QueryRequest request = new QueryRequest();
        request.setLogicTableName("BKPI_CELL_DAY");
        request.setColumns(asList(column("1001", QueryColumnType.DIMENSION),
                column("SETUP_SUCC_RATE", QueryColumnType.INDICATOR)));
        // Each inner list is a group of conditions joined by AND, and the groups are joined by OR,
        // as the SQL text checked in businessDataFromTheRequest shows. The outer list is copied
        // into an ArrayList so a test can add another group, which a list from asList would
        // refuse.
        request.setConditions(new ArrayList<>(asList(
                asList(condition("1002", QueryColumnType.DIMENSION, RelationOperator.EQ, "Shenzhen"),
                        condition("C_SETUP_ATTEMPT", QueryColumnType.COUNTER, RelationOperator.GT, "600")),
                asList(condition("1001", QueryColumnType.DIMENSION, RelationOperator.EQ, "C005")))));
        // Descending on field 1001 returns the matching cells highest id first, C005, C002 and
        // then C001.
        QueryOrder order = new QueryOrder();
        order.setId("1001");
        order.setDescending(true);
        request.setOrders(asList(order));
        return request;
    }

    @Test
    public void indicatorMetadata() {
        // The first inner list holds resource item ids and the second holds indicator names; item
        // 2 comes back with description City.
        QueryResponse<CombResItemAndIndicator> comb = factory.getResItemAndIndictor(
                meta(asList(asList("2"), asList("DROP_RATE"))));
        assertEquals("E000000", comb.getCode());
        assertEquals("City", comb.getResult().getResItemList().get(0).getItemDesc());
        assertEquals(asList("DROP_RATE"), indicatorNames(comb.getResult().getIndictorList()));

        assertEquals(asList("CS_SETUP_RATE"), indicatorNames(
                factory.getIndicatorsByGroupTypeAndRat(meta(asList("ACCESS", "GSM"))).getResult().getIndictorList()));
        List<Indicator> named = factory.getIndictorListByIndicatorName(meta(asList("HO_SUCC_RATE"))).getResult();
        assertEquals("[C_HO_SUCC]/[C_HO_ATTEMPT]", named.get(0).getIndicatorFormula());
        assertEquals("%", named.get(0).getUnit().getName());
        // Two groups go in and two come out regrouped: DROP_RATE moves into the group of
        // SETUP_SUCC_RATE, and HO_SUCC_RATE is left on its own.
        assertEquals(asList(asList("SETUP_SUCC_RATE", "DROP_RATE"), asList("HO_SUCC_RATE")), factory.getSplitIndictor(
                meta(asList(asList("SETUP_SUCC_RATE", "HO_SUCC_RATE"), asList("DROP_RATE")))).getResult());
        assertEquals(asList("C_DROPS", "C_SETUP_SUCC"),
                counterNames(factory.getIndictorCounterList(meta("DROP_RATE")).getResult()));
        // The map is keyed by indicator name, so a size of 2 means one entry for each requested
        // indicator.
        Map<String, List<Counter>> counters = factory.getIndictorCounterMap(
                meta(asList("SETUP_SUCC_RATE", "HO_SUCC_RATE"))).getResult();
        assertEquals(asList("C_HO_SUCC", "C_HO_ATTEMPT"), counterNames(counters.get("HO_SUCC_RATE")));
        assertEquals(2, counters.size());
        // For model M_TRAFFIC the result maps each indicator name to a name, here CS_SETUP_RATE to
        // XDR_CS_SETUP.
        assertEquals("XDR_CS_SETUP", factory.getDrillIndicatorMap(meta("M_TRAFFIC")).getResult().get("CS_SETUP_RATE"));
    }

    @Test
    public void indicatorsAndItemsAreFoundByNameAndIdAlone() {
        CombResItemAndIndicator comb = factory.getResItemAndIndictor(
                meta(asList(asList("2"), asList("DROP_RATE")))).getResult();
        Indicator byName = new Indicator();
        byName.setIndicatorName("DROP_RATE");
        ResourceItem byId = new ResourceItem();
        byId.setItemID("2");

        // These lookups succeed only if Indicator equality rests on the indicator name alone and
        // ResourceItem equality on the item id alone, because the probe objects set nothing else.
        assertTrue(new HashSet<>(comb.getIndictorList()).contains(byName));
        assertTrue(new HashSet<>(comb.getResItemList()).contains(byId));
    }

    @Test
    public void resourceMetadata() {
        ResourceItem item = factory.getNextResItem(meta("1")).getResult();
        assertEquals("11", item.getResKeyList().get(0).getKeyID());
        assertEquals(asList("1001", "1004"), fieldIds(item.getResKeyList().get(0).getResFieldList()));

        assertEquals(asList("1002", "1003"), fieldIds(factory.getNextFieldId(meta("21")).getResult()));
        // The cast makes T Object, so a null parameter is sent, and every field comes back in the
        // server's order 1001, 1004, 1002, 1003.
        assertEquals(asList("1001", "1004", "1002", "1003"),
                fieldIds(factory.getAllFieldInfo(meta((Object) null)).getResult()));
        // The ids are asked as 1003, 1004 but come back as 1004, 1003, so the result does not
        // follow the request order.
        assertEquals(asList("1004", "1003"),
                fieldIds(factory.getFieldInfoByFieldIDs(meta(asList("1003", "1004"))).getResult()));
        assertEquals("DIM_CITY", factory.getResourceTableList(meta((Object) null)).getResult().get(1).getTableName());
    }

    @Test
    public void businessDataFromTheRequest() {
        QueryRequest request = cellRequest();
        // In descending order the matches are C005, C002 and C001, so start 1 skips C005. The
        // detail call below sets no start and returns all three.
        request.setStart(1);
        assertEquals(asList("C002", "C001"), values(factory.getBusinessQueryResponse(request).getResult(), "1001"));
        assertEquals(asList("C005", "C002", "C001"),
                values(factory.getDetailQueryResponse(cellRequest()).getResult(), "1001"));

        QueryRequest union = cellRequest();
        // A third OR group adds C006 to the matches, which become C006, C005, C002, C001, and
        // limit 3 then drops C001.
        union.getConditions().add(asList(condition("1001", QueryColumnType.DIMENSION, RelationOperator.CONTAIN,
                "C001", "C006")));
        union.setLimit(3);
        assertEquals(asList("C006", "C005", "C002"),
                values(factory.getUnionBusinessQueryResponse(union).getResult(), "1001"));

        QueryRequest cities = new QueryRequest();
        cities.setLogicTableName("DIM_CITY");
        cities.setColumns(asList(column("1002", QueryColumnType.DIMENSION)));
        cities.setConditions(asList(asList(condition("1003", QueryColumnType.DIMENSION, RelationOperator.EQ,
                "Fujian"))));
        assertEquals(asList("Xiamen"), values(factory.getDimQueryResponse(cities).getResult(), "1002"));

        QueryRequest sql = new QueryRequest();
        // No columns are set, and the raw SQL selects one aliased sum, which is read back under
        // the key ATTEMPTS.
        sql.setColumns(Collections.<QueryColumn>emptyList());
        sql.setQuerySql("SELECT SUM(\"C_SETUP_ATTEMPT\") AS ATTEMPTS FROM \"BKPI_CELL_DAY\" WHERE \"1002\" = 'Dongguan'");
        assertEquals("[1300]", values(factory.getBusinessDataBySql(sql).getResult(), "ATTEMPTS").toString());

        // This call returns SQL text instead of rows, with values as ? placeholders, so only its
        // structure is checked; the text is also the assertion message on failure.
        String text = factory.getBusinessDataSql(cellRequest()).getResult();
        assertTrue(text, text.startsWith("SELECT \"1001\" AS \"1001\", \"SETUP_SUCC_RATE\""));
        assertTrue(text, text.contains("FROM \"BKPI_CELL_DAY\" WHERE ((\"1002\" = ? AND \"C_SETUP_ATTEMPT\" > ?) OR"));
    }

    @Test
    public void queryRequestGathersTheIdsOfItsColumnsAndConditions() {
        QueryRequest request = cellRequest();
        // QueryRequest gathers the ids by type. Indicators go to getModelList and counters to
        // getCounterList, while dimension ids are parsed as Long for getFieldIDList. Id 1001 is
        // used in a column and in a condition but is listed once.
        assertEquals(asList("SETUP_SUCC_RATE"), request.getModelList());
        assertEquals(asList("C_SETUP_ATTEMPT"), request.getCounterList());
        List<Long> fields = request.getFieldIDList();
        // Sorting makes the check independent of the order in which getFieldIDList returns the
        // ids.
        Collections.sort(fields);
        assertEquals(asList(1001L, 1002L), fields);
    }

    @Test
    public void emptyParameterIsRefusedBeforeAnyRequest() {
        // An empty string, an empty list and a null request each give code E000003, and here the
        // message stays null.
        QueryResponse<Map<String, String>> drill = factory.getDrillIndicatorMap(meta(""));
        assertEquals("E000003", drill.getCode());
        assertNull(drill.getMessage());
        assertEquals("E000003", factory.getSplitIndictor(meta(Collections.<List<String>>emptyList())).getCode());
        assertEquals("E000003", factory.getBusinessQueryResponse(null).getCode());
    }

    @Test
    public void unknownTableGivesTheServersCodeAndNoResult() {
        QueryRequest request = cellRequest();
        request.setLogicTableName("NO_SUCH_TABLE");
        QueryResponse<BusinessData> response = factory.getDimQueryResponse(request);

        // The same E000003 code comes back for an unknown table, but this time with a message
        // naming the table, so only the message tells this case apart from a refused parameter.
        assertEquals("E000003", response.getCode());
        assertEquals("table not exist: NO_SUCH_TABLE", response.getMessage());
        assertNull(response.getResult());
        QueryResponse<String> sql = factory.getBusinessDataSql(request);
        assertEquals("E000003", sql.getCode());
        assertEquals("table not exist: NO_SUCH_TABLE", sql.getMessage());
        assertNull(sql.getResult());
    }
}
