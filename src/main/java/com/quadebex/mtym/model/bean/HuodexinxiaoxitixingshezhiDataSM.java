/*
 * Plain record with id, name and creator fields, plus int status and isReceive.
 */
package com.quadebex.mtym.model.bean;

public class HuodexinxiaoxitixingshezhiDataSM {
public String id;
public String name;
public int status;
public String companyid;
public String createid;
public String createtime;
public int isReceive;
}
