/*
 * Response bean holding a list of records, each made of five string fields with plain getters and
 * setters.
 */
package com.quadebex.mtym.module.person.basic.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class HRAttendanceinfo extends BaseResponse {


    /**
     * This list may be null or empty. Nothing here checks it or sets a default, so callers must
     * guard before reading any element.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The fields are package-private and have no initializer, so each stays null until its
         * setter is called or it is filled by reflection.
         */
        String emploreeCard;
        String attendanceType;
        String attendanceClass;
        String isFixRest;
        String officePlace;

        public String getEmploreeCard() {
            return emploreeCard;
        }

        public void setEmploreeCard(String emploreeCard) {
            this.emploreeCard = emploreeCard;
        }

        public String getAttendanceType() {
            return attendanceType;
        }

        public void setAttendanceType(String attendanceType) {
            this.attendanceType = attendanceType;
        }

        public String getAttendanceClass() {
            return attendanceClass;
        }

        public void setAttendanceClass(String attendanceClass) {
            this.attendanceClass = attendanceClass;
        }

        public String getIsFixRest() {
            return isFixRest;
        }

        public void setIsFixRest(String isFixRest) {
            this.isFixRest = isFixRest;
        }

        public String getOfficePlace() {
            return officePlace;
        }

        public void setOfficePlace(String officePlace) {
            this.officePlace = officePlace;
        }
    }
}
