// Stand-in for the Dahua play SDK (not rebuilt): a DSS real-time camera.
package com.mm.Api;

public class DPSRTCamera extends Camera {
    private final DPSRTCameraParam param;

    public DPSRTCamera(DPSRTCameraParam param) {
        this.param = param;
    }

    /** The platform session handle the stream is fetched with, or null. */
    public String getDpHandle() {
        return param.dpHandle;
    }
}
