package com.quadebex.mtym.module.person.basic.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of hrUserinfos/getPersonInfo for the contract tab.
 */
public class HRContractinfo extends BaseResponse {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String contractStartDate;
        public String contractType;
        public String contractSignDate;
        public String contractStopDate;

        public String getContractStartDate() {
            return contractStartDate;
        }

        public String getContractType() {
            return contractType;
        }

        public String getContractSignDate() {
            return contractSignDate;
        }

        public String getContractStopDate() {
            return contractStopDate;
        }
    }
}
