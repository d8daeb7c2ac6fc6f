/*
 * Response whose data is a UserSession made of companyid, sessionid and userid strings.
 */
package com.quadebex.mtym.model.response;

public class SessionResponse extends BaseResponse {
    public UserSession data;

    public static class UserSession {
        public String companyid;

        public String sessionid;

        public String userid;
    }
}
