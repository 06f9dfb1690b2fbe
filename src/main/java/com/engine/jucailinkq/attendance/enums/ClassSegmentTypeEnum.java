package com.engine.jucailinkq.attendance.enums;

/**
 * 班段类型，key 为 uf_jcl_kq_bcxx_dt1.bdlx 的值
 */
public enum ClassSegmentTypeEnum {
    // 上班时间
    WORK_TIME("1"),
    // 提前加班
    EARLY_OVERTIME("2"),
    // 延长加班
    EXTENDED_OVERTIME("3"),
    // 班中加班
    OVERTIME_IN_CLASS("4");

    private final String key;

    ClassSegmentTypeEnum(String key) {
        this.key = key;
    }

    /**
     * bdlx 的值
     * @return
     */
    public String getKey() {
        return key;
    }
}
