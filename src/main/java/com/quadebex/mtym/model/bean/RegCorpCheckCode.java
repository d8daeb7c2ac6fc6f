/*
 * Pair of a user id and a company id.
 */
package com.quadebex.mtym.model.bean;

public class RegCorpCheckCode {
	public String userid;
	public String companyid;
}
