/*
 * Holds the data for one supervision punishment: company, creator, content, supervision id and
 * action code. It also holds the people and departments involved. The charger and the supervisor
 * are single entries, while the joint persons and joint departments are lists, all of the same
 * SupervisionPunishmentDepartsBean type. Every setter stores its argument unchanged, without
 * trimming, so nulls and caller-owned lists are kept as passed.
 */
package com.quadebex.mtym.module.assessment.bean;

import java.util.List;

public class SupervisionPunishment {
    private String companyid;
    private String createid;
    private String content;
    private String supervisionid;
    /**
     * Stored verbatim; no set of allowed codes is checked here.
     */
    private String actioncode;
    private SupervisionPunishmentDepartsBean supervisionPunishmentCharger;//主要责任人
    private SupervisionPunishmentDepartsBean supervisionPunishmentSupervisor;//主要监督人
    private List<SupervisionPunishmentDepartsBean> supervisionPunishmentPersons;//连带责任人
    private List<SupervisionPunishmentDepartsBean> supervisionPunishmentDeparts;//连带被考核

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCreateid() {
        return createid;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSupervisionid() {
        return supervisionid;
    }

    public void setSupervisionid(String supervisionid) {
        this.supervisionid = supervisionid;
    }

    public String getActioncode() {
        return actioncode;
    }

    public void setActioncode(String actioncode) {
        this.actioncode = actioncode;
    }

    public SupervisionPunishmentDepartsBean getSupervisionPunishmentCharger() {
        return supervisionPunishmentCharger;
    }

    public void setSupervisionPunishmentCharger(SupervisionPunishmentDepartsBean supervisionPunishmentCharger) {
        this.supervisionPunishmentCharger = supervisionPunishmentCharger;
    }

    public SupervisionPunishmentDepartsBean getSupervisionPunishmentSupervisor() {
        return supervisionPunishmentSupervisor;
    }

    public void setSupervisionPunishmentSupervisor(SupervisionPunishmentDepartsBean supervisionPunishmentSupervisor) {
        this.supervisionPunishmentSupervisor = supervisionPunishmentSupervisor;
    }

    public List<SupervisionPunishmentDepartsBean> getSupervisionPunishmentPersons() {
        return supervisionPunishmentPersons;
    }

    public void setSupervisionPunishmentPersons(List<SupervisionPunishmentDepartsBean> supervisionPunishmentPersons) {
        // The list reference is kept, not copied, so later changes by the caller show up here.
        this.supervisionPunishmentPersons = supervisionPunishmentPersons;
    }

    /**
     * The accessor pair is named Depts while the field is supervisionPunishmentDeparts. Tools that
     * map by field name and tools that map by getter and setter name therefore see different keys.
     */
    public List<SupervisionPunishmentDepartsBean> getSupervisionPunishmentDepts() {
        return supervisionPunishmentDeparts;
    }

    public void setSupervisionPunishmentDepts(List<SupervisionPunishmentDepartsBean> supervisionPunishmentDepartsBeen) {
        this.supervisionPunishmentDeparts = supervisionPunishmentDepartsBeen;
    }
}
