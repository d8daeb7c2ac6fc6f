/*
 * Holds two lists of Index entries whose getters never return null. On the first read, each getter
 * creates an empty list and keeps it.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.module.main.work.bean.Index;

import java.util.ArrayList;

public class MainTwoLevenResponse extends BaseResponse {
    private ArrayList<Index> data;
    private ArrayList<Index> data1;

    public ArrayList<Index> getData() {
        // The new list is stored in the field, so items a caller adds to it stay in this response;
        // setData(null) only defers this to the next read.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(ArrayList<Index> data) {
        this.data = data;
    }

    public ArrayList<Index> getData1() {
        if (data1 == null) {
            data1 = new ArrayList<>();
        }
        return data1;
    }

    public void setData1(ArrayList<Index> data1) {
        this.data1 = data1;
    }
}
