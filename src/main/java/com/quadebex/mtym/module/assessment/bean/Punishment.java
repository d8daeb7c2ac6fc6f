/*
 * Holds one punishment record: its title, result, reason, amount, source department, initiator and
 * create and update metadata. The list fragment shows these records and passes id to the detail
 * screen. Most String setters trim their input and keep null as null, so stored text has no
 * surrounding whitespace. money is stored as given. The Date and Integer fields are also stored as
 * given, without conversion.
 */
package com.quadebex.mtym.module.assessment.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable lets instances travel in Intents or Bundles as a whole object; the class also
 * inherits the BaseResponse fields.
 */
public class Punishment extends BaseResponse implements Serializable{
	/**
	 * A fixed version id keeps serialized instances readable while the class shape stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;

    private String title;

    private String result;

    private String sourceid;

    private String punishModuleType;

    private String fromdeptid;

    private String fromdeptname;

    private String companyid;

    private Date createtime;

    private String initiatorurl;

    private String initiatorname;

    private String initiatorid;

    private Date updatetime;

    private String updateid;

    private Integer deleteflag;

    private String punishreason;

    /**
     * Amount is kept as text; unlike the other String fields its setter does not trim.
     */
    private String money;

    public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getId() {
        return id;
    }

    public void setId(String id) {
        // Trimming here means ids compared or sent later carry no stray whitespace; a null id
        // stays null instead of throwing.
        this.id = id == null ? null : id.trim();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? null : title.trim();
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result == null ? null : result.trim();
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid == null ? null : sourceid.trim();
    }

    public String getPunishModuleType() {
        return punishModuleType;
    }

    public void setPunishModuleType(String punishModuleType) {
        this.punishModuleType = punishModuleType == null ? null : punishModuleType.trim();
    }

    public String getFromdeptid() {
        return fromdeptid;
    }

    public void setFromdeptid(String fromdeptid) {
        this.fromdeptid = fromdeptid == null ? null : fromdeptid.trim();
    }

    public String getFromdeptname() {
        return fromdeptname;
    }

    public void setFromdeptname(String fromdeptname) {
        this.fromdeptname = fromdeptname == null ? null : fromdeptname.trim();
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid == null ? null : companyid.trim();
    }

    public Date getCreatetime() {
        return createtime;
    }

    /**
     * Dates are stored as the same object passed in, so a caller changing that Date afterwards
     * changes this record too.
     */
    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public String getInitiatorurl() {
        return initiatorurl;
    }

    public void setInitiatorurl(String initiatorurl) {
        this.initiatorurl = initiatorurl == null ? null : initiatorurl.trim();
    }

    public String getInitiatorname() {
        return initiatorname;
    }

    public void setInitiatorname(String initiatorname) {
        this.initiatorname = initiatorname == null ? null : initiatorname.trim();
    }

    public String getInitiatorid() {
        return initiatorid;
    }

    public void setInitiatorid(String initiatorid) {
        this.initiatorid = initiatorid == null ? null : initiatorid.trim();
    }

    public Date getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdateid() {
        return updateid;
    }

    public void setUpdateid(String updateid) {
        this.updateid = updateid == null ? null : updateid.trim();
    }

    public Integer getDeleteflag() {
        return deleteflag;
    }

    /**
     * Integer rather than int, so an absent flag stays null instead of becoming 0.
     */
    public void setDeleteflag(Integer deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getPunishreason() {
        return punishreason;
    }

    public void setPunishreason(String punishreason) {
        this.punishreason = punishreason == null ? null : punishreason.trim();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + " [Hash = "
                + hashCode()
				+ ", id="
				+ id
				+ ", title="
				+ title
				+ ", result="
				+ result
				+ ", sourceid="
				+ sourceid
				+ ", punishModuleType="
				+ punishModuleType
				+ ", fromdeptid="
				+ fromdeptid
				+ ", fromdeptname="
				+ fromdeptname
				+ ", companyid="
				+ companyid
				+ ", createtime="
				+ createtime
				+ ", initiatorurl="
				+ initiatorurl
				+ ", initiatorname="
				+ initiatorname
				+ ", initiatorid="
				+ initiatorid
				+ ", updatetime="
				+ updatetime
				+ ", updateid="
				+ updateid
				+ ", deleteflag="
				+ deleteflag
				+ ", punishreason="
				+ punishreason + ", serialVersionUID=" + serialVersionUID + "]";
    }

}
