package com.engine.jucailinkq.attendance.attendanceanalysis.service;

import java.util.List;
import java.util.Map;

public interface UtilService {

    /**
     * 根据员工id和日期范围查询排班信息
     * @param empIdList 员工id
     * @param startDate 开始日期
     * @param endDate 结束日期（包含）
     * @return 员工id -> 排班信息(bcrq, bcxx)
     */
    Map<String, List<Map<String, Object>>> getScheduleInfoWithEmpId(List<String> empIdList, String startDate, String endDate);
}
