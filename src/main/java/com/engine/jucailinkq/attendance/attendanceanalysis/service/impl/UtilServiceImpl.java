/*
 * Loads schedule rows (pbry, bcrq, bcxx) from uf_jcl_kq_pbjg for a list of employees over an
 * inclusive date range, then groups them by employee id.
 */
package com.engine.jucailinkq.attendance.attendanceanalysis.service.impl;

import com.engine.core.impl.Service;
import com.engine.jucailinkq.attendance.attendanceanalysis.service.UtilService;
import com.engine.jucailinkq.common.util.DbTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import weaver.general.Util;

public class UtilServiceImpl extends Service implements UtilService {

    /**
     * 根据员工id和日期范围查询排班信息
     * @param empIdList 员工id
     * @param startDate 开始日期
     * @param endDate 结束日期（包含）
     * @return 员工id -> 排班信息(bcrq, bcxx)
     */
    @Override
    public Map<String, List<Map<String, Object>>> getScheduleInfoWithEmpId(List<String> empIdList, String startDate, String endDate) {
        // An empty list returns early, because the query would otherwise contain "in ()", which is
        // invalid SQL.
        if (empIdList.isEmpty()) {
            return new HashMap<>();
        }
        // One placeholder per id, so three ids give "in (?,?,?)".
        String sql = "select pbry, bcrq, bcxx from uf_jcl_kq_pbjg where pbry in ("
            + String.join(",", Collections.nCopies(empIdList.size(), "?")) + ") and bcrq >= ? and bcrq <= ?";
        // The parameter order must match the placeholders: every id first, then startDate, then
        // endDate. Employees with no schedule rows are absent from the result rather than mapped
        // to an empty list.
        List<Object> params = new ArrayList<>(empIdList);
        params.add(startDate);
        params.add(endDate);
        // 按员工id分组
        return DbTools.getSqlToList(sql, params.toArray()).stream()
            .collect(Collectors.groupingBy((item) -> Util.null2String(item.get("pbry"))));
    }
}
