/*
 * Local storage access for work-report drafts, their attachments and the contacts last chosen for
 * a draft. Drafts and contacts belong to a user through createid, read from App.EASEUSER, while
 * attachments are keyed by the draft's reportid, so deleteCaogao clears both tables for one id.
 * Every value put into the SQL text first passes through escape, which doubles single quotes.
 */
package com.quadebex.mtym.common.db.dal;

import com.prilevex.db.Database;
import com.prilevex.db.Entity;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.db.model.ReportCaoGaoDBModel;
import com.quadebex.mtym.common.db.model.ReportContactsDBModel;
import com.quadebex.mtym.common.db.model.ReportFuJianDBModel;
import com.quadebex.mtym.model.bean.ReportFuJian;
import com.quadebex.mtym.model.bean.WorkReport;

import java.util.ArrayList;

public class ReportCaoGaoDal extends Database {

    //获取草稿首页列表
    public static ArrayList<WorkReport> getReportCaogao(){
        // Builds summary WorkReport items for the draft list and marks each one as a draft.
        ArrayList<Entity> list = dataAccess.select(ReportCaoGaoDBModel.class,
                String.format("SELECT * FROM ReportCaoGaoDBModel WHERE createid = '%s' ", escape(App.EASEUSER.getUserid())));
        if(list != null && !list.isEmpty()){
            ArrayList<WorkReport> caogaoList = new ArrayList<>();
            for(int i = 0; i < list.size(); i++){
                WorkReport work = new WorkReport();
                work.draft = true;
                // The draft's reportid becomes the item's id, which is the key that
                // getCaogaoDetail, getReportFujian and deleteCaogao take.
                work.id = ((ReportCaoGaoDBModel) list.get(i)).reportid;
                work.papername = ((ReportCaoGaoDBModel) list.get(i)).title;
                work.papertype = ((ReportCaoGaoDBModel) list.get(i)).papertype;
                work.time = ((ReportCaoGaoDBModel) list.get(i)).dateStr;
                caogaoList.add(work);
            }
            return caogaoList;
        }
        // No rows give null rather than an empty list, so callers must check for null.
        return null;
    }

    //获取某草稿详情
    public static ReportCaoGaoDBModel getCaogaoDetail(String reportid){
        // Returns whatever selectOne yields for this reportid, cast to the draft model.
        return (ReportCaoGaoDBModel) dataAccess.selectOne(ReportCaoGaoDBModel.class, String.format("SELECT * FROM ReportCaoGaoDBModel WHERE reportid = '%s'", escape(reportid)));

    }

    //获取草稿附件列表
    public static ArrayList<ReportFuJian> getReportFujian(String reportid){
        ArrayList<Entity> list = dataAccess.select(ReportFuJianDBModel.class, String.format("SELECT * FROM ReportFuJianDBModel WHERE reportid = '%s' ", escape(reportid)));
        if(list !=null && !list.isEmpty()){
            ArrayList<ReportFuJian> fujianList = new ArrayList<>();
            for(int i = 0; i < list.size(); i++){
                // Each row is turned into a ReportFuJian bean by the model's own toFujian copy.
                ReportFuJian fujian = ((ReportFuJianDBModel) list.get(i)).toFujian();
                fujianList.add(fujian);
            }
            return fujianList;
        }
        return null;
    }

    //删除草稿
    public static void deleteCaogao(String reportid){
        // Runs two separate statements: first the draft row, then every attachment row with the
        // same reportid.
        String sql = String.format("DELETE FROM ReportCaoGaoDBModel WHERE reportid = '%s'", escape(reportid));
        dataAccess.execute(sql);

        String sql1 = String.format("DELETE FROM ReportFuJianDBModel WHERE reportid = '%s'", escape(reportid));
        dataAccess.execute(sql1);//清空本地草稿附件信息
    }

    //删除草稿附件
    public static void deleteFujian(String reportid){
        // Removes only the attachment rows and leaves the draft row itself in place.
        String sql = String.format("DELETE FROM ReportFuJianDBModel WHERE reportid = '%s'", escape(reportid));
        dataAccess.execute(sql);
    }

    //获取草稿的上次选择的批阅人和抄送人信息
    public static ReportContactsDBModel getContacts(){
        // Reads one contacts row for the current user, holding the reviewers and copy recipients
        // chosen last time.
        return (ReportContactsDBModel) dataAccess.selectOne(ReportContactsDBModel.class, String.format("SELECT * FROM ReportContactsDBModel WHERE createid = '%s' ", escape(App.EASEUSER.getUserid())));
    }

    // doubles single quotes so the value stays inside the quoted SQL literal
    private static String escape(String value){
        // Example: a'b becomes a''b, so the quote cannot end the SQL literal early.
        return value == null ? null : value.replace("'", "''");
    }

}
