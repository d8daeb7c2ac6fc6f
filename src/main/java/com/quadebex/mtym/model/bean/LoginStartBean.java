/*
 * Wraps the reply in data, a LoginType that carries the account's userid, phone, name and imgurl,
 * with two flags telling whether hand login and face login are set up.
 */
package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

/**
 * Reply of userExt/getLoginType: who owns the phone number and which login types they set up.
 */
public class LoginStartBean extends BaseResponse {
    private LoginType data;

    public LoginType getData() {
        return data;
    }

    public void setData(LoginType data) {
        this.data = data;
    }

    public static class LoginType {
        private String userid;
        private String phone;
        private String name;
        private String imgurl;
        private boolean setHandLogin;
        private boolean setFaceLogin;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        /**
         * The is/set pair follows JavaBean naming for a boolean field named setHandLogin, so the
         * property keeps that name. Like any unset boolean field, it defaults to false.
         */
        public boolean isSetHandLogin() {
            return setHandLogin;
        }

        public void setSetHandLogin(boolean setHandLogin) {
            this.setHandLogin = setHandLogin;
        }

        /**
         * Same naming pattern for setFaceLogin.
         */
        public boolean isSetFaceLogin() {
            return setFaceLogin;
        }

        public void setSetFaceLogin(boolean setFaceLogin) {
            this.setFaceLogin = setFaceLogin;
        }
    }
}
