// Stand-in for the Dahua DSS SDK (not rebuilt): the user a login gave.
package com.android.business.entity;

public class UserInfo {
    private final String userName;

    public UserInfo(String userName) {
        this.userName = userName;
    }
}
