package com.quadebex.mtym.module.person.basic.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of hrUserinfos/getPersonInfo for the dismissal tab.
 */
public class HRDimissioninfo extends BaseResponse {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String applyDimissionDate;
        public String dimissionDate;
        public String dimissionReason;

        public String getApplyDimissionDate() {
            return applyDimissionDate;
        }

        public String getDimissionDate() {
            return dimissionDate;
        }

        public String getDimissionReason() {
            return dimissionReason;
        }
    }
}
