/*
 * Response model holding a list of HRFamilyMember entries in data, alongside whatever BaseResponse
 * carries; getData returns exactly the list last passed to setData, or null.
 */
package com.quadebex.mtym.module.person.family.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class HRFamilyResponse extends BaseResponse {


    private List<com.quadebex.mtym.module.person.family.bean.HRFamilyMember> data;

    public List<com.quadebex.mtym.module.person.family.bean.HRFamilyMember> getData() {
        return data;
    }

    public void setData(List<com.quadebex.mtym.module.person.family.bean.HRFamilyMember> data) {
        this.data = data;
    }

}
