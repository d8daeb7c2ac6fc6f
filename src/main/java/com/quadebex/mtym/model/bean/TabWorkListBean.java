package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of index/getIndexList and index/searchIndex: the work-app tiles.
 */
public class TabWorkListBean extends BaseResponse {
    public List<MainTab> data;

    public List<MainTab> getData() {
        return data;
    }
}
