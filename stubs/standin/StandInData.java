/*
 * Part of the stand-in DAC server (see DacStandInServer): not the real server. It holds the data
 * file (metadata, access metadata, tables) and runs every data query as SQL on an in-memory H2
 * database loaded from the file's tables: column ids quoted, values bound as parameters.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.huawei.smartcare.dac.bean.RelationOperator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in's data: the JSON data file, and its tables in H2.
 */
public class StandInData {
    /** Numbers the in-memory databases, one for each server started. */
    private static final AtomicInteger DATABASES = new AtomicInteger();

    /** The whole data file. */
    private final JSONObject file;

    /** The database that holds the tables. */
    private final Connection connection;

    /**
     * Load the data file and its tables.
     *
     * @param dataFile path of the JSON data file
     * @throws IOException the file can't be read
     * @throws SQLException the tables can't be loaded
     */
    public StandInData(String dataFile) throws IOException, SQLException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        file = JSON.parseObject(text, Feature.OrderedField);
        connection = DriverManager.getConnection("jdbc:h2:mem:standin" + DATABASES.incrementAndGet());
        for (Map.Entry<String, Object> table : tables().entrySet()) {
            load(table.getKey(), (JSONObject) table.getValue());
        }
    }

    private void load(String name, JSONObject table) throws SQLException {
        JSONObject columns = table.getJSONObject("columns");
        StringBuilder create = new StringBuilder("CREATE TABLE ").append(quote(name)).append(" (");
        StringBuilder insert = new StringBuilder("INSERT INTO ").append(quote(name)).append(" VALUES (");
        String sep = "";
        for (Map.Entry<String, Object> column : columns.entrySet()) {
            create.append(sep).append(quote(column.getKey())).append(' ').append(column.getValue());
            insert.append(sep).append('?');
            sep = ", ";
        }
        execute(create.append(')').toString(), Collections.emptyList());
        for (Object row : table.getJSONArray("rows")) {
            execute(insert.toString() + ")", (JSONArray) row);
        }
    }

    /**
     * @return the data file's section of that name, empty when it has none
     */
    public JSONObject section(String name) {
        JSONObject section = file.getJSONObject(name);
        return section == null ? new JSONObject() : section;
    }

    private JSONObject tables() {
        return section("tables");
    }

    /**
     * @return the table of that name in the data file, null when there is none
     */
    public JSONObject table(String name) {
        return name == null ? null : tables().getJSONObject(name);
    }

    /**
     * Quote an identifier for SQL.
     */
    public static String quote(String id) {
        return '"' + id.replace("\"", "\"\"") + '"';
    }

    /**
     * A condition on one column.
     *
     * @param id column id
     * @param operator name of a RelationOperator
     * @param values the values, bound as parameters
     * @param ignoreCase compare in lower case
     * @param rightColumn a column id compared with instead of a value, or null
     * @param params the parameters of the statement
     * @return the SQL condition
     */
    public static String leaf(String id, String operator, List<String> values, boolean ignoreCase,
            String rightColumn, List<Object> params) {
        RelationOperator op = RelationOperator.valueOf(operator);
        String column = quote(id);
        switch (op) {
            case ISNULL:
            case ISNOTNULL:
                return column + " " + op.getValue();
            case CONTAIN:
            case NOTCONTAIN:
                params.addAll(values);
                return column + " " + op.getValue() + " (" + String.join(", ", Collections.nCopies(values.size(), "?"))
                        + ")";
            case BETWEEN:
                params.add(values.get(0));
                params.add(values.get(1));
                return column + " BETWEEN ? AND ?";
            default:
                String right = "?";
                if (rightColumn != null) {
                    right = quote(rightColumn);
                } else {
                    params.add(values.get(0));
                }
                if (ignoreCase) {
                    column = "LOWER(" + column + ")";
                    right = "LOWER(" + right + ")";
                }
                return column + " " + op.getValue() + " " + right;
        }
    }

    /**
     * Conditions joined by AND or OR, in brackets; null when there are none.
     */
    public static String join(List<String> conditions, String relation) {
        return conditions.isEmpty() ? null : "(" + String.join(" " + relation + " ", conditions) + ")";
    }

    /**
     * Build a SELECT.
     *
     * @param from the quoted table, or a query in brackets
     * @param columns column id to the name it is selected under; all columns when empty
     * @param where the condition, or null
     * @param orders column id to true for descending
     * @param start rows skipped, or null
     * @param limit rows returned at the most, or null
     * @param params the parameters of the statement, to which start and limit are added
     * @return the SQL
     */
    public static String select(String from, Map<String, String> columns, String where, Map<String, Boolean> orders,
            Integer start, Integer limit, List<Object> params) {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columns.isEmpty()) {
            sql.append('*');
        }
        String sep = "";
        for (Map.Entry<String, String> column : columns.entrySet()) {
            sql.append(sep).append(quote(column.getKey())).append(" AS ").append(quote(column.getValue()));
            sep = ", ";
        }
        sql.append(" FROM ").append(from);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        sep = " ORDER BY ";
        for (Map.Entry<String, Boolean> order : orders.entrySet()) {
            sql.append(sep).append(quote(order.getKey())).append(order.getValue() ? " DESC" : " ASC");
            sep = ", ";
        }
        if (limit != null) {
            sql.append(" LIMIT ?");
            params.add(limit);
        }
        if (start != null) {
            sql.append(" OFFSET ?");
            params.add(start);
        }
        return sql.toString();
    }

    /**
     * Run a query.
     *
     * @return the rows, each keyed by its column names
     */
    public synchronized List<Map<String, Object>> query(String sql, List<?> params) throws SQLException {
        try (PreparedStatement statement = prepare(sql, params); ResultSet rs = statement.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.put(meta.getColumnLabel(i), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        }
    }

    private synchronized void execute(String sql, List<?> params) throws SQLException {
        try (PreparedStatement statement = prepare(sql, params)) {
            statement.execute();
        }
    }

    private PreparedStatement prepare(String sql, List<?> params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) {
            statement.setObject(i + 1, params.get(i));
        }
        return statement;
    }

    /**
     * Close the database.
     */
    public void close() throws SQLException {
        connection.close();
    }
}
