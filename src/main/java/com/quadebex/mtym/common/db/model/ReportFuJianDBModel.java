/*
 * Local database row for a report attachment, linked to its draft by reportid. toFujian copies its
 * five fields into a new ReportFuJian bean, so later changes to the bean do not alter this row.
 */
package com.quadebex.mtym.common.db.model;

import com.prilevex.db.Entity;
import com.quadebex.mtym.model.bean.ReportFuJian;

public class ReportFuJianDBModel extends Entity {
    public String reportid;
    public String filename;
    public String filesize;
    public String fileurl;
    public String imgPath;//本地路径

    public ReportFuJian toFujian(){
        ReportFuJian rf = new ReportFuJian();
        rf.reportid = reportid;
        rf.filename = filename;
        rf.filesize = filesize;
        rf.fileurl = fileurl;
        rf.imgPath = imgPath;
        return rf;
    }
}
