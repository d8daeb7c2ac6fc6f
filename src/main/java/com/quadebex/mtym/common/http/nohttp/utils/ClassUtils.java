package com.quadebex.mtym.common.http.nohttp.utils;

import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;

/**
 * Names the API method that is building a request: the first stack frame after the
 * AutoUrlBeanRequest frames is the NetApi nested class and method that called it.
 */
public class ClassUtils {

    /**
     * NetApi$user → "user".
     */
    public static String getSuperiorSimpleClassName() {
        String name = getSuperiorFrame().getClassName();
        return name.substring(Math.max(name.lastIndexOf('$'), name.lastIndexOf('.')) + 1);
    }

    public static String getSuperiorMethodName() {
        return getSuperiorFrame().getMethodName();
    }

    private static StackTraceElement getSuperiorFrame() {
        String requestClass = AutoUrlBeanRequest.class.getName();
        boolean inRequest = false;
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (element.getClassName().equals(requestClass)) {
                inRequest = true;
            } else if (inRequest) {
                return element;
            }
        }
        throw new IllegalStateException("not called from AutoUrlBeanRequest");
    }
}
