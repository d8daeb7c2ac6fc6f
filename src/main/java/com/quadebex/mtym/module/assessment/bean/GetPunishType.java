package com.quadebex.mtym.module.assessment.bean;

/**
 * A way of punishing that the company offers (e.g. a fine).
 */
public class GetPunishType {
    private String punishtype;

    public String getPunishtype() {
        return punishtype;
    }

    public void setPunishtype(String punishtype) {
        this.punishtype = punishtype;
    }
}
