/*
 * Plain public holder of a userid, mail address, pwd and domain strings.
 */
package com.quadebex.mtym.model.bean;

public class MailInfo {

    public String userid;
    public String mail;
    public String pwd;
    public String domain;


}
