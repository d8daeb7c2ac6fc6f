/*
 * Response with two separate Task lists, one in data and one in data1.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.Task;

import java.util.ArrayList;

public class TaskResponse extends BaseResponse {
    public ArrayList<Task> data;

    public ArrayList<Task> data1;
}
