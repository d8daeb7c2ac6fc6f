/*
 * Filters in-memory user and contact lists by a keyword and returns the matches in input order.
 * For EaseUser lists, the keyword's first character picks the mode: a Latin letter leads to
 * case-insensitive checks of name and pinyin tokens, and anything else leads to substring checks
 * of name, phone and initial letter. The three-argument search can limit results to departments
 * and also matches job number and position. The two-argument search skips users without a
 * department id. The ContactUser search matches user name, initial letter or any phone number.
 */
package com.quadebex.mtym.common.tools;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.main.contact.bean.ContactUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.Locale;
import java.util.regex.Pattern;

public class SearchTools {
    /**
     * 从用户信息中搜索
     *
     * @param mPersons 用户列表
     * @param keywords 关键字
     * @param deptids 部门id，为空时不限部门
     * @return 匹配的用户
     */
    @SuppressLint("DefaultLocale")
    public static ArrayList<EaseUser> searchUser(ArrayList<EaseUser> mPersons, String keywords, String deptids) {
        ArrayList<EaseUser> mPersonesSearch = new ArrayList<EaseUser>();
        // A user is added only if it is new to this set, so a user matching on several checks
        // is added once.
        Set<EaseUser> jobSet = Collections.newSetFromMap(new IdentityHashMap<EaseUser, Boolean>());
        // Empty input returns an empty list before keywords.substring runs, so taking the first
        // character cannot fail.
        if (TextUtils.isEmpty(keywords) || mPersons == null || mPersons.isEmpty()) {
            return mPersonesSearch;
        }

        // Only the first character decides the mode: "Li" goes to the pinyin branch, while "138"
        // or a Chinese character goes to the plain substring branch.
        if (Pattern.compile("[a-zA-Z]").matcher(keywords.substring(0, 1)).matches()) {
            for (EaseUser personRes : mPersons) {

                if (personRes == null) {
                    continue;
                }

                // The filter uses String.contains, so deptids can hold several ids in one string.
                // A user passes when its dept id occurs anywhere in that string.
                if (!TextUtils.isEmpty(deptids)) {
                    if (personRes.getDeptid() == null || !deptids.contains(personRes.getDeptid()))
                        continue;
                }

                // Spaces are stripped from sortKey before matching, so a sortKey of "zhang san"
                // matches "zhangs". getSortToken and its fields are dereferenced without checks
                // once the name is non-empty. Job numbers are compared with both sides
                // upper-cased.
                if (!TextUtils.isEmpty(personRes.getName()) && (
                        (personRes.getName().toLowerCase(Locale.CHINESE).contains(keywords.toLowerCase(Locale.CHINESE)))
                                || personRes.getSortToken().sortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(keywords.toLowerCase(Locale.CHINESE))
                                || personRes.getSortToken().simpleSpell.toLowerCase(Locale.CHINESE).contains(keywords.toLowerCase(Locale.CHINESE))
                                || personRes.getSortToken().wholeSpell.toLowerCase(Locale.CHINESE).contains(keywords.toLowerCase(Locale.CHINESE))
                                || (personRes.getJobnumber() != null && personRes.getJobnumber().toUpperCase().contains(keywords.toUpperCase())))) {
                    //匹配姓名、拼音或工号
                    if (jobSet.add(personRes)) {
                        mPersonesSearch.add(personRes);
                    }
                }

                // Position is checked on its own, even when the name check already matched. The
                // jobSet test above keeps that user from appearing twice.
                if (!TextUtils.isEmpty(personRes.getPosition()) && (personRes.getPosition().toLowerCase(Locale.CHINESE).contains(keywords.toLowerCase(Locale.CHINESE)))) {
                    //匹配职位
                    if (jobSet.add(personRes)) {
                        mPersonesSearch.add(personRes);
                    }
                }
            }
        } else {
            for (EaseUser personRes : mPersons) {

                if (personRes == null) {
                    continue;
                }

                if (!TextUtils.isEmpty(deptids)) {
                    if (personRes.getDeptid() == null || !deptids.contains(personRes.getDeptid()))
                        continue;
                }
                // Name and phone must both be non-null for any of these checks to run. Name and
                // phone matching is case-sensitive, while the letter and job number are compared
                // upper-cased.
                if (personRes.getName() != null && personRes.getPhone() != null && (personRes.getName().contains(keywords)
                        || personRes.getPhone().contains(keywords)
                        || personRes.getLetter().contains(keywords.toUpperCase())
                        || (personRes.getJobnumber() != null && personRes.getJobnumber().toUpperCase().contains(keywords.toUpperCase())))) {
                    if (jobSet.add(personRes)) {
                        mPersonesSearch.add(personRes);
                    }
                }
                // This position check is case-sensitive, unlike the one in the letter branch.
                if (!TextUtils.isEmpty(personRes.getPosition()) && (personRes.getPosition().contains(keywords))) {
                    if (jobSet.add(personRes)) {
                        mPersonesSearch.add(personRes);
                    }
                }
            }
        }
        return mPersonesSearch;
    }

    /**
     * 搜索联系人
     *
     * @param list 联系人列表
     * @param keyword 关键字
     * @return 匹配的联系人
     */
    @SuppressLint("DefaultLocale")
    public static ArrayList<ContactUser> searchUser(List<ContactUser> list, String keyword) {
        ArrayList<ContactUser> seList = new ArrayList<ContactUser>();
        if (TextUtils.isEmpty(keyword) || list == null || list.isEmpty()) {
            return seList;
        }
        // Each contact is added at most once: the first check that matches wins. getUserName,
        // getLetter and getPhoneNumList are used without null checks.
        for (ContactUser sortModel : list) {
            if (sortModel.getUserName().toLowerCase().indexOf(keyword.toLowerCase()) != -1) {
                //匹配用户名
                seList.add(sortModel);
            } else if (sortModel.getLetter().toLowerCase().indexOf(keyword.toLowerCase()) != -1) {
                //匹配首字母
                seList.add(sortModel);
            } else {
                //匹配手机号
                List<String> phoneList = sortModel.getPhoneNumList();
                for (String phone : phoneList) {
                    // Phone numbers use a case-sensitive substring test. The break stops after the
                    // first matching number so the contact is not added again.
                    if (phone.indexOf(keyword) != -1) {
                        seList.add(sortModel);
                        break;
                    }
                }
            }

        }
        return seList;
    }

    /**
     * 从用户信息中搜索(不分deptid)
     *
     * @param mPersons 用户列表
     * @param keywords 关键字
     * @return 匹配的用户
     */
    @SuppressLint("DefaultLocale")
    public static ArrayList<EaseUser> searchUser(ArrayList<EaseUser> mPersons, String keywords) {
        // No dedupe set is needed here, because each user reaches at most one add in either
        // branch.
        ArrayList<EaseUser> mPersonesSearch = new ArrayList<EaseUser>();
        if (TextUtils.isEmpty(keywords) || mPersons == null || mPersons.isEmpty()) {
            return mPersonesSearch;
        }

        if (Pattern.compile("[a-zA-Z]").matcher(keywords.substring(0, 1)).matches()) {
            for (EaseUser personRes : mPersons) {
                // Users without a dept id are skipped even though this overload takes no
                // department filter.
                if (personRes == null || personRes.getDeptid() == null) {
                    continue;
                }
                // Unlike the three-argument search, the letter branch here does not match job
                // number or position.
                if (!TextUtils.isEmpty(personRes.getName()) && (
                        (personRes.getName().toLowerCase(Locale.CHINESE).contains(keywords.toLowerCase(Locale.CHINESE)))
                                || personRes.getSortToken().sortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(keywords.toLowerCase(Locale.CHINESE))
                                || personRes.getSortToken().simpleSpell.toLowerCase(Locale.CHINESE).contains(keywords.toLowerCase(Locale.CHINESE))
                                || personRes.getSortToken().wholeSpell.toLowerCase(Locale.CHINESE).contains(keywords.toLowerCase(Locale.CHINESE)))) {
                    //匹配姓名或拼音
                    mPersonesSearch.add(personRes);
                }
            }
        } else {
            for (EaseUser personRes : mPersons) {
                if (personRes == null || personRes.getDeptid() == null ||
                        personRes.getName() == null || personRes.getPhone() == null) {
                    continue;
                }
                // Job numbers are matched case-sensitively here, while the three-argument search
                // upper-cases both sides.
                if (personRes.getJobnumber() != null) {
                    if (personRes.getName().contains(keywords)
                            || personRes.getPhone().contains(keywords)
                            || personRes.getLetter().contains(keywords.toUpperCase())
                            || personRes.getJobnumber().contains(keywords)) {
                        mPersonesSearch.add(personRes);
                    }
                } else {
                    if (personRes.getName().contains(keywords)
                            || personRes.getPhone().contains(keywords)
                            || personRes.getLetter().contains(keywords.toUpperCase())) {
                        mPersonesSearch.add(personRes);
                    }
                }
            }
        }
        return mPersonesSearch;
    }
}
