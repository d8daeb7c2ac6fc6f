/*
 * Declares string keys for assessment targets and actions: method, person and department changes,
 * deletion, and the person and department targets. Nothing here reads them.
 */
package com.quadebex.mtym.module.assessment.constant;

public class ClickWhere {
    public static final String ASSESSMENT_METHOD = "assessment_method";// 处罚方法
    public static final String ASSESSMENT_PERSON = "assessment_person";//受考核人增删
    public static final String ASSESSMENT_DEPARTMENT = "assessment_department";//受考核部门增删
    public static final String ASSESSMENT_DELETE = "assessment_delete";
    public static final String PERSON = "person";//受考核人
    public static final String DEPARTMENT = "department";//受考核部门

}
