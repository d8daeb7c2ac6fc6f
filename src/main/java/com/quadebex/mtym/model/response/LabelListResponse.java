/*
 * Models a list of items, each pairing one Label with its list of LabelUrl entries. All three
 * nested types are plain public-field holders with no behaviour.
 */
package com.quadebex.mtym.model.response;

import java.util.List;

public class LabelListResponse extends BaseResponse {


    public List<DataItem> data;

    public static class DataItem {
        public Label label;
        public List<LabelUrl> labelUrlList;
    }

    /**
     * Every field here, labelSoundList included, is declared as a String rather than a collection.
     */
    public static class LabelUrl {
        public String id;
        public String labelid;
        public String labelurl;
        public String remark;
        public String createtime;
        public String labelSoundList;
    }

    public static class Label {
        public String id;
        public String createtime;
        public String createid;
        public String createname;
        public String createurl;
        public String createdeptid;
        public String createdeptname;
        public String remark;
        /**
         * This is the only int field in Label, so it reads 0 unless set.
         */
        public int deleteflag;
        public String sourceid;
        public String sourcename;
        public String companyid;
    }
}
