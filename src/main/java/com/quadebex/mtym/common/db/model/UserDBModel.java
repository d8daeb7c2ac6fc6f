/*
 * Local database row for a user, with conversion in both directions to the EaseUser bean.
 * createEntity copies a bean into a new row, and toUser builds a new bean from a row. Nested
 * UserInfos and SortToken data are flattened into plain columns on the way in and rebuilt as fresh
 * objects on the way out. autoID, inherited from Entity, is carried across in both directions.
 */
package com.quadebex.mtym.common.db.model;

import com.prilevex.db.Entity;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.SortToken;
import com.quadebex.mtym.model.bean.UserInfos;

/**
 * 用户表
 */
public class UserDBModel extends Entity {

    public String id;//用户id
    public String name;//用户姓名
    public String password;//用户密码
    public String email;//用户邮箱
    public String phone;//用户手机
    public String wechat;//用户微信
    public String qq;//用户QQ
    public String birthday;//用户生日
    public String hobby;//用户爱好
    public String constellation;//用户星座
    public String imgurl;//头像Url
    public String fontsize;//字体
    public String companyid;//公司id
    public String sessionid;//会话ID
    public String deptid;//部门ID
    public String position;//职务
    public String deptname;//部门名称
    public int deleteflag;//是否被删除 0未删除 1
    public String status;//用户状态 0不在线 1在线
    
    /**
     * 排序字段A-Z 点击排序的key
     */
    public String sortKey = "";

    /**
     * 用户名的首字母
     */
    public String letter;

    /**
     * The empty-text defaults matter when createEntity finds no SortToken: simpleSpell, wholeSpell
     * and sortKey then stay empty rather than null.
     */
    public String simpleSpell = "";

    public String wholeSpell = "";

    public String jobNumber = "";

    public String yglb = "";
    public String standUserid = "";
    public String originUserid = "";

    /**
     * Birthday, hobby and constellation are read only when getUserinfos is non-null, and the three
     * sort fields only when getSortToken is non-null; otherwise those columns keep their field
     * defaults.
     */
    public static UserDBModel createEntity(EaseUser edp){
        UserDBModel dpm = new UserDBModel();
        dpm.autoID = edp.getAutoID();
        dpm.id = edp.getUserid();
        dpm.name = edp.getName();
        dpm.password = edp.getPassword();
        dpm.email = edp.getEmail();
        dpm.phone = edp.getPhone();
        dpm.wechat = edp.getWechat();
        dpm.qq = edp.getQq();
        if(edp.getUserinfos() != null){
            dpm.birthday = edp.getUserinfos().birthday;
            dpm.hobby = edp.getUserinfos().hobby;
            dpm.constellation = edp.getUserinfos().constellation;
        }
        dpm.imgurl = edp.getImgurl();
        dpm.fontsize = edp.getFontsize();
        dpm.companyid = edp.getCompanyid();
        dpm.sessionid = edp.getSessionid();
        dpm.position = edp.getPosition();
        dpm.deleteflag = edp.getDeleteflag();
        dpm.status = edp.getUserstatus();
        dpm.letter = edp.getLetter();
        dpm.deptid = edp.getDeptid();
        dpm.deptname = edp.getDeptname();
        // Example: a bean with no SortToken leaves sortKey, simpleSpell and wholeSpell as empty
        // strings, and a later toUser then builds a SortToken holding three empty strings.
        if(edp.getSortToken() != null){
            dpm.sortKey = edp.getSortToken().sortKey;
            dpm.simpleSpell = edp.getSortToken().simpleSpell;
            dpm.wholeSpell = edp.getSortToken().wholeSpell;
        }
        // These four assignments replace the empty-text defaults with whatever the getters return,
        // including null.
        dpm.jobNumber = edp.getJobnumber();
        dpm.yglb = edp.getYglb();
        dpm.standUserid = edp.getStandUserid();
        dpm.originUserid = edp.getOriginUserid();
        return dpm;
    }

    /**
     * Always attaches new UserInfos and SortToken objects, so callers can read getUserinfos() and
     * getSortToken() without a null check, even when the row came from a bean that had neither.
     */
    public EaseUser toUser(){
        EaseUser user = new EaseUser();
        user.setAutoID(this.autoID);
        user.setUserid(this.id);
        user.setName(this.name);
        user.setPassword(this.password);
        user.setEmail(this.email);
        user.setPhone(this.phone);
        user.setWechat(this.wechat);
        user.setQq(this.qq);
        user.setUserinfos(new UserInfos());
        user.getUserinfos().birthday = this.birthday;
        user.getUserinfos().constellation = this.constellation;
        user.getUserinfos().hobby = this.hobby;
        user.setImgurl(this.imgurl);
        // imgurl sets both the image URL and the avatar, so after this conversion the two hold the
        // same value.
        user.setAvatar(this.imgurl);
        user.setFontsize(this.fontsize);
        user.setCompanyid(this.companyid);
        user.setSessionid(this.sessionid);
        user.setPosition(this.position);
        user.setDeleteflag(this.deleteflag);
        user.setUserstatus(this.status);
        user.setLetter(this.letter);
        user.setDeptid(this.deptid);
        user.setDeptname(this.deptname);
        user.setSortToken(new SortToken());
        user.getSortToken().sortKey = this.sortKey;
        user.getSortToken().simpleSpell = this.simpleSpell;
        user.getSortToken().wholeSpell = this.wholeSpell;
        user.setJobnumber(this.jobNumber);
        user.setYglb(this.yglb);
        user.setOriginUserid(this.originUserid);
        user.setStandUserid(this.standUserid);
        return user;
    }
}
