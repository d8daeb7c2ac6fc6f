/*
 * Pairs the shared BaseResponse fields with one FileEntity in data, which the detail fragment
 * reads when status is 0.
 */
package com.quadebex.mtym.module.knowledge.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.knowledge.bean.FileEntity;

public class FileEntityResponse extends BaseResponse {
    public FileEntity data;
}
