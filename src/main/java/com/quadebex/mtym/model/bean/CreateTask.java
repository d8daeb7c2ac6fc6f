/*
 * Task creation parameters; importance and type are ints that stay 0 when unset, and the four
 * lists start empty so entries can be added without a null check.
 */
package com.quadebex.mtym.model.bean;

import java.util.ArrayList;

/**
 * 类描述：创建任务时传的参数
 */
public class CreateTask {
    public String content;
    public String memo;
    public int importance;
    public String createid;
    public String title;
    public String endtime;
    public String companyid;
    public int type;
    public String remindmsg;
    public ArrayList<String> participants = new ArrayList<>();
    public ArrayList<String> leaders = new ArrayList<>();
    public ArrayList<String> imgstrs = new ArrayList<>();

    public ArrayList<String> taskitems = new ArrayList<>();
}
