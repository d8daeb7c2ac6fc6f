/*
 * Plain record of login state: two int lack flags, role and loginStatus strings, and an int
 * corpnum.
 */
package com.quadebex.mtym.model.bean;

public class LoginSwitch {

  public int lackuserinfo;
  public int lackdeptinfo;
  public String role;
  public String  loginStatus;
  public int corpnum;


}
