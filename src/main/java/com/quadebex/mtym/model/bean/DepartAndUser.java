/*
 * Holds sub-departments and users; both lists stay null until assigned.
 */
package com.quadebex.mtym.model.bean;

import java.util.ArrayList;

/**
 * 类描述：包含部门和用户的类
 */
public class DepartAndUser {
    public ArrayList<Department> subdepts;
    public ArrayList<EaseUser> users;
}
