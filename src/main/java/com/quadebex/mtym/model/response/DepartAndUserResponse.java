/*
 * Carries one DepartAndUser object and a separate list of Department entries as two public payload
 * fields.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.DepartAndUser;
import com.quadebex.mtym.model.bean.Department;

import java.util.ArrayList;

public class DepartAndUserResponse extends BaseResponse {
    public DepartAndUser data;
    public ArrayList<Department> data1;
}
