// Example start: plays the host platform's part, calling the overtime plan service through
// its factory with the main table fields given as key=value arguments.
import com.engine.common.util.ServiceUtil;
import com.engine.jucailinkq.attendance.workflow.service.impl.OvertimePlanServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class OvertimePlanExample {

    /**
     * 读取主表字段，生成并打印加班计划明细
     * @param args 如 jbry=1,2 jblx=7 ksrq=2026-12-01 jsrq=2026-12-02 kssj=18:30 jssj=21:00
     */
    public static void main(String[] args) {
        Map<String, String> mainTableData = new HashMap<>();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            mainTableData.put(pair[0], pair[1]);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mainTableData", mainTableData);
        System.out.println(ServiceUtil.getService(OvertimePlanServiceImpl.class).generateOvertimePlanDetails(params));
    }
}
