/*
 * Runs parameterized SQL through RecordSet and copies each row into a map keyed by the lower-case
 * column name. getSqlToMap reuses getSqlToList and keeps only the first row.
 */
package com.engine.jucailinkq.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weaver.conn.RecordSet;

public class DbTools {

    /**
     * 查询第一行，没有数据时为空map
     * @param sql
     * @param params ? 参数
     * @return 小写列名 -> 值
     */
    public static Map<String, Object> getSqlToMap(String sql, Object... params) {
        List<Map<String, Object>> list = getSqlToList(sql, params);
        // A query with no rows gives a new empty map, never null, so callers can read keys without
        // a null check.
        return list.isEmpty() ? new HashMap<>() : list.get(0);
    }

    /**
     * 查询所有行
     * @param sql
     * @param params ? 参数
     * @return 每行为 小写列名 -> 值
     */
    public static List<Map<String, Object>> getSqlToList(String sql, Object... params) {
        RecordSet rs = new RecordSet();
        rs.executeQuery(sql, params);
        List<Map<String, Object>> list = new ArrayList<>();
        while (rs.next()) {
            Map<String, Object> row = new HashMap<>();
            for (String columnName : rs.getColumnName()) {
                // Lower-casing lets callers read item.get("pbry") whatever case the database
                // reports. Two columns whose names differ only in case overwrite each other.
                row.put(columnName.toLowerCase(), rs.getString(columnName));
            }
            list.add(row);
        }
        return list;
    }
}
