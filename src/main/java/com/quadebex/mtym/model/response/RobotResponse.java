/*
 * Response whose list of RobotData is private and is reached only through the getData and setData
 * accessors.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.RobotData;

import java.util.List;

public class RobotResponse extends BaseResponse {
    private List<RobotData> data;

    public List<RobotData> getData() {
        return data;
    }

    public void setData(List<RobotData> data) {
        this.data = data;
    }
}
