// Stand-in for the Umeng social share SDK 4.x (not rebuilt): the share service a result belongs to.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String mDescriptor;

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }
}
