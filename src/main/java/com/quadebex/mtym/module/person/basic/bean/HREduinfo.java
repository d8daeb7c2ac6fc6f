package com.quadebex.mtym.module.person.basic.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of hrUserinfos/getPersonInfo for the education tab: first and continuing education.
 */
public class HREduinfo extends BaseResponse {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String education;
        public String major;
        public String college;
        public String graduateDate;
        public String continueEducation;
        public String continueMajor;
        public String continueCollege;
        public String continueGraduateDate;

        public String getEducation() {
            return education;
        }

        public String getMajor() {
            return major;
        }

        public String getCollege() {
            return college;
        }

        public String getGraduateDate() {
            return graduateDate;
        }

        public String getContinueEducation() {
            return continueEducation;
        }

        public String getContinueMajor() {
            return continueMajor;
        }

        public String getContinueCollege() {
            return continueCollege;
        }

        public String getContinueGraduateDate() {
            return continueGraduateDate;
        }
    }
}
