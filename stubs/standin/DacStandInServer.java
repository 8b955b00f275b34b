/*
 * Stand-in for the SmartCare DAC server, which can't be had here: not the real server. A plain
 * HTTP server on 127.0.0.1 that answers the SDK's calls (/meta/..., /data/...) and the access
 * services (/access/metadata, /access/data) from a JSON data file, each answer computed from the
 * request: data queries run as SQL on the file's tables in H2 (see StandInData). It answers gzip
 * when asked, and, started with a user and password, 401 to any other credentials. It does nothing
 * else: no sessions, rights, locales, caching or the real server's query engine.
 *
 * Start: DacStandInServer <port> <data file> [user password]
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.smartcare.dac.bean.ErrorCode;
import com.huawei.smartcare.dac.support.ErrorCodes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The stand-in DAC server.
 */
public class DacStandInServer {
    private static final Logger log = LoggerFactory.getLogger(DacStandInServer.class);

    private final HttpServer server;

    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    private final StandInData data;

    private final String user;

    private final String password;

    /**
     * A request that the server refuses with a code.
     */
    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        private final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Start a server.
     *
     * @param port port on 127.0.0.1, 0 for a free one
     * @param dataFile path of the JSON data file
     * @param user user name that it takes, or null for any
     * @param password password that it takes with the user
     */
    public DacStandInServer(int port, String dataFile, String user, String password)
            throws IOException, SQLException {
        this.data = new StandInData(dataFile);
        this.user = user;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /**
     * @return the server's address, e.g. http://127.0.0.1:8090
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Stop the server.
     */
    public void stop() throws SQLException {
        server.stop(0);
        executor.shutdown();
        data.close();
    }

    public static void main(String[] args) throws IOException, SQLException {
        DacStandInServer s = new DacStandInServer(Integer.parseInt(args[0]), args[1],
                args.length > 3 ? args[2] : null, args.length > 3 ? args[3] : null);
        System.out.println("Stand-in DAC server at " + s.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (user != null && !(user.equals(exchange.getRequestHeaders().getFirst("username"))
                    && password.equals(exchange.getRequestHeaders().getFirst("userpass")))) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            String answer;
            String type = "application/json; charset=UTF-8";
            if (path.startsWith("/access/")) {
                answer = access(body);
            } else if ("/data/cube/export".equals(path)) {
                answer = export(JSON.parseObject(body));
                type = "text/plain; charset=UTF-8";
            } else {
                JSONObject request = JSON.parseObject(body);
                answer = answer("returnCode", ErrorCodes.E20000, ErrorCodes.E40000, () -> sdkResult(path, request));
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            String encoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            if (encoding != null && encoding.contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(bytes);
                }
                bytes = zipped.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (RuntimeException e) {
            log.error("stand-in failed on {}", exchange.getRequestURI(), e);
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ----------------------------- SDK calls: /meta, /data -----------------------------

    /** A result of a request, which may fail. */
    private interface Result {
        Object get() throws SQLException;
    }

    /** The answer: the result under "result", its code under codeKey, and a message. */
    private static String answer(String codeKey, String success, String failure, Result result) {
        JSONObject answer = new JSONObject(true);
        try {
            answer.put("result", result.get());
            answer.put(codeKey, success);
            answer.put("message", "success");
        } catch (Refusal e) {
            answer.put(codeKey, e.code);
            answer.put("message", e.getMessage());
        } catch (SQLException | RuntimeException e) {
            answer.put(codeKey, failure);
            answer.put("message", String.valueOf(e.getMessage()));
        }
        return answer.toJSONString();
    }

    private Object sdkResult(String path, JSONObject request) throws SQLException {
        switch (path) {
            case "/data/cube/list":
            case "/data/levels/levelno":
                return cube(request);
            case "/data/cube/rawdetail":
                return cube(JSON.parseObject(request.getString("jsonStr")));
            case "/data/cube/invoke":
                JSONObject invoked = new JSONObject(true);
                invoked.put("funname", request.get("funname"));
                invoked.put("msg", request.get("msg"));
                return invoked;
            case "/data/enums/list":
                List<Object> enums = new ArrayList<>();
                for (JSONObject e : items("enums")) {
                    if (keeps(request.getJSONArray("names"), e.get("name"))
                            && keeps(request.getJSONArray("values"), e.getLong("value"))) {
                        enums.add(e);
                    }
                }
                return dataOf(enums);
            default:
                return meta(path.split("/"), request);
        }
    }

    /** An empty or missing filter keeps everything. */
    private static boolean keeps(JSONArray filter, Object value) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        for (Object f : filter) {
            if (String.valueOf(f).equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject dataOf(Object data) {
        JSONObject result = new JSONObject(true);
        result.put("data", data);
        return result;
    }

    private List<JSONObject> items(String kind) {
        JSONArray items = data.section("meta").getJSONArray(kind);
        if (items == null) {
            throw new Refusal(ErrorCodes.E40000, "unknown kind: " + kind);
        }
        return items.toJavaList(JSONObject.class);
    }

    private JSONObject item(String kind, String id) {
        for (JSONObject item : items(kind)) {
            if (id.equals(item.getString("id"))) {
                return item;
            }
        }
        throw new Refusal(ErrorCodes.E40000, "unknown " + kind + " id: " + id);
    }

    /** path: "", "meta", kind, [id or list, [levels, down, up]]. */
    private Object meta(String[] path, JSONObject request) {
        if (path.length < 4 || !"meta".equals(path[1])) {
            throw new Refusal(ErrorCodes.E40000, "unknown path");
        }
        String kind = path[2];
        String id = path[3];
        if (path.length == 5) {
            List<Object> levels = new ArrayList<>();
            if ("dimensions".equals(kind) && "levels".equals(path[4])) {
                List<String> dims = new ArrayList<>();
                Collections.addAll(dims, id.split(","));
                for (JSONObject level : items("levels")) {
                    if (dims.contains(level.getString("dimension"))) {
                        levels.add(level);
                    }
                }
                return dataOf(levels);
            }
            JSONObject level = item("levels", id);
            int sign = "down".equals(path[4]) ? 1 : -1;
            for (JSONObject other : items("levels")) {
                if (level.getString("dimension").equals(other.getString("dimension"))
                        && sign * (other.getIntValue("depth") - level.getIntValue("depth")) > 0) {
                    levels.add(other);
                }
            }
            return dataOf(levels);
        }
        if ("models".equals(kind) && "levels".equals(id)) {
            return dataOf(modelLevels(request));
        }
        if ("models".equals(kind) && "split".equals(id)) {
            Map<String, List<String>> groups = new LinkedHashMap<>();
            for (String model : request.getJSONArray("models").toJavaList(String.class)) {
                String cube = item("models", model).getString("cube");
                groups.computeIfAbsent(cube, c -> new ArrayList<>()).add(model);
            }
            return new ArrayList<>(groups.values());
        }
        if (!"list".equals(id)) {
            return dataOf(item(kind, id));
        }
        String filterKey = "counters".equals(kind) ? "modelIds" : "groupId";
        String itemKey = "counters".equals(kind) ? "modelId" : "groupId";
        List<Object> list = new ArrayList<>();
        for (JSONObject item : items(kind)) {
            if (keeps(request.getJSONArray(filterKey), item.get(itemKey))) {
                list.add(item);
            }
        }
        return dataOf(list);
    }

    /** The levels that every requested model has, kept to the requested levels when given. */
    private List<Object> modelLevels(JSONObject request) {
        List<String> common = null;
        for (String model : request.getJSONArray("models").toJavaList(String.class)) {
            List<String> levels = item("models", model).getJSONArray("levels").toJavaList(String.class);
            if (common == null) {
                common = new ArrayList<>(levels);
            } else {
                common.retainAll(levels);
            }
        }
        List<Object> result = new ArrayList<>();
        for (JSONObject level : items("levels")) {
            if (common != null && common.contains(level.getString("id"))
                    && keeps(request.getJSONArray("levels"), level.getString("id"))) {
                result.add(level);
            }
        }
        return result;
    }

    /** A DataRequest (or one with "requests") over its table: rows keyed by alias, columns, total. */
    private JSONObject cube(JSONObject request) throws SQLException {
        JSONArray requests = request.getJSONArray("requests");
        if (requests != null && !requests.isEmpty()) {
            JSONObject all = null;
            for (int i = 0; i < requests.size(); i++) {
                JSONObject one = cube(requests.getJSONObject(i));
                if (all == null) {
                    all = one;
                } else {
                    rows(all).addAll(rows(one));
                    all.put("total", all.getIntValue("total") + one.getIntValue("total"));
                }
            }
            return all;
        }
        JSONArray cubes = request.getJSONArray("cubes");
        String name = cubes == null || cubes.isEmpty() ? null : cubes.getString(0);
        JSONObject table = data.table(name);
        if (table == null) {
            throw new Refusal(ErrorCodes.E40500, "unknown table: " + name);
        }
        Map<String, String> columns = new LinkedHashMap<>();
        JSONArray resultColumns = new JSONArray();
        for (JSONObject column : list(request, "columns")) {
            String alias = column.getString("alias") == null ? column.getString("id") : column.getString("alias");
            columns.put(column.getString("id"), alias);
            JSONObject described = new JSONObject(true);
            described.put("id", column.get("id"));
            described.put("alias", alias);
            described.put("type", column.get("type"));
            resultColumns.add(described);
        }
        List<Object> whereParams = new ArrayList<>();
        String where = condition(request.getJSONObject("conditions"), whereParams);
        Map<String, Boolean> orders = new LinkedHashMap<>();
        for (JSONObject order : list(request, "orders")) {
            orders.put(order.getString("id"), order.getBooleanValue("descending"));
        }
        List<Object> params = new ArrayList<>(whereParams);
        String from = StandInData.quote(name);
        List<Map<String, Object>> rows = data.query(StandInData.select(from, columns, where, orders,
                request.getInteger("start"), request.getInteger("limit"), params), params);
        int total = rows.size();
        if ("WHOLE_SIZE".equals(request.getString("countMode"))) {
            String count = "SELECT COUNT(*) AS N FROM " + from + (where == null ? "" : " WHERE " + where);
            total = ((Number) data.query(count, whereParams).get(0).get("N")).intValue();
        }
        JSONObject result = dataOf(rows);
        result.put("columns", resultColumns);
        result.put("total", total);
        if ("DRILL".equals(request.getString("action"))) {
            result.put("drillXdrName", table.getString("xdrTable"));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(JSONObject result) {
        return (List<Map<String, Object>>) result.get("data");
    }

    private static List<JSONObject> list(JSONObject request, String key) {
        JSONArray array = request.getJSONArray(key);
        return array == null ? Collections.<JSONObject>emptyList() : array.toJavaList(JSONObject.class);
    }

    /** The SQL of a condition tree: a node with a relation joins its children, a leaf compares. */
    private static String condition(JSONObject condition, List<Object> params) {
        if (condition == null) {
            return null;
        }
        String relation = condition.getString("relation");
        if (relation != null) {
            List<String> parts = new ArrayList<>();
            for (JSONObject child : list(condition, "childs")) {
                String part = condition(child, params);
                if (part != null) {
                    parts.add(part);
                }
            }
            return StandInData.join(parts, relation);
        }
        if (condition.getString("id") == null) {
            return null;
        }
        JSONObject right = condition.getJSONObject("rightColumn");
        JSONArray values = condition.getJSONArray("values");
        return StandInData.leaf(condition.getString("id"), condition.getString("operator"),
                values == null ? Collections.<String>emptyList() : values.toJavaList(String.class),
                condition.getBooleanValue("ignoreCase"), right == null ? null : right.getString("id"), params);
    }

    /** The rows of a cube query as delimited text. */
    private String export(JSONObject request) {
        JSONObject result;
        try {
            result = cube(request);
        } catch (SQLException e) {
            throw new Refusal(ErrorCodes.E40000, e.getMessage());
        }
        String delimiter = request.getString("delimiter");
        String line = request.getString("lineDelimiter");
        boolean last = request.getBooleanValue("lastDelimiter");
        StringBuilder text = new StringBuilder();
        List<Map<String, Object>> rows = rows(result);
        if (request.getBooleanValue("exportColumnInfo") && !rows.isEmpty()) {
            appendLine(text, new ArrayList<Object>(rows.get(0).keySet()), delimiter, last, line);
        }
        for (Map<String, Object> row : rows) {
            appendLine(text, new ArrayList<>(row.values()), delimiter, last, line);
        }
        return text.toString();
    }

    private static void appendLine(StringBuilder text, List<Object> values, String delimiter, boolean last,
            String line) {
        for (int i = 0; i < values.size(); i++) {
            text.append(values.get(i) == null ? "" : values.get(i));
            if (last || i < values.size() - 1) {
                text.append(delimiter);
            }
        }
        text.append(line);
    }

    // ------------------------ access services: /access/metadata, /access/data ------------------------

    private String access(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : body.split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(field.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
            }
        }
        return answer("code", ErrorCode.E000000, ErrorCode.E000006,
                () -> accessResult(form.get("action"), JSON.parseObject(form.get("params"))));
    }

    private Object accessResult(String action, JSONObject params) throws SQLException {
        Object requestParams = params.get("requestParams");
        List<String> names = new ArrayList<>();
        flatten(requestParams, names);
        JSONObject access = data.section("access");
        switch (action) {
            case "MetaDataService.getResItemAndIndictor":
                JSONObject comb = new JSONObject(true);
                comb.put("indictorList", named(access, "indicators", "indicatorName", names));
                comb.put("resItemList", named(access, "resourceItems", "itemID", names));
                return comb;
            case "MetaDataService.getIndicatorsByGroupTypeAndRat":
                List<JSONObject> indicators = new ArrayList<>();
                for (JSONObject indicator : list(access, "indicators")) {
                    if (names.get(0).equals(indicator.getString("groupType"))
                            && (names.size() < 2 || names.get(1).equals(indicator.getString("rat")))) {
                        indicators.add(indicator);
                    }
                }
                JSONObject byGroup = new JSONObject(true);
                byGroup.put("indictorList", indicators);
                return byGroup;
            case "MetaDataService.getNextResItem":
                List<JSONObject> items = named(access, "resourceItems", "itemID", names);
                return items.isEmpty() ? null : items.get(0);
            case "MetaDataService.getNextResField":
                for (JSONObject item : list(access, "resourceItems")) {
                    List<JSONObject> keys = named(item, "resKeyList", "keyID", names);
                    if (!keys.isEmpty()) {
                        return keys.get(0).get("resFieldList");
                    }
                }
                return Collections.emptyList();
            case "MetaDataService.getAllFieldInfo":
            case "MetaDataService.getFieldInfoByFieldIDs":
                Map<String, JSONObject> fields = new LinkedHashMap<>();
                for (JSONObject item : list(access, "resourceItems")) {
                    for (JSONObject key : list(item, "resKeyList")) {
                        for (JSONObject field : list(key, "resFieldList")) {
                            if (action.endsWith("AllFieldInfo") || names.contains(field.getString("fieldID"))) {
                                fields.put(field.getString("fieldID"), field);
                            }
                        }
                    }
                }
                return new ArrayList<>(fields.values());
            case "MetaDataService.getSplitIndictor":
                Map<String, List<String>> groups = new LinkedHashMap<>();
                for (JSONObject indicator : named(access, "indicators", "indicatorName", names)) {
                    groups.computeIfAbsent(indicator.getString("table"), t -> new ArrayList<>())
                            .add(indicator.getString("indicatorName"));
                }
                return new ArrayList<>(groups.values());
            case "MetaDataService.getIndictorListByIndicatorName":
                return named(access, "indicators", "indicatorName", names);
            case "MetaDataService.getIndicatorCounterList":
            case "MetaDataService.getIndicatorCounterMap":
                Map<String, Object> counters = new LinkedHashMap<>();
                for (JSONObject indicator : named(access, "indicators", "indicatorName", names)) {
                    counters.put(indicator.getString("indicatorName"), indicator.get("counterList"));
                }
                if (action.endsWith("Map")) {
                    return counters;
                }
                return counters.isEmpty() ? Collections.emptyList() : counters.values().iterator().next();
            case "MetaDataService.getResourceTableList":
                return access.get("resourceTables");
            case "MetaDataService.getDrillIndicatorMap":
                return access.getJSONObject("drillMaps").get(names.get(0));
            case "BusinessService.getBusinessDataBySql":
                String sql = params.getString("querySql");
                return dataOf(data.query(sql, Collections.emptyList()));
            case "BusinessService.getUnionBusinessData":
            case "DimensionService.getDimData":
            case "BusinessService.getBusinessData":
            case "BusinessService.getDetailData":
            case "BusinessService.getBusinessDataSql":
                List<Object> sqlParams = new ArrayList<>();
                String query = business(params, action.endsWith("UnionBusinessData"), sqlParams);
                if (action.endsWith("Sql")) {
                    return query;
                }
                return dataOf(data.query(query, sqlParams));
            default:
                throw new Refusal(ErrorCode.E000001, "unknown action: " + action);
        }
    }

    /** The strings of a parameter: itself, or those of its lists. */
    private static void flatten(Object param, List<String> names) {
        if (param instanceof List) {
            for (Object p : (List<?>) param) {
                flatten(p, names);
            }
        } else if (param != null) {
            names.add(param.toString());
        }
    }

    /** The entries of a list in the data whose key is one of the names. */
    private static List<JSONObject> named(JSONObject parent, String list, String key, List<String> names) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject entry : list(parent, list)) {
            if (names.contains(entry.getString(key))) {
                found.add(entry);
            }
        }
        return found;
    }

    /**
     * The SQL of a QueryRequest over its logicTableName: each inner condition list ANDed, the lists
     * ORed, or, for a union, one query per list, their rows together.
     */
    private String business(JSONObject request, boolean union, List<Object> params) {
        String table = request.getString("logicTableName");
        if (data.table(table) == null) {
            throw new Refusal(ErrorCode.E000003, "table not exist: " + table);
        }
        Map<String, String> columns = new LinkedHashMap<>();
        for (JSONObject column : list(request, "columns")) {
            columns.put(column.getString("id"), column.getString("id"));
        }
        List<String> ors = new ArrayList<>();
        JSONArray conditions = request.getJSONArray("conditions");
        for (int i = 0; conditions != null && i < conditions.size(); i++) {
            List<String> ands = new ArrayList<>();
            for (JSONObject c : conditions.getJSONArray(i).toJavaList(JSONObject.class)) {
                JSONArray values = c.getJSONArray("filterValue");
                ands.add(StandInData.leaf(c.getString("id"), c.getString("operator"),
                        values == null ? Collections.<String>emptyList() : values.toJavaList(String.class), false,
                        null, params));
            }
            ors.add(StandInData.join(ands, "AND"));
        }
        Map<String, Boolean> orders = new LinkedHashMap<>();
        for (JSONObject order : list(request, "orders")) {
            orders.put(order.getString("id"), order.getBooleanValue("descending"));
        }
        Map<String, String> none = Collections.emptyMap();
        Integer start = request.getInteger("start");
        Integer limit = request.getInteger("limit");
        String from = StandInData.quote(table);
        if (!union || ors.isEmpty()) {
            return StandInData.select(from, columns, StandInData.join(ors, "OR"), orders, start, limit, params);
        }
        List<String> selects = new ArrayList<>();
        for (String where : ors) {
            selects.add(StandInData.select(from, columns, where, Collections.<String, Boolean>emptyMap(), null, null,
                    params));
        }
        return StandInData.select("(" + String.join(" UNION ALL ", selects) + ") U", none, null, orders, start, limit,
                params);
    }
}
