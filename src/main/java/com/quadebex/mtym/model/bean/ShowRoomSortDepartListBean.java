/*
 * Holds one DataBean per department in data. tookCount and totalCount are text, so comparing them
 * or computing a share such as 3 of 12 needs parsing to numbers first.
 */
package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of showroomOrder/countInfo: per department, orders taken out of the total.
 */
public class ShowRoomSortDepartListBean extends BaseResponse {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String deptId;
        public String deptName;
        public String tookCount;
        public String totalCount;

        public String getDeptId() {
            return deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getTookCount() {
            return tookCount;
        }

        public String getTotalCount() {
            return totalCount;
        }
    }
}
