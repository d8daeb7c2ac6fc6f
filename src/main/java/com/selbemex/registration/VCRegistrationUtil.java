/*
 * Sends registration commands to VCService as intents that share one action, with the command name
 * in the "cmd" extra and its arguments in "data_" extras. Callers use these static methods instead
 * of building the intents themselves.
 */
package com.selbemex.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class VCRegistrationUtil {
    private static final String REGISTRATION_ACTION = "com.selbemex.service.registration.action";

    /**
     * param[0] is the account and param[1] is the password. An optional param[2] sets the platform
     * type, which otherwise defaults to "webrtcand".
     */
    public static void login(Context mContext, String... param) {
        Intent intent = new Intent(mContext, VCService.class);
        intent.setAction(REGISTRATION_ACTION);
        intent.putExtra("cmd", "login");
        intent.putExtra("data_account", param[0]);
        intent.putExtra("data_password", param[1]);
        intent.putExtra("data_plat_type", param.length > 2 ? param[2] : "webrtcand");
        startService(mContext, intent);
    }

    public static void logout(Context mContext) {
        Intent intent = new Intent(mContext, VCService.class);
        intent.setAction(REGISTRATION_ACTION);
        intent.putExtra("cmd", "logout");
        startService(mContext, intent);
    }

    public static void hangup(Context mContext, int reason) {
        Intent intent = new Intent(mContext, VCService.class);
        intent.setAction(REGISTRATION_ACTION);
        intent.putExtra("cmd", "hangup");
        intent.putExtra("data_hangup_reason", reason);
        startService(mContext, intent);
    }

    private static void startService(Context mContext, Intent intent) {
        // From Android O onward, the service is started in the foreground. Android then expects
        // the service to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
    }

}
