/*
 * Runs OvertimePlanServiceImpl end to end against an in-memory H2 database. generate builds the
 * mainTableData map that the service reads, and rows checks the status and turns each detail row
 * into one space-joined string, so that whole results compare as lists.
 */
package com.engine.jucailinkq.attendance.workflow.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.engine.common.util.ServiceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

public class OvertimePlanServiceImplTest {

    @BeforeClass
    public static void database() {
        // Set once before any test, because the RecordSet used here reads db.url on every query.
        // H2 runs schema.sql and then data.sql as INIT, and the \\; escapes the separator inside
        // the URL.
        System.setProperty("db.url",
            "jdbc:h2:mem:oa;INIT=RUNSCRIPT FROM 'classpath:schema.sql'\\;RUNSCRIPT FROM 'classpath:data.sql'");
    }

    /**
     * 调用服务，返回结果
     */
    private static Map<String, Object> generate(String jbry, String ksrq, String jsrq, String kssj, String jssj) {
        Map<String, String> mainTableData = new HashMap<>();
        mainTableData.put("jbry", jbry);
        // Every case uses jblx 7, which the expected rows show as 工作日加班.
        mainTableData.put("jblx", "7");
        mainTableData.put("ksrq", ksrq);
        mainTableData.put("jsrq", jsrq);
        mainTableData.put("kssj", kssj);
        mainTableData.put("jssj", jssj);
        Map<String, Object> params = new HashMap<>();
        params.put("mainTableData", mainTableData);
        return ServiceUtil.getService(OvertimePlanServiceImpl.class).generateOvertimePlanDetails(params);
    }

    /**
     * 每行：人员 姓名 类型名称 开始日期 结束日期 时长 归属日期
     */
    private static List<String> rows(Map<String, Object> result) {
        // Each caller expects success, so a false status fails here before data is read.
        assertEquals(true, result.get("status"));
        return ((List<Map<String, String>>) result.get("data")).stream()
            .map((item) -> String.join(" ", item.get("jbry"), item.get("jbryName"), item.get("jblxName"),
                item.get("ksrq"), item.get("jsrq"), item.get("jbsc"), item.get("gsrq")))
            .collect(Collectors.toList());
    }

    /**
     * Two employees over two dates give four rows, ordered by employee and then date. Each
     * 18:30–21:00 period is 150 minutes, shown as 2.50 hours.
     */
    @Test
    public void twoEmployeesOverTwoDates() {
        // 张三 12-02：次日夜班 21:10 提前加班(gsrq 0)比当日 18:00 下班更近，前一天 20:00 的休息段不算
        // 李四 12-01：中班延长加班到次日 01:00(gsrq 2)，比次日 09:00 上班更近
        assertEquals(Arrays.asList(
            "1 张三 工作日加班 2026-12-01 2026-12-01 2.50 2026-12-01",
            "1 张三 工作日加班 2026-12-02 2026-12-02 2.50 2026-12-03",
            "2 李四 工作日加班 2026-12-01 2026-12-01 2.50 2026-12-01",
            "2 李四 工作日加班 2026-12-02 2026-12-02 2.50 2026-12-02"),
            rows(generate("1,2", "2026-12-01", "2026-12-02", "18:30", "21:00")));
    }

    /**
     * An end time earlier than the start time runs into the next day: 22:00 to 06:00 ends on
     * 2026-12-02 and lasts 480 minutes, shown as 8.00.
     */
    @Test
    public void periodCrossingMidnight() {
        // 次日 06:00 结束，离次日 09:00 上班比离当日 18:00 下班更近
        assertEquals(Arrays.asList("1 张三 工作日加班 2026-12-01 2026-12-02 8.00 2026-12-02"),
            rows(generate("1", "2026-12-01", "2026-12-01", "22:00", "06:00")));
    }

    @Test
    public void emptyEmployees() {
        // An empty jbry still succeeds, with an empty data list.
        assertEquals(Arrays.asList(), rows(generate("", "2026-12-01", "2026-12-02", "18:30", "21:00")));
    }

    @Test
    public void malformedDateGivesStatusFalse() {
        // 2026/12/01 is not in yyyy-MM-dd form, and the service reports this through status false
        // with no data instead of throwing.
        Map<String, Object> result = generate("1", "2026/12/01", "2026-12-02", "18:30", "21:00");
        assertEquals(false, result.get("status"));
        assertNull(result.get("data"));
    }
}
