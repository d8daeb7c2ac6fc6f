/*
 * Upload reply holding a result code, title, message and returned data.
 */
package com.quadebex.mtym.model.bean;

/**
 * 类描述：base64图片上传的response
 */

public class Base64UploadServetResponse {
    public String title;
    public int result;
    public Base64UploadServletData data;
    public String msg;
}
