package com.quadebex.mtym.common.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store and, when a message arrives, sends the verification code found in the
 * newest inbox message (4 to 6 digits) to the handler as what 1 with the code as obj.
 */
public class SmsObserver extends ContentObserver {
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");
    private final Context mContext;
    private final Handler mHandler;
    private String mLastCode;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        mContext = context.getApplicationContext();
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        String body = null;
        try (Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"body"}, null, null, "date desc")) {
            if (cursor != null && cursor.moveToFirst()) {
                body = cursor.getString(0);
            }
        } catch (SecurityException e) {
            return;
        }
        if (body == null) {
            return;
        }
        Matcher matcher = CODE.matcher(body);
        // The store reports each change several times; a code is sent once.
        if (matcher.find() && !matcher.group().equals(mLastCode)) {
            mLastCode = matcher.group();
            mHandler.obtainMessage(1, mLastCode).sendToTarget();
        }
    }
}
