/*
 * Holds one target row of a punishment as plain fields with getters and setters; being
 * Serializable, it can be passed whole through Intent extras or a Bundle.
 */
package com.quadebex.mtym.module.assessment.bean;

import java.io.Serializable;

/**
 * One assessed target of a punishment: a person, or an institution when remark is "2".
 */
public class PunishTarget implements Serializable {
    private String targetusername;
    private String targetuserdeptname;
    private String punishtype;
    /**
     * Amount as a double; 0 when nothing sets it, the primitive default.
     */
    private double money;
    /**
     * A plain string code that the caller compares, "2" among others.
     */
    private String remark;

    public String getTargetusername() {
        return targetusername;
    }

    public void setTargetusername(String targetusername) {
        this.targetusername = targetusername;
    }

    public String getTargetuserdeptname() {
        return targetuserdeptname;
    }

    public void setTargetuserdeptname(String targetuserdeptname) {
        this.targetuserdeptname = targetuserdeptname;
    }

    public String getPunishtype() {
        return punishtype;
    }

    public void setPunishtype(String punishtype) {
        this.punishtype = punishtype;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
