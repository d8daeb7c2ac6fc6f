/*
 * String constants with no behavior of their own. Their values are the stored strings, so changing
 * one leaves data already saved under the old value unreachable to code that reads the new one.
 */
package com.quadebex.mtym.common.utils;

public class PreConstants {

     public static final String VERSION_CODE = "version_code";

     public static final String PRE_NAME = "oa_setting";
     public static final String LOGIN_GESTURE_CODE = "login_gesture_code";
     public static final String WALLET_GESTURE_CODE = "wallet_gesture_code";

     public static final String FIRST_COMING = "fisrt_coming";
     /** 登陆界面是否使用手绢登陆密码*/
     public static final String LOGIN_FINGER = "login_finger";
     /** 登陆界面是否使用手绢进入钱包密码*/
     public static final String WALLET_FINGER = "wallet_finger";
     /**登陆界面是否手势登陆*/
     public static final String LOGIN_GESTURE = "login_gesture";
     /**登钱包界面是否手势登陆*/
     public static final String WALLET_GESTURE = "wallet_gesture";


}
