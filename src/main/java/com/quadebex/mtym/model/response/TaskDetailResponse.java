/*
 * Response carrying one TaskDetail in its public data field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.TaskDetail;

public class TaskDetailResponse extends BaseResponse {
    public TaskDetail data;
}
