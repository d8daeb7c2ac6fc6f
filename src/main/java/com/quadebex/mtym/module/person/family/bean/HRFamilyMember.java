/*
 * Carries one family member as six public string fields read back through getters; there are no
 * setters or checks, so every value, sex and birthday included, keeps whatever text was assigned.
 */
package com.quadebex.mtym.module.person.family.bean;

/**
 * One family member of an employee.
 */
public class HRFamilyMember {
    public String memberName;
    public String relation;
    public String sex;
    public String birthday;
    public String policy;
    public String job;

    public String getMemberName() {
        return memberName;
    }

    public String getRelation() {
        return relation;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPolicy() {
        return policy;
    }

    public String getJob() {
        return job;
    }
}
