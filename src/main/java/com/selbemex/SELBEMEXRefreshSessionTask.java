/*
 * Timer task that renews the session by posting the display name, then takes the new token and
 * role from a successful reply. It shares the token, role and failure counter with the SELBEMEX
 * object, so the renewed token is what later requests send in their token header.
 */
package com.selbemex;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Each run posts refresh_session. It counts consecutive failures in selbemex.failedTimes.
 */
class SELBEMEXRefreshSessionTask extends TimerTask{
    private static final String TAG = "SELBEMEX";
    final SELBEMEX selbemex;

    SELBEMEXRefreshSessionTask(SELBEMEX selbemex) {
        this.selbemex = selbemex;
    }

    @Override
    public void run() {
        Map<String,String> bodyMap= new HashMap<>();
        bodyMap.put("display_name", selbemex.displayName);
        selbemex.sendRequest("refresh_session","POST",bodyMap,null, args -> {
            // args[0] is the HTTP status code and args[1] the body; any non-200 status counts as
            // one failure.
            if ((int)args[0] == 200) {
                try {
                    Log.i(TAG,"refresh_session success: "+args[1].toString());
                    JSONObject result = new JSONObject(args[1].toString());
                    String status = result.optString("status");
                    String tmpResult = result.optString("result");
                    // Only a "success" status resets the counter; any other status reports a
                    // disconnect at once without counting a failure.
                    if("success".equals(status)){
                        JSONObject _result = new JSONObject(tmpResult);
                        //token替换
                        selbemex.token = _result.optString("token");
                        //重新设置角色,并触发角色回调
                        if (!selbemex.role.equals(_result.optString("role"))) {
                            selbemex.role = _result.optString("role");
                            selbemex.listener.onRoleUpdate(selbemex.role);

                        }
                        selbemex.failedTimes = 0;

                    }else{
                        //表明有错误
                        Log.i(TAG,"refresh_session failed "+tmpResult);
                        selbemex.listener.onDisconnect(tmpResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that does not parse counts as a failure, just like a non-200 status.
                    selbemex.failedTimes += 1;
                }

            }else{
                Log.i(TAG,"refresh_session failed");
                selbemex.failedTimes +=1;
            }

            // Equality rather than >= makes the disconnect fire once, when failures on three runs
            // in a row bring the count to 3; a fourth failure makes it 4 and skips this until a
            // success resets it.
            if (selbemex.failedTimes == 3) {
                selbemex.listener.onDisconnect("Timer expired awaiting token refresh");
            }
        });
    }
}
