package com.quadebex.mtym.module.assessment.bean;

/**
 * The assessed people or departments (ids joined by commas) with their punishment and amount,
 * as posted with a SupervisionPunishment.
 */
public class SupervisionPunishmentDepartsBean {
    private String ids;
    private String punishtype;
    private String money;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getPunishtype() {
        return punishtype;
    }

    public void setPunishtype(String punishtype) {
        this.punishtype = punishtype;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
