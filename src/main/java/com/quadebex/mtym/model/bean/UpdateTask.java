/*
 * Carries a task's id, title, creator, end time, importance, reminder, memo and content. The
 * participant and leader lists of strings start empty rather than null.
 */
package com.quadebex.mtym.model.bean;

import java.util.ArrayList;

public class UpdateTask {

    public String id;
    public String title;
    public String createid;
    public String endtime;
    public ArrayList<String> participants = new ArrayList<>();
    public ArrayList<String> leaders = new ArrayList<>();
    public int importance;
    public String remindmsg;
    public String memo;
    public String content;
}
