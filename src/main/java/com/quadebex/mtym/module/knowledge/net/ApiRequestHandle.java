/*
 * Request handle whose isRunning always returns false and whose cancle does nothing.
 */
package com.quadebex.mtym.module.knowledge.net;

import com.shizhefei.mvc.RequestHandle;

public class ApiRequestHandle implements RequestHandle {
    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void cancle() {
    }
}
