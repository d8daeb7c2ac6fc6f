/*
 * Exposes a public list of Department entries alongside the shared response fields.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.Department;

import java.util.ArrayList;

public class DepartmentListResponse extends BaseResponse {
    public ArrayList<Department> data;
}
