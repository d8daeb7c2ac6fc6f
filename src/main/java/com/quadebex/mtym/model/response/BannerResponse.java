package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.Banner;

import java.util.List;

/**
 * Reply of banner/getPageB: the home page banners.
 */
public class BannerResponse extends BaseResponse {
    public List<Banner> data;

    public List<Banner> getData() {
        return data;
    }
}
