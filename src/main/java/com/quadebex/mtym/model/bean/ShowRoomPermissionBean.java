package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

/**
 * Reply of showroomOrder/auth: which showroom tabs the user may see, each "true" or "false".
 */
public class ShowRoomPermissionBean extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public String apply;
        public String total;
        public String waiter;
        public String notice;

        public String getApply() {
            return apply;
        }

        public String getTotal() {
            return total;
        }

        public String getWaiter() {
            return waiter;
        }

        public String getNotice() {
            return notice;
        }
    }
}
