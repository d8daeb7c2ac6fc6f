/*
 * Report creation parameters; the three lists start empty rather than null, so approvers, copied
 * users and attachments can be added directly.
 */
package com.quadebex.mtym.model.bean;

import java.util.ArrayList;

/**
 * 类描述：创建汇报传的参数
 */

public class CreateReport {
    public String createid;
    public String plan;
    public String papername;
    public String summary;
    public String companyid;

    public String deptid;
    public int papertype;
    public String createtime;
    public ArrayList<String> approveruserids = new ArrayList<>();

    public ArrayList<String> ccuserids = new ArrayList<>();

    public ArrayList<CreateReportAnnex> annexlist = new ArrayList<>();


}
