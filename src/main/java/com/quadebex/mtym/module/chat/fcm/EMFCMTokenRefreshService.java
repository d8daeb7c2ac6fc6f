/*
 * Empty class holding one private log tag constant, whose text differs from the class name.
 */
package com.quadebex.mtym.module.chat.fcm;

public class EMFCMTokenRefreshService{
    private static final String TAG = "FCMTokenRefreshService";

}
