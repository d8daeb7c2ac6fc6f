/*
 * Response with an UploadFileResult in data, plus a title string and an int result.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.UploadFileResult;

public class UploadFileResponse extends BaseResponse {
    public UploadFileResult data;
    public String title;
    public int result;
}
