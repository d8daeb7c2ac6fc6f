/*
 * Exposes a public list of PrivateFileListData entries over the shared response type.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.PrivateFileListData;

import java.util.ArrayList;

public class PrivateFileListResponse extends BaseResponse {
    public ArrayList<PrivateFileListData> data;
}
