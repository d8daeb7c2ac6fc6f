// Replacement for the IM SDK (com.bellelin.basdk): an IM user of the organisation.
package com.bellelin.basdk.data;

public class BAUser extends BAMemberItem {

	private String login;
	private String department;
	private String nameSP;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	/** ID of the user's first department (organisation unit). */
	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	/** Spelling of the name used for sorting. */
	public String getNameSP() {
		return nameSP;
	}

	public void setNameSP(String nameSP) {
		this.nameSP = nameSP;
	}
}
