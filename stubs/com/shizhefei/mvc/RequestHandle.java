// Replacement for the MVCHelper library (com.shizhefei:MVCHelper-Library): RequestHandle, a running
// request of a data source ("cancle" is the library's spelling).
package com.shizhefei.mvc;

public interface RequestHandle {

    void cancle();

    boolean isRunning();
}
