package com.quadebex.mtym.model.bean;

/**
 * Latest app version published on the server (entity of AppVersionResponse).
 */
public class AppVersion {
    public String versioncode;
    public String versionName;
    public String updateurl;
    public String updateinfo;
    /**
     * 1 = forced update, the dialog has no cancel.
     */
    public int isornoJR;
}
