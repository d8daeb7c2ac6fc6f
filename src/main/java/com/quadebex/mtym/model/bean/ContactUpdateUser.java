/*
 * Contact data that createUser copies onto an EaseUser, filling the one passed in or a new one
 * when null, then adding a sort token built from the name.
 */
package com.quadebex.mtym.model.bean;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.telravo.util.HanziToPinyin;
import com.quadebex.mtym.common.tools.Tools;

import java.util.ArrayList;

public class ContactUpdateUser {
    public String userid;
    public String name;
    public String phone;
    public String letter;
    public String imgurl;
    public String companyid;
    public String status;
    public String deptid;
    public String deptname;
    public String position;

    @SuppressLint("DefaultLocale")
    public EaseUser createUser(EaseUser u) {
        // Every field is copied even when null, so reusing an existing user overwrites values it
        // already held.
        if (u == null) {
            u = new EaseUser();
        }
        u.setUserid(userid);
        u.setName(name);
        u.setCompanyid(companyid);
        u.setPhone(phone);
        u.setLetter(letter);
        u.setImgurl(imgurl);
        u.setAvatar(imgurl);
        u.setPosition(position);
        u.setUserstatus(status);
        u.setDeptid(deptid);
        u.setDeptname(deptname);

        StringBuilder builder = new StringBuilder();
        if (u.getName() != null) {
            // Each token adds its source then its target, upper-cased with the default locale,
            // into one string that Tools.parseSortKey turns into the sort token; a null name
            // leaves that string empty.
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(u.getName());
            for (int j = 0; j < tokens.size(); j++) {

                builder.append(tokens.get(j).source.toUpperCase());
                builder.append(tokens.get(j).target.toUpperCase());
            }
        }
        u.setSortToken(Tools.parseSortKey(builder.toString()));
        // Only a non-empty letter is upper-cased; null or empty stays as copied.
        if (!TextUtils.isEmpty(u.getLetter())) {
            u.setLetter(u.getLetter().toUpperCase());
        }
        return u;
    }
}
