/*
 * Builds overtime plan detail rows from a form's main table: one row per employee in jbry for each
 * date that DateUtil.getDatesBetween returns for ksrq to jsrq. Each row copies the type id and
 * looks up its name, the employee name and the shared start and end times. It then works out the
 * real end date, the duration in hours and the attribution date (gsrq). gsrq goes to whichever
 * day's schedule edge lies closer: the current day's latest work segment end or the next day's
 * earliest work segment start. The result is a map with status and data, or status false with
 * errorInfo when any step throws.
 */
package com.engine.jucailinkq.attendance.workflow.service.impl;

import com.engine.common.util.ServiceUtil;
import com.engine.core.impl.Service;
import com.engine.jucailinkq.attendance.attendanceanalysis.service.UtilService;
import com.engine.jucailinkq.attendance.attendanceanalysis.service.impl.UtilServiceImpl;
import com.engine.jucailinkq.attendance.enums.ClassSegmentTypeEnum;
import com.engine.jucailinkq.attendance.workflow.service.OvertimePlanService;
import com.engine.jucailinkq.common.util.CommonUtil;
import com.engine.jucailinkq.common.util.DateUtil;
import com.engine.jucailinkq.common.util.DbTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weaver.general.Util;

/**
 * Stateless apart from the shared utilService, so each call works only on its own params.
 */
public class OvertimePlanServiceImpl extends Service implements OvertimePlanService {

    private static final Logger log = LoggerFactory.getLogger(OvertimePlanServiceImpl.class);

    /**
     * 通用服务类
     */
    private UtilService utilService = (UtilService) ServiceUtil.getService(UtilServiceImpl.class);

    /**
     * 生成加班计划详细信息
     * @param params
     * @return
     */
    @Override
    public Map<String, Object> generateOvertimePlanDetails(Map<String, Object> params) {
        // Always returned, filled with either the success keys or the error keys.
        Map<String, Object> resultMap = new HashMap<>();
        try {
            // The cast is unchecked, and a missing mainTableData makes the next get throw, which
            // ends in the catch with status false.
            Map<String, String> mainTableData = (Map<String, String>) params.get("mainTableData");
            log.info("mainTableData : {}",mainTableData);

            // 加班人员
            String jbry = Util.null2String(mainTableData.get("jbry"));

            // 加班类型
            String jblx = Util.null2String(mainTableData.get("jblx"));
            // 开始日期
            String startDate = Util.null2String(mainTableData.get("ksrq"));
            // 结束日期
            String endDate = Util.null2String(mainTableData.get("jsrq"));
            // 开始时间
            String startTime = Util.null2String(mainTableData.get("kssj"));
            // 结束时间
            String endTime = Util.null2String(mainTableData.get("jssj"));

            // An empty jbry yields no rows at all. Ids are split on commas without trimming, and a
            // repeated id produces repeated rows.
            List<String> empIdList = "".equals(jbry) ? new ArrayList<>() : Arrays.asList(jbry.split(","));
            List<String> dateList = DateUtil.getDatesBetween(startDate, endDate);

            // 根据员工id和日期范围查询排班信息
            // 由于结束时间可能会出现跨天的统计，因此查询结束时间日期需要比传入的结束日期大一天
            // 即：jsrq向后推一天
            Map<String, List<Map<String, Object>>> scheduleInfoMap = utilService.getScheduleInfoWithEmpId(empIdList,
                startDate, DateUtil.AfterDay(endDate, 1));

            // Collects every row in employee order, then date order.
            List<Map<String, String>> overtimePlanDetailList = new ArrayList<>();

            // 上班时间、延长加班、提前加班和班中加班
            List<String> workBdlxList = new ArrayList<>();
            // Only these segment types count when finding a day's first start or last end, so rest
            // or other segment types never decide gsrq.
            workBdlxList.add(ClassSegmentTypeEnum.WORK_TIME.getKey());
            workBdlxList.add(ClassSegmentTypeEnum.EXTENDED_OVERTIME.getKey());
            workBdlxList.add(ClassSegmentTypeEnum.EARLY_OVERTIME.getKey());
            workBdlxList.add(ClassSegmentTypeEnum.OVERTIME_IN_CLASS.getKey());

            // 拼接sql获取加班类型
            // The type id is converted to an int before being concatenated into the query.
            String sql = "select id,mc from uf_jcl_kq_kqxm where id = " + Util.getIntValue(jblx);
            // Fetched once, because every row shares the same overtime type.
            Map<String, Object> jblxData = DbTools.getSqlToMap(sql);
            // 加班类型的名称
            String jblxName = Util.null2String(jblxData.get("mc"));

            // id和姓名的map
            Map<String, String> empIdToNameInfo = CommonUtil.empIdToNameInfo(empIdList);
            // 遍历每一个员工
            for(String empId : empIdList ){
                // 当前员工的排班信息
                List<Map<String, Object>> scheduleInfoList = scheduleInfoMap.get(empId);
                // 当前员工日期和班次间的map
                Map<String, String> dateToBcxxMap = scheduleInfoList == null ? new HashMap<>() : scheduleInfoList.stream()
                    // 日期 -> 班次编码(班次编码-班次名称)
                    .collect(Collectors.toMap((item) -> Util.null2String(item.get("bcrq")),
                        (item) -> Util.null2String(item.get("bcxx"))));
                // 遍历每一个日期
                for(String date : dateList){
                    // 实际结束日期，如果开始时间>=结束时间,则通过DateUtil.AfterDay(date, 1)获取次日日期
                    String realEndDate = date;
                    // A fresh map per date keeps rows independent, since all rows are returned
                    // together.
                    Map<String, String> detailItem = new HashMap<>();
                    // 加班人员,姓名
                    detailItem.put("jbry", empId);
                    detailItem.put("jbryName", Util.null2String(empIdToNameInfo.get(empId)));
                    // 加班类型,名称
                    detailItem.put("jblx", jblx);
                    detailItem.put("jblxName", jblxName);
                    // 开始日期、开始时间、结束时间
                    detailItem.put("ksrq", date);
                    detailItem.put("kssj", startTime);
                    detailItem.put("jssj", endTime);
                    // Plain string comparison works when both times share one zero-padded format.
                    // For 22:00 to 06:00 the end date becomes the next day. Equal times also roll
                    // over, giving a 24-hour span.
                    if(startTime.compareTo(endTime) >= 0){
                        // 开始时间大于等于结束时间，说明结束日期为次日
                        realEndDate = DateUtil.AfterDay(date, 1);
                    }
                    // 结束日期
                    detailItem.put("jsrq", realEndDate);
                    // 加班时长
                    int overtimeMinutes = DateUtil.getBetWeenMinutes(date + " " + startTime, realEndDate + " " + endTime);
                    // Minutes are shown as hours with two decimals, for example 22:00 to 06:00
                    // gives 480 minutes and "8.00".
                    detailItem.put("jbsc", String.format("%.2f", overtimeMinutes / 60.0));
                    // 归属日期
                    // 获取当日班次信息，如果不存在则为空
                    String currentDayBcId = Util.null2String(dateToBcxxMap.get(date)).split("-")[0];
                    // 与当日下班点的相差时间（单位：分钟）
                    Integer currentDayDiffMinutes = 9999;
                    // bcxx holds the shift code before the first hyphen. An absent schedule yields
                    // an empty id and skips the lookup, leaving the 9999 sentinel so that the next
                    // day's distance wins whenever that day has a shift.
                    if(!"".equals(currentDayBcId)){
                        // 获取当日班次明细
                        sql = "select id, bdlx, gsrq, kssj, jssj from uf_jcl_kq_bcxx_dt1 where mainid = " + currentDayBcId + " order by gsrq desc, kssj desc";
                        // Ordered by gsrq then kssj descending, so after filtering the first row
                        // is the day's last work segment.
                        List<Map<String, Object>> bcDetailData = DbTools.getSqlToList(sql);
                        // 过滤掉不属于上班、延长加班、提前加班、班中加班的数据
                        // 并按照开始时间desc排序
                        bcDetailData = bcDetailData.stream().filter((item) -> workBdlxList.contains(Util.null2String(item.get("bdlx")))).collect(Collectors.toList());
                        if(bcDetailData.size() > 0){
                            // 获取最后下班时间
                            String gsrqValue = Util.null2String(bcDetailData.get(0).get("gsrq")); // 归属日期 0: 开始日期前一天 1:开始日期,2:开始日期的后一天
                            String jssj = Util.null2String(bcDetailData.get(0).get("jssj")); // 下班时间
                            // gsrq 0, 1 and 2 shift the segment's end to the previous day, the
                            // same day and the next day. The distance is taken as an absolute
                            // value by ordering the two endpoints first. Example: a last end at
                            // 18:00 on the same day and a start at 20:00 gives 120 minutes.
                            String matchDate = "2".equals(gsrqValue) ? DateUtil.AfterDay(date, 1)
                                : "0".equals(gsrqValue) ? DateUtil.beforeDay(date, 1) : date;
                            // 计算相差多少分钟
                            currentDayDiffMinutes =
                                (matchDate + jssj).compareTo(date + startTime) > 0
                                ? DateUtil.getBetWeenMinutes(date + " " + startTime, matchDate + " " + jssj)
                                : DateUtil.getBetWeenMinutes(matchDate + " " + jssj, date + " " + startTime);
                        }
                    }

                    // 获取次日班次信息，如果不存在则为空
                    String nextDay = DateUtil.AfterDay(date, 1);
                    // The next day is read from the same schedule map. The query range was
                    // extended one day so that the last date's next day has data.
                    String nextDayBcId = Util.null2String(dateToBcxxMap.get(nextDay)).split("-")[0];
                    // 与次日上班点的相差时间（单位：分钟）
                    Integer nextDayDiffMinutes = 9999;
                    if(!"".equals(nextDayBcId)){
                        // Ascending order puts the next day's earliest work segment first after
                        // filtering.
                        sql = "select id, bdlx, gsrq, kssj, jssj from uf_jcl_kq_bcxx_dt1 where mainid = " + nextDayBcId + " order by gsrq, kssj";
                        List<Map<String, Object>> bcDetailData = DbTools.getSqlToList(sql);
                        // 过滤掉不属于上班、延长加班、提前加班、班中加班的数据
                        // 并按照开始时间asc排序
                        bcDetailData = bcDetailData.stream().filter((item) -> workBdlxList.contains(Util.null2String(item.get("bdlx")))).collect(Collectors.toList());
                        if(bcDetailData.size() > 0){
                            // 获取最早上班时间
                            String gsrqValue = Util.null2String(bcDetailData.get(0).get("gsrq")); // 归属日期 0: 开始日期前一天 1:开始日期,2:开始日期的后一天
                            String kssj = Util.null2String(bcDetailData.get(0).get("kssj")); // 上班时间
                            // The same gsrq offsets apply, but relative to nextDay. The distance
                            // is measured from the overtime's real end, not its start.
                            String matchDate = "2".equals(gsrqValue) ? DateUtil.AfterDay(nextDay, 1)
                                : "0".equals(gsrqValue) ? DateUtil.beforeDay(nextDay, 1) : nextDay;
                            // 计算相差多少分钟
                            nextDayDiffMinutes =
                                (matchDate + kssj).compareTo(realEndDate + endTime) > 0
                                ? DateUtil.getBetWeenMinutes(realEndDate + " " + endTime, matchDate + " " + kssj)
                                : DateUtil.getBetWeenMinutes(matchDate + " " + kssj, realEndDate + " " + endTime);
                        }
                    }

                    // A tie, including both sides staying at 9999 because neither day has a usable
                    // shift, attributes the row to the current day. Example: 120 minutes from the
                    // last end and 300 to the next start keeps the date.
                    if(currentDayDiffMinutes <= nextDayDiffMinutes){
                        // 归属日期为当日
                        detailItem.put("gsrq", date);
                    }else{
                        // 归属日期为次日
                        detailItem.put("gsrq", nextDay);
                    }

                    // Added only after gsrq is set, so every returned row carries all fields.
                    overtimePlanDetailList.add(detailItem);
                }
            }

            // 返回数据类型
            resultMap.put("status", true);
            // Rows are returned for display, not saved by this method.
            resultMap.put("data", overtimePlanDetailList);
        }catch(Exception e){
            // Any failure lands here and only the message is logged. One example is toMap throwing
            // on two schedule rows with the same bcrq for one employee.
            log.info(e.getMessage());
            resultMap.put("status", false);
            resultMap.put("errorInfo", e.getMessage());
            // data is explicitly null on failure, so callers must check status before reading it.
            resultMap.put("data", null);
        }
        // A single return point covers both the success and failure shapes.
        return resultMap;
    }
}
