// Stand-in for the Umeng social share SDK 4.x (not rebuilt): settings of a share service.
package com.umeng.socialize.bean;

public class SocializeConfig {
    /** The SDK's own result toasts; the stand-in shows none, so there is nothing to close. */
    public void closeToast() {
    }
}
