/*
 * Holds the head of a question as plain public fields with getters only. It implements
 * Serializable so it can be passed in an Intent.
 */
package com.quadebex.mtym.module.supervise.bean;

import java.io.Serializable;

/**
 * The head of a question (or audit): title, the person in charge, the supervisor and how many
 * have read it.
 */
public class Supervision implements Serializable {
    public String title;
    /**
     * The person in charge: user id, name and department.
     */
    public String chargeuserid;
    public String chargeusername;
    public String chargedeptname;
    /**
     * The supervisor: user id, name and department.
     */
    public String supervisionuserid;
    public String supervisionusername;
    public String supervisiondeptname;
    /**
     * The number of readers, which is 0 when the server leaves it out.
     */
    public int readcount;

    public String getTitle() {
        return title;
    }

    public String getChargeuserid() {
        return chargeuserid;
    }

    public String getChargeusername() {
        return chargeusername;
    }

    public String getChargedeptname() {
        return chargedeptname;
    }

    public String getSupervisionuserid() {
        return supervisionuserid;
    }

    public String getSupervisionusername() {
        return supervisionusername;
    }

    public String getSupervisiondeptname() {
        return supervisiondeptname;
    }

    public int getReadcount() {
        return readcount;
    }
}
