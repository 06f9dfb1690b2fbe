/*
 * Maps employee ids to their lastname with one parameterized query on hrmresource.
 */
package com.engine.jucailinkq.common.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import weaver.general.Util;

public class CommonUtil {

    /**
     * 员工id -> 姓名
     * @param empIdList 员工id
     * @return
     */
    public static Map<String, String> empIdToNameInfo(List<String> empIdList) {
        // Returns early on an empty list, because "in ()" is invalid SQL.
        if (empIdList.isEmpty()) {
            return new HashMap<>();
        }
        String sql = "select id, lastname from hrmresource where id in ("
            + String.join(",", Collections.nCopies(empIdList.size(), "?")) + ")";
        // null2String turns a missing name into an empty string, which toMap would otherwise
        // reject. Ids not found are left out of the map, and a duplicate id makes toMap throw.
        return DbTools.getSqlToList(sql, empIdList.toArray()).stream()
            .collect(Collectors.toMap((item) -> Util.null2String(item.get("id")),
                (item) -> Util.null2String(item.get("lastname"))));
    }
}
