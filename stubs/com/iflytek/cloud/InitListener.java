// Stand-in for the iFlytek MSC speech SDK (not rebuilt): told when the engine is ready (0 = success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
