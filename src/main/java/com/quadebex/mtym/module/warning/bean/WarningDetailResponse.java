/*
 * Holds the reply for one warning's detail, with data nesting the warning and its list of
 * comments.
 */
package com.quadebex.mtym.module.warning.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of one warning's detail: the warning itself (wc) and its comments.
 */
public class WarningDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only getters and setters; nothing is checked, so a reply without data gives null from
     * getData, and a missing field gives null from its getter.
     */
    public static class DataBean {
        private Warning wc;
        private List<WarningComment> comments;

        public Warning getWc() {
            return wc;
        }

        public void setWc(Warning wc) {
            this.wc = wc;
        }

        public List<WarningComment> getComments() {
            return comments;
        }

        public void setComments(List<WarningComment> comments) {
            this.comments = comments;
        }
    }
}
