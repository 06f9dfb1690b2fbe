// Stand-in for the host platform's value helpers.
package weaver.general;

public class Util {

    /**
     * 转为字符串，null 为空串
     * @param value
     * @return
     */
    public static String null2String(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * 转为整数，不是整数时为 -1
     * @param value
     * @return
     */
    public static int getIntValue(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
