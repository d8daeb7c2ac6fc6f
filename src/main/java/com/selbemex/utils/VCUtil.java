package com.selbemex.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import com.selbemex.SELBEMEXPreferences;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VCUtil {

    /** Result of checkAuthorize: 0 when this device may use the SDK. */
    public interface AuthorizeCallback {
        void finish(int code);
    }

    public interface AuthorizeCallBack {
        void authorized();

        void unauthorized();
    }

    /** Upper-case hex MD5 of the UTF-8 bytes. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A television, or a screen of the large size class or bigger. */
    public static boolean isTVorPad(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return (config.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
                || (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Asks the API server whether this device is authorised; the reply's code 200 gives 0, any
     * other code is handed on, and no answer gives -1.
     */
    public static void checkAuthorize(Context context, AuthorizeCallback callback) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String url = "https://" + new SELBEMEXPreferences(context).getApiServer() + "/api/v3/app/checkAuthorize?device=" + device;
        OkHttpUtil.doGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.finish(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    int code = new JSONObject(response.body().string()).optInt("code", -1);
                    callback.finish(code == 200 ? 0 : code);
                } catch (JSONException e) {
                    callback.finish(-1);
                }
            }
        });
    }
}
