/*
 * Serializable record of one information item: title, image, content, its category id in
 * infotypeid, and int status, homepage and read-count fields.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class InfoByTypeData implements Serializable {

    private static final long serialVersionUID = 1200043969205403821L;
    public String id;
    public String title;
    public String imgurl;
    public String time;
    public String content;
    public String infotypeid;//所属分类
    public String companyid;
    public String createid;
    public String createtime;
    public int status;
    public int ishomepage;
    public int readamount;
}
