// Stand-in for the Baidu Location SDK (not rebuilt): the listener LocationClient reports fixes to.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
