/*
 * Response wrapper that adds a data payload to BaseResponse. The payload groups one showroom order
 * with its flow list and an inner support list, and any of them stays null until set.
 */
package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class ShowRoomOrderDetails extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean is a non-static inner class, so each instance keeps a reference to an enclosing
     * ShowRoomOrderDetails and cannot be created without one.
     */
    public class DataBean {
        public ShowRoomOrderDetailsBean showroomOrder;

        public List<ShowRoomOrderFlowBean> orderFlowList;


        /**
         * Unlike its sibling fields this list is private, so it is reached only through the getter
         * and setter below.
         */
        private List<ShowRoomSupportBean> innerSupportList;

        public List<ShowRoomSupportBean> getInnerSupportList() {
            return innerSupportList;
        }

        public void setInnerSupportList(List<ShowRoomSupportBean> innerSupportList) {
            this.innerSupportList = innerSupportList;
        }

        public ShowRoomOrderDetailsBean getShowroomOrder() {
            return showroomOrder;
        }

        public void setShowroomOrder(ShowRoomOrderDetailsBean showroomOrder) {
            this.showroomOrder = showroomOrder;
        }


        public List<ShowRoomOrderFlowBean> getOrderFlowList() {
            return orderFlowList;
        }

        public void setOrderFlowList(List<ShowRoomOrderFlowBean> orderFlowList) {
            this.orderFlowList = orderFlowList;
        }
    }
}
