/*
 * Carries one earlier job as public string fields with getters only: dates, company, department,
 * position and duty, each kept as the raw text assigned to it, with no parsing or checks.
 */
package com.quadebex.mtym.module.person.working.bean;

/**
 * One earlier job of an employee.
 */
public class HRWorking {
    public String startDate;
    public String endDate;
    public String company;
    public String department;
    public String position;
    public String duty;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCompany() {
        return company;
    }

    public String getDepartment() {
        return department;
    }

    public String getPosition() {
        return position;
    }

    public String getDuty() {
        return duty;
    }
}
