/*
 * Wraps one PersonalAttendance object behind a getter and a setter; the getter returns null until
 * setData is called.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.PersonalAttendance;

public class PersonalAttendanceResponse extends BaseResponse {

    private PersonalAttendance data;

    public PersonalAttendance getData() {
        return data;
    }

    public void setData(PersonalAttendance data) {
        this.data = data;
    }
}
