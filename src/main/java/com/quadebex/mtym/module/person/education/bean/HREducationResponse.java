/*
 * Response type for education records. getData can return null when unset, and
 * PersonEducationFragment treats that as an empty list.
 */
package com.quadebex.mtym.module.person.education.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class HREducationResponse extends BaseResponse {

    private List<HREducation> data;

    public List<HREducation> getData() {
        return data;
    }

    public void setData(List<HREducation> data) {
        this.data = data;
    }
}
