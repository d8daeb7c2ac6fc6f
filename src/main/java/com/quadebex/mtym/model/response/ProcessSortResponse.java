package com.quadebex.mtym.model.response;

/**
 * Reply of process/getMyProcessDeptTypeList; nothing reads more than status and msg.
 */
public class ProcessSortResponse extends BaseResponse {
}
