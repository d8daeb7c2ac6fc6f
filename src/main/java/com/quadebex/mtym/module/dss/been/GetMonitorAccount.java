/*
 * Data holder for a monitoring account: login credentials, app key and secret, and server address
 * and port.
 */
package com.quadebex.mtym.module.dss.been;

public class GetMonitorAccount {

    public String id;
    public String companyid;
    public String username;
    public String password;
    public String appKey;
    public String appSecret;
    public String ip;
    public int port;
}
