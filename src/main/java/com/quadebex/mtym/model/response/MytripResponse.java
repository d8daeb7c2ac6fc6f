/*
 * Holds a title and a MytripData list without extending BaseResponse.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.MytripData;

import java.util.ArrayList;

public class MytripResponse {

    public String title;
    public ArrayList<MytripData> data;
}
