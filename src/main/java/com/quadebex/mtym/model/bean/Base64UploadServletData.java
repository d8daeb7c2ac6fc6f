/*
 * Serializable upload result whose four fields, size included, are all strings.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

/**
 * 类描述：base64图片上传返回值的数据类
 */

public class Base64UploadServletData implements Serializable {
    private static final long serialVersionUID = 1200043969205403821L;
    public String url;
    public String id;
    public String size;
    public String imgurl;
}
