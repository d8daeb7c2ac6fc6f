/*
 * Public-field record of one task comment, with author fields, a reply flag, mentioned users and
 * the user being replied to.
 */
package com.quadebex.mtym.model.bean;

import java.util.ArrayList;

public class TaskComments {
    /**
     * topparid: 评论的评论
     */

    public String id;
    public String taskid;
    public String isreply;
    public String content;
    public String createid;
    public String createname;
    public String createtime;
    /**
     * No initializer, so this stays null until assigned, unlike the lists in TaskDetail.
     */
    public ArrayList<AtUser> atusers;
    public String relusername;
    public String reluserid;
    public String topparid;

    public String createimg;
}
