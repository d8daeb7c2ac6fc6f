/*
 * Serializable holder for one comment on a warning. getContent(Activity) is the only way to read
 * the text. It passes the raw content through StringUtil.getDynamicContent, turns each AtusersBean
 * into an EaseUser with a name and userid, and hands both to AtUserTools.formatAtUserContent to
 * build a SpannableString. getAtusers never returns null, which lets getContent loop over it
 * without a check.
 */
package com.quadebex.mtym.module.warning.bean;

import android.app.Activity;
import android.text.SpannableString;

import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.utils.StringUtil;
import com.quadebex.mtym.model.bean.EaseUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WarningComment implements Serializable {

    private String id;
    private int zbid;
    private String createid;
    private String createtime;
    private String createname;
    private String topparid;
    private String createimg;
    private String isreply;
    private String content;
    private String reluserid;
    private String relusername;
    /**
     * An int that reads 0 until set, while isreply is kept as a String.
     */
    private int isanonymous;
    private List<AtusersBean> atusers;
    private int replycount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A new EaseUser list is built on each call, so the result always reflects the current
     * atusers. An empty or unset atusers list passes an empty list.
     */
    public SpannableString getContent(Activity activity) {
        String dynamicContent = StringUtil.getDynamicContent(content);
        ArrayList<EaseUser> atUsers = new ArrayList<>();
        // Loops over getAtusers() rather than the field, so a null atusers list just means no
        // iterations.
        for (AtusersBean atUser : getAtusers()) {
            // Only name and userid are copied, and every other EaseUser field keeps its default.
            EaseUser object = new EaseUser();
            object.setName(atUser.name);
            object.setUserid(atUser.userid);
            atUsers.add(object);
        }
        return AtUserTools.formatAtUserContent(activity, atUsers, dynamicContent);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getZbid() {
        return zbid;
    }

    public void setZbid(int zbid) {
        this.zbid = zbid;
    }

    public String getCreateid() {
        return createid;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public String getCreateimg() {
        return createimg;
    }

    public void setCreateimg(String createimg) {
        this.createimg = createimg;
    }

    public String getIsreply() {
        return isreply;
    }

    public void setIsreply(String isreply) {
        this.isreply = isreply;
    }

    public String getTopparid() {
        return topparid;
    }

    public void setTopparid(String topparid) {
        this.topparid = topparid;
    }

    public String getReluserid() {
        return reluserid;
    }

    public void setReluserid(String reluserid) {
        this.reluserid = reluserid;
    }

    public String getRelusername() {
        return relusername;
    }

    public void setRelusername(String relusername) {
        this.relusername = relusername;
    }

    public int getIsanonymous() {
        return isanonymous;
    }

    public void setIsanonymous(int isanonymous) {
        this.isanonymous = isanonymous;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public List<AtusersBean> getAtusers() {
        // The empty list returned for null is new and not stored, so items added to it never reach
        // this object; when the field is set, the stored list itself is returned.
        if (atusers == null) {
            return new ArrayList<>();
        } else {
            return atusers;
        }
    }

    public void setAtusers(List<AtusersBean> atusers) {
        this.atusers = atusers;
    }

    /**
     * The outer class reads name and userid directly, which Java allows for private members of a
     * nested class.
     */
    public static class AtusersBean implements Serializable {

        private String userid;
        private String name;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
