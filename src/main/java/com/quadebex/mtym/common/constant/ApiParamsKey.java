/*
 * Shared key strings userid, companyid and sessionid, each a compile-time constant copied into the
 * code that reads it.
 */
package com.quadebex.mtym.common.constant;

public class ApiParamsKey {
    public static final String USER_ID = "userid"; // 用户id
    public static final String COMPANY_ID = "companyid"; // 公司id
    public static final String SESSION_ID = "sessionid"; // 登录成功得的sessionid
}
