/*
 * Carries one school period as public string fields with read-only getters: start and end dates,
 * college, department, major, education and educationYears. Nothing is converted, so dates and the
 * year count stay in whatever text form they were set.
 */
package com.quadebex.mtym.module.person.education.bean;

/**
 * One school period of an employee.
 */
public class HREducation {
    public String startDate;
    public String endDate;
    public String college;
    public String department;
    public String major;
    public String education;
    public String educationYears;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCollege() {
        return college;
    }

    public String getDepartment() {
        return department;
    }

    public String getMajor() {
        return major;
    }

    public String getEducation() {
        return education;
    }

    public String getEducationYears() {
        return educationYears;
    }
}
