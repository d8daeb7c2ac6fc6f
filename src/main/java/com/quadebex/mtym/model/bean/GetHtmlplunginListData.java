/*
 * Plain record of one HTML plugin entry; isshow is a local boolean flag that defaults to false,
 * separate from the int validflag.
 */
package com.quadebex.mtym.model.bean;

public class GetHtmlplunginListData {
    public String companyid;
    public String createid;
    public String createtime;
    public String deleteflag;
    public String htmlpluginid;
    public String linkurl;
    public String plugindesc;
    public String pluginicon;
    public String publishtype;
    public String resourcetype;
    public String showtitle;
    public int validflag;
    public boolean isshow;//是否应该显示
}
