/*
 * Holds one Punishment together with the PunishTarget entries linked to it. It is a plain holder
 * with no logic, and both fields stay null until set.
 */
package com.quadebex.mtym.module.assessment.bean;

import java.util.ArrayList;

public class PunishDetail {
    private Punishment punishment;
    private ArrayList<PunishTarget> punishTargetList;

    public Punishment getPunishment() {
        return punishment;
    }

    public void setPunishment(Punishment punishment) {
        this.punishment = punishment;
    }

    public ArrayList<PunishTarget> getPunishTargetList() {
        return punishTargetList;
    }

    public void setPunishTargetList(ArrayList<PunishTarget> punishTargetList) {
        this.punishTargetList = punishTargetList;
    }
}
