package com.quadebex.mtym.model.response;

import java.util.List;

/**
 * Reply of label/getLabelDetail: the annotation's head in data and its pages in data1, each page
 * an image with its voice notes.
 */
public class AnnotationInfoResponse extends BaseResponse {
    public LabelListResponse.Label data;
    public List<LabelData> data1;

    public static class LabelData {
        public String labelurl;
        public List<LabelSoundList> labelSoundList;
    }

    public static class LabelSoundList {
        public String soundurl;
        public String spendtime;
    }
}
