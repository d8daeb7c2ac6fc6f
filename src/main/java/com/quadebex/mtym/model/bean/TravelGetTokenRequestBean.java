package com.quadebex.mtym.model.bean;

/**
 * Body posted (as JSON) to the travel platform's token address: the app credentials, the system id
 * and the interface version.
 */
public class TravelGetTokenRequestBean {
    private DataBean data;
    private String systemID;
    private String version;

    public TravelGetTokenRequestBean(DataBean data, String systemID, String version) {
        this.data = data;
        this.systemID = systemID;
        this.version = version;
    }

    public DataBean getData() {
        return data;
    }

    public String getSystemID() {
        return systemID;
    }

    public String getVersion() {
        return version;
    }

    public static class DataBean {
        private String appid;
        private String appsecret;

        public DataBean(String appid, String appsecret) {
            this.appid = appid;
            this.appsecret = appsecret;
        }

        public String getAppid() {
            return appid;
        }

        public String getAppsecret() {
            return appsecret;
        }
    }
}
