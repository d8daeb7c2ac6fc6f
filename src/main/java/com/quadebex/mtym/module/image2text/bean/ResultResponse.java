/*
 * Extends the base response with a WordBean list, an integer count, and version, sid and error
 * strings.
 */
package com.quadebex.mtym.module.image2text.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.ArrayList;

public class ResultResponse extends BaseResponse {
    public ArrayList<WordBean> prism_wordsInfo;
    public int prism_wnum;
    public String prism_version;
    public String error_msg;
    public String sid;
    public String error_code;
}
