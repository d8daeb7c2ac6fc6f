package com.quadebex.mtym.model.response;

import java.util.List;

/**
 * Reply of process/getMyProcessDeptTypeList: the categories (top departments) of the processes
 * the user takes part in, each with the id the process lists filter by (topdeptid) and its name.
 */
public class ProcessSortResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
