package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of showroomOrder/orderCount: the days ("yyyy-MM-dd HH:mm:ss") that have orders.
 */
public class ShowRoomPointCountBean extends BaseResponse {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String day;

        public String getDay() {
            return day;
        }
    }
}
