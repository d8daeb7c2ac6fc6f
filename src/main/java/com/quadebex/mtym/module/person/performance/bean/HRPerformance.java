/*
 * Serializable holder for one performance row, with every value, scores and counts included, kept
 * as a string. Fields for a monthly grade (yearMonth, group, score, grade, order) and for a yearly
 * tally (year, totaleNum, fineNum, okNum, noNum) sit side by side in one class, so a row of one
 * kind leaves the other kind's fields null unless they are set.
 */
package com.quadebex.mtym.module.person.performance.bean;

import java.io.Serializable;

/**
 * One performance row: a monthly grade, or a yearly count of fines and results.
 */
public class HRPerformance implements Serializable {
    public String jobnumber;
    public String name;
    public String yearMonth;
    public String year;
    public String group;
    public String score;
    public String grade;
    public String order;
    public String totaleNum;
    public String fineNum;
    public String okNum;
    public String noNum;

    public String getJobnumber() {
        return jobnumber;
    }

    public String getName() {
        return name;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public String getYear() {
        return year;
    }

    public String getGroup() {
        return group;
    }

    public String getScore() {
        return score;
    }

    public String getGrade() {
        return grade;
    }

    public String getOrder() {
        return order;
    }

    public String getTotaleNum() {
        return totaleNum;
    }

    public String getFineNum() {
        return fineNum;
    }

    public String getOkNum() {
        return okNum;
    }

    public String getNoNum() {
        return noNum;
    }
}
