package com.quadebex.mtym.module.main.work.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.ArrayList;

/**
 * Reply of index/getIndexList and index/getHomePageIndex: the work-app tree.
 */
public class GetAllListResponse extends BaseResponse {
    public ArrayList<Index> data;
}
