/*
 * Builds one cube data query against the server address given as the first argument. It prints
 * each row's day, cell and traffic values, or only the return code when the query gives no result.
 */
package com.huawei.smartcare.dac;

import com.huawei.smartcare.dac.sdk.QueryFactory;
import com.huawei.smartcare.dac.sdk.api.DataQuery;
import com.huawei.smartcare.dac.sdk.bean.ColumnType;
import com.huawei.smartcare.dac.sdk.bean.DataResult;
import com.huawei.smartcare.dac.sdk.bean.Style;

import java.util.Map;

/**
 * The README's example: the cells of Shenzhen with their traffic, the busiest first.
 * Argument: the DAC server's address, e.g. http://127.0.0.1:8090
 */
public class Example {
    public static void main(String[] args) {
        // args[0] must be present; without an argument the array access throws before any query is
        // built.
        QueryFactory.setURL(args[0]);

        DataQuery query = QueryFactory.newDataQuery();
        query.setTable("CELL_DAY");
        query.createColumns().add("DAY", ColumnType.TIME, "day").add("CELL_NAME", ColumnType.DIMENSION, "cell")
                .add("TRAFFIC", ColumnType.COUNTER, "traffic");
        query.createCondition().eq("CITY", ColumnType.DIMENSION, "Shenzhen", Style.IDENTIFIER);
        query.createOrderBy().addDesc("TRAFFIC", ColumnType.COUNTER, Style.IDENTIFIER);

        DataResult result = query.query();
        // A null result means no rows came back, and getReturnCode then carries the reason.
        if (result == null) {
            System.out.println("No answer, code " + query.getReturnCode());
            return;
        }
        // Rows are maps keyed by the aliases given to createColumns, not by the column ids.
        for (Map<String, Object> row : result.getData()) {
            System.out.println(row.get("day") + "  " + row.get("cell") + "  " + row.get("traffic"));
        }
    }
}
