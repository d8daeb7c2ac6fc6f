/*
 * Reads the device's contacts and call log through ContentResolver and starts phone calls.
 * getContactList joins the contacts table with the phone table by contact id, sorts the result by
 * pinyin, and caches it behind a soft reference for one day. getCallRecords reads the newest
 * call-log entries only when READ_CALL_LOG is granted. callPhone places the call directly when
 * CALL_PHONE is granted and otherwise opens the dialer.
 */
package com.quadebex.mtym.module.main.contact.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.module.main.contact.bean.CallRecord;
import com.quadebex.mtym.module.main.contact.bean.ContactUser;

import java.lang.ref.SoftReference;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactUtils {

    /**
     * Time of the last full reload; it is compared with VALID_TIME to decide when the cached list
     * is stale.
     */
    private static long mUpdateLocatContactTime;
    /**
     * The soft reference lets the system drop the cached list under memory pressure, and the next
     * call then reloads it.
     */
    private static SoftReference<List<ContactUser>> mContactListReference;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, which is one day.
     */
    private static final long VALID_TIME = 1000 * 60 * 60 * 24;

    public static List<ContactUser> getContactList(Context context) {
        try {
            // Reloads when nothing is cached, when the cached list was cleared, or when a day has
            // passed since the last load. Otherwise it returns the same list instance as before.
            if (mContactListReference == null || mContactListReference.get() == null
                    || System.currentTimeMillis() - mUpdateLocatContactTime >= VALID_TIME) {
                // Maps contact id to user, so the phone query can attach each number to the right
                // contact.
                Map<String, ContactUser> mContactUserMap = new HashMap<>();
                ArrayList<ContactUser> mContactUserList = new ArrayList<>();
                //查询所有联系人基本信息
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                        null, null, null, "display_name COLLATE LOCALIZED ASC");
                try {
                while (cursor.moveToNext()) {
                    ContactUser contactUser = new ContactUser();
                    String contactId = cursor.getString(
                            cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    contactUser.setUserName(cursor.getString(cursor.getColumnIndex(
                            ContactsContract.Contacts.DISPLAY_NAME)));
                    mContactUserMap.put(contactId, contactUser);
                    mContactUserList.add(contactUser);
                }
                } finally {
                    cursor.close();
                }

                //查询所有联系人手机号
                Cursor cursorPhone = contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                try {
                while (cursorPhone.moveToNext()) {
                    //查询该联系人的id
                    String contactId = cursorPhone.getString(
                            cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    // Phone rows whose contact id was not returned by the first query are ignored.
                    if (mContactUserMap.containsKey(contactId)) {
                        // Dashes and spaces are removed, so "138-0000 1111" is stored as
                        // "13800001111" and digit substring searches can match across the original
                        // separators.
                        String phoneNum = cursorPhone.getString(cursorPhone.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA)).replace("-",
                                "").replace(" ", "");
                        mContactUserMap.get(contactId).addPhoneNum(phoneNum);
                    }
                }
                } finally {
                    cursorPhone.close();
                }
                // Replaces the query's display-name order with a sort on each user's toString, the
                // upper-case pinyin, compared by the Chinese-locale collator. Collections.sort is
                // stable, so equal keys keep the query order.
                final Collator myCollator = Collator.getInstance(Locale.CHINA);
                Collections.sort(mContactUserList, new Collator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compare(o1.toString(), o2.toString());
                    }

                    @Override
                    public int compare(String s, String s1) {
                        if (myCollator == null) return 0;
                        // Null keys sort after non-null ones: a null first argument returns 1, a
                        // null second argument returns -1, and two nulls are equal.
                        if (s == null || s1 == null) return s == null ? (s1 == null ? 0 : 1) : -1;
                        return myCollator.compare(s, s1);
                    }

                    @Override
                    public CollationKey getCollationKey(String s) {
                        return myCollator.getCollationKey(s);
                    }

                    @Override
                    public int hashCode() {
                        return myCollator.hashCode();
                    }
                });
                // The time and cache are updated only after both queries and the sort finish. Any
                // exception returns a new empty list and leaves the earlier cache unchanged.
                mUpdateLocatContactTime = System.currentTimeMillis();
                mContactListReference = new SoftReference<List<ContactUser>>(mContactUserList);
                return mContactUserList;
            }
            return mContactListReference.get();
        } catch (Exception e) {
            return new ArrayList<ContactUser>();
        }
    }

    /**
     * Asks for both contact permissions and the call-log permission in one request, and the
     * outcome goes to callback.
     */
    public static void getContactPermission(Activity activity, PermissionListener callback) {
        PermissionUtils.requestPermission(activity, callback,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CONTACTS);
    }

    public static void callPhone(Activity activity, String phoneNum) {
        PermissionUtils.requestPermission(activity, new PermissionListener() {
            @Override
            public void onSucceed(int i, @NonNull List<String> list) {
                // On the granted path, ACTION_CALL dials at once. The permission is checked again
                // first, and nothing starts if it is not granted.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phoneNum));
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                activity.startActivity(callIntent);
            }

            @Override
            public void onFailed(int i, @NonNull List<String> list) {
                // On the denied path, ACTION_DIAL opens the dialer with the number filled in,
                // which needs no call permission.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phoneNum));
                activity.startActivity(callIntent);
            }
        }, Manifest.permission.CALL_PHONE);
    }

    public static List<CallRecord> getCallRecords(Activity activity) {

        List<CallRecord> callRecordList = new ArrayList<>();
        // A null activity returns null, while a missing READ_CALL_LOG permission returns an empty
        // list.
        if (activity == null) {
            return null;
        }
        // 检查是否获得了权限（Android6.0运行时权限）
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            return callRecordList;
        }
        // Reads only the five columns used below, in the call log's default order, newest first.
        Cursor cursor = activity.getContentResolver()
                .query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.CACHED_NAME,
                                CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION,
                                CallLog.Calls.TYPE}, null,
                        null, CallLog.Calls.DEFAULT_SORT_ORDER);

        while (cursor.moveToNext()) {
            String phoneNum = cursor
                    .getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            String phoneNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            int callDuration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
            int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
            CallRecord callRecord = new CallRecord();
            callRecord.setPhoneNum(phoneNumber);
            // The cached contact name read above is stored as the record's name.
            callRecord.setName(phoneNum);
            callRecord.setType(callType);
            callRecord.setDate(date);
            callRecord.setCallDuration(callDuration);
            callRecordList.add(callRecord);
            // The size check runs after each add, so the loop stops once the list holds 501
            // records.
            if (callRecordList.size() > 500) {
                break;
            }
        }
        cursor.close();
        return callRecordList;
    }
}
