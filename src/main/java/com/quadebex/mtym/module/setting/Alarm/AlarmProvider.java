/*
 * Keeps the reminder times in one SQLite table behind a content provider, where each row is
 * reached by the id at the end of the uri. The database and its three disabled starting rows are
 * created by the helper the first time the database is opened, not in onCreate. Reads and updates
 * go to the single row whose _id comes from the uri, and the caller's selection is not used.
 * Inserts return a uri built from Alarm.CONTENT_URI and the new row id, and deletes always throw.
 */
package com.quadebex.mtym.module.setting.Alarm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the reminders (table alarms: _id, hour, minutes, enabled). The three reminders of the app
 * exist from the start, switched off: 1 clock-in 08:30, 2 clock-out 17:30, 3 daily report 17:00.
 */
public class AlarmProvider extends ContentProvider {

    /**
     * The one table name, used by the create statement, the starting rows and every read, insert
     * and update.
     */
    private static final String TABLE = "alarms";

    /**
     * Built in onCreate. The database file is only opened, or created on first use, when
     * getReadableDatabase or getWritableDatabase is first called.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "alarms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // _id is INTEGER PRIMARY KEY, so it is the rowid: an insert without _id gets the
                // next free id, which is 4 after the three starting rows.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, hour INTEGER, minutes INTEGER, enabled INTEGER)");
                // The starting rows have the fixed ids 1, 2 and 3, and AlarmReceiver picks the
                // notification title by these ids.
                insertDefault(db, 1, 8, 30);
                insertDefault(db, 2, 17, 30);
                insertDefault(db, 3, 17, 0);
            }

            // The helper is built with version 1, so this runs only if that number is raised.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Each starting row has enabled 0, so nothing is scheduled until the user turns a reminder on.
     */
    private static void insertDefault(SQLiteDatabase db, int id, int hour, int minutes) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("hour", hour);
        values.put("minutes", minutes);
        values.put("enabled", 0);
        db.insert(TABLE, null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // For a uri ending in /2, parseId gives 2 and the query reads only the row with _id 2.
        return helper.getReadableDatabase().query(TABLE, projection, "_id=?",
                new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row cannot be written, and that value then
        // becomes the id in the returned uri.
        return ContentUris.withAppendedId(Alarm.CONTENT_URI, helper.getWritableDatabase().insert(TABLE, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed, which is 0 when no row has the uri's id.
        return helper.getWritableDatabase().update(TABLE, values, "_id=?",
                new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("reminders are not deleted");
    }

    @Override
    public String getType(Uri uri) {
        // A single-item MIME type, which matches the one-row uris this provider serves.
        return "vnd.android.cursor.item/vnd.com.quadebex.mtym.alarm";
    }
}
