/*
 * Stores a sent verification code with its phone number and send time as JSON in ConfigWrapper,
 * keyed by the caller's type string, and reads it back as a VarifyCode. The CODE_ constants are
 * meant as those keys, so each purpose keeps its own record.
 */
package com.quadebex.mtym.common.tools;

import com.google.gson.Gson;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.model.bean.VarifyCode;

public class VarifyCodeTools {

    public static final String CODE_REGISTER     = "code_register";//账号注册验证码
    public static final String CODE_FIND_PASSWORD= "code_find_password";//找回密码时的验证码
    public static final String CODE_RESET_PASSWORD= "code_reset_password";//重置密码时的验证码
    public static final String CODE_RESET_PHONE= "code_reset_phone";//更改手机号时候的验证码

    public static void saveVarifyCode(String tyoe, final String codeRegister, String phoneNumber) {
        VarifyCode info = new VarifyCode();
        info.code = codeRegister;
        // Seconds since the epoch, not milliseconds, so any expiry check must compare against
        // seconds.
        info.sendTime = System.currentTimeMillis()/1000;
        info.phone = phoneNumber;

        ConfigWrapper.put(tyoe,new Gson().toJson(info));
        ConfigWrapper.commit();
    }

    public static VarifyCode getVarifyCode(String type){
        String strcode = ConfigWrapper.get(type,null);
        // When no value is stored under type, Gson returns null for the null string, so callers
        // must check for null.
        return  new Gson().fromJson(strcode,VarifyCode.class);
    }

}
