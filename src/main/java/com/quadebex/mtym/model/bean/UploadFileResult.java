/*
 * Holds an uploaded file's id, URL, image URL and size, all as strings.
 */
package com.quadebex.mtym.model.bean;

public class UploadFileResult {
    public String id;
    public String url;
    public String imgurl;
    public String size;
}
