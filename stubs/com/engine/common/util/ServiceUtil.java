// Stand-in for the host platform's service factory.
package com.engine.common.util;

public class ServiceUtil {

    /**
     * 创建给定服务类的实例
     * @param serviceClass
     * @return
     */
    public static <T> T getService(Class<T> serviceClass) {
        try {
            return serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
