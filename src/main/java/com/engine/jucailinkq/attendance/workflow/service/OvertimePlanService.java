/*
 * Declares the service that builds overtime plan detail rows from request parameters.
 */
package com.engine.jucailinkq.attendance.workflow.service;

import java.util.Map;

public interface OvertimePlanService {

    /**
     * 生成加班计划详细信息
     * @param params
     * @return
     */
    Map<String, Object> generateOvertimePlanDetails(Map<String, Object> params);
}
