/*
 * Holds a server envelope whose data carries the token address plus appid, appsecret, systemID and
 * version, which correspond by name to the values TravelGetTokenRequestBean's constructors take.
 */
package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

/**
 * Reply of ApiClient.getTravelTokenUrlRequest: where and with which credentials to ask the travel
 * platform for a token.
 */
public class TravelInfoBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Fields are public and have no setters, so they are filled directly; each stays null until
     * set.
     */
    public static class DataBean {
        public String tokenURL;
        public String appid;
        public String appsecret;
        public String systemID;
        public String version;

        public String getTokenURL() {
            return tokenURL;
        }

        public String getAppid() {
            return appid;
        }

        public String getAppsecret() {
            return appsecret;
        }

        public String getSystemID() {
            return systemID;
        }

        public String getVersion() {
            return version;
        }
    }
}
