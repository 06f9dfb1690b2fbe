package com.engine.jucailinkq.common.util;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class DateUtil {

    /**
     * 日期时间格式 yyyy-MM-dd HH:mm
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /**
     * 两个日期之间的所有日期（yyyy-MM-dd，包含首尾）
     * @param startDate
     * @param endDate
     * @return
     */
    public static List<String> getDatesBetween(String startDate, String endDate) {
        List<String> dateList = new ArrayList<>();
        LocalDate end = LocalDate.parse(endDate);
        for (LocalDate date = LocalDate.parse(startDate); !date.isAfter(end); date = date.plusDays(1)) {
            dateList.add(date.toString());
        }
        return dateList;
    }

    /**
     * 向后推 day 天
     * @param date yyyy-MM-dd
     * @param day
     * @return
     */
    public static String AfterDay(String date, int day) {
        return LocalDate.parse(date).plusDays(day).toString();
    }

    /**
     * 向前推 day 天
     * @param date yyyy-MM-dd
     * @param day
     * @return
     */
    public static String beforeDay(String date, int day) {
        return LocalDate.parse(date).minusDays(day).toString();
    }

    /**
     * 从 startTime 到 endTime 的分钟数
     * @param startTime yyyy-MM-dd HH:mm
     * @param endTime yyyy-MM-dd HH:mm
     * @return
     */
    public static int getBetWeenMinutes(String startTime, String endTime) {
        return (int) Duration.between(LocalDateTime.parse(startTime, DATE_TIME_FORMATTER),
            LocalDateTime.parse(endTime, DATE_TIME_FORMATTER)).toMinutes();
    }
}
