/*
 * Holds the parsed reply, with BaseResponse's members plus data, which wraps the two strings that
 * start and identify a face check.
 */
package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

/**
 * Reply of userExt/getAiFaceToken: the token that starts a face check and the id of that check.
 */
public class FaceLoginTokenBean extends BaseResponse {
    private FaceToken data;

    public FaceToken getData() {
        return data;
    }

    public void setData(FaceToken data) {
        this.data = data;
    }

    /**
     * Each field has a plain getter and setter, so bean-based JSON mappers can read and write
     * verifyToken and requestId by those names.
     */
    public static class FaceToken {
        private String verifyToken;
        private String requestId;

        public String getVerifyToken() {
            return verifyToken;
        }

        public void setVerifyToken(String verifyToken) {
            this.verifyToken = verifyToken;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }
    }
}
