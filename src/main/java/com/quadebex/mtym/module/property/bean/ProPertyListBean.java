package com.quadebex.mtym.module.property.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of ApiClient.MyPropertyListRequest: the assets (computers) the user is in charge of.
 */
public class ProPertyListBean extends BaseResponse {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One asset: name, code, brand and model, where it is kept, who is in charge, state ("在用" /
     * "停用"), production date, CPU, disk, memory, clock speed, remark and count.
     */
    public static class DataBean {
        public String devname;
        public String devcode;
        public String brandmodel;
        public String saveaddress;
        public String chgperson;
        public String status;
        public String productdate;
        public String cpu;
        public String hdd;
        public String memory;
        public String hz;
        public String remake;
        public String unit;

        public String getDevname() {
            return devname;
        }

        public String getDevcode() {
            return devcode;
        }

        public String getBrandmodel() {
            return brandmodel;
        }

        public String getSaveaddress() {
            return saveaddress;
        }

        public String getChgperson() {
            return chgperson;
        }

        public String getStatus() {
            return status;
        }

        public String getProductdate() {
            return productdate;
        }

        public String getCpu() {
            return cpu;
        }

        public String getHdd() {
            return hdd;
        }

        public String getMemory() {
            return memory;
        }

        public String getHz() {
            return hz;
        }

        public String getRemake() {
            return remake;
        }

        public String getUnit() {
            return unit;
        }
    }
}
