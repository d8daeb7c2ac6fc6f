/*
 * Banner entry read from JSON, where fastjson's @JSONField maps server keys such as bannerphoneurl
 * and gotype onto differently named private fields. TYPE_LINK and TYPE_FILE hold the two type
 * strings named here. The getters and setters only read and write their fields.
 */
package com.quadebex.mtym.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Banner implements Serializable {
    public static final String TYPE_LINK = "link";// 网页 / 专题
    public static final String TYPE_FILE = "file";// 文件
    /**
     * With no annotation, id is matched by its own property name.
     */
    private String id;
    /**
     * Parsing matches on the annotation's name string, not the field name, so renaming the field
     * keeps parsing working while changing the string stops it matching the server key.
     */
    @JSONField(name = "bannerphoneurl")
    private String bannerImgUrl;
    @JSONField(name = "gotype")
    private String type;
    @JSONField(name = "bannername")
    private String bannername;
    @JSONField(name = "bannerurl")
    private String bannerUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBannername() {
        return bannername;
    }

    public void setBannername(String bannername) {
        this.bannername = bannername;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
