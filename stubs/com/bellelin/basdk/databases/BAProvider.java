// Replacement for the IM SDK (com.bellelin.basdk): the SDK's local SQLite store, one database per account,
// served to the app as a ContentProvider (authority com.bellelin.basdk.provider, read by the app's queries).
package com.bellelin.basdk.databases;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class BAProvider extends ContentProvider {

	public static final String AUTHORITY = "com.bellelin.basdk.provider";
	private static final String DEFAULT_DB_NAME = "basdk.db";

	private static String dbName = DEFAULT_DB_NAME;
	private static SQLiteOpenHelper helper;

	/** One-to-one, app, notice and mass messages; TOID is the receiver. */
	public static final class Message {
		public static final String TableName = "Message";
		public static final Uri CONTENT_URI = uri(TableName);
		public static final String[] Projection = {"_id", "TYPE", "DIRECTION", "FROMID", "FROMNAME", "TOID", "SUBJECT",
				"BODY", "CONTENTTYPE", "DATE", "STATUS", "FLAG", "EXTTYPE", "EXTDATA", "DATAPATH", "ATTACHMENTS"};
	}

	public static final class GroupMSG {
		public static final String TableName = "GroupMSG";
		public static final Uri CONTENT_URI = uri(TableName);
		public static final String[] Projection = {"_id", "TYPE", "DIRECTION", "FROMID", "FROMNAME", "GROUPID", "SUBJECT",
				"BODY", "CONTENTTYPE", "DATE", "STATUS", "FLAG", "EXTTYPE", "EXTDATA", "DATAPATH", "ATTACHMENTS"};
	}

	public static final class Attach {
		public static final String TableName = "Attach";
		public static final String[] Projection = {"_id", "MSGID", "TYPE", "NAME", "PATH", "SIZE", "STATUS", "EXTRADATA", "URL"};
	}

	public static final class Users {
		public static final String TableName = "Users";
		public static final String[] Projection = {"_id", "NAME", "LOGIN", "DEPARTMENT", "NAMESP", "PIC"};
	}

	public static final class Organize {
		public static final String TableName = "Organize";
		public static final Uri CONTENT_URI = uri(TableName);
		public static final String[] Projection = {"_id", "NAME", "PARENTID", "ITEMINDEX", "SSID"};
	}

	/** Membership: TYPE 1 user in organisation unit, 2 friend in grouping, 3 member of group. */
	public static final class Relation {
		public static final String TableName = "Relation";
		public static final Uri CONTENT_URI = uri(TableName);
		public static final String[] Projection = {"PARENTID", "USERID", "TYPE", "NICKNAME", "ISMANAGER"};
	}

	/** Groups (TYPE 0/1) and discussions (TYPE 2). */
	public static final class Groups {
		public static final String TableName = "Groups";
		public static final Uri CONTENT_URI = uri(TableName);
		public static final String[] Projection = {"_id", "SSID", "ITEMINDEX", "NAME", "OWNERID", "USERCOUNT",
				"MEMBERCOUNT", "\"DESC\"", "NOTE", "PIC", "TYPE", "CREATEDATE"};
	}

	public static final class Grouping {
		public static final String TableName = "Grouping";
		public static final String[] Projection = {"_id", "NAME", "SSID", "ITEMINDEX"};
	}

	public static final class Recent {
		public static final String TableName = "Recent";
		public static final String[] Projection = {"_id", "TYPE", "DATE", "TOPDATE"};
	}

	public static final class Collect {
		public static final String TableName = "Collect";
		public static final String[] Projection = {"_id", "CONTENT", "CONTENTTYPE", "CREATEDATE", "SENDID", "SENDNAME", "SOURCE"};
	}

	private static final String MSG_COLUMNS = "_id TEXT PRIMARY KEY, TYPE INTEGER, DIRECTION INTEGER, FROMID TEXT, "
			+ "FROMNAME TEXT, %s TEXT, SUBJECT TEXT, BODY TEXT, CONTENTTYPE TEXT, DATE INTEGER, STATUS INTEGER, "
			+ "FLAG INTEGER, EXTTYPE TEXT, EXTDATA TEXT, DATAPATH TEXT, ATTACHMENTS INTEGER";

	private static final String[] CREATE = {
			"CREATE TABLE Message (" + String.format(MSG_COLUMNS, "TOID") + ")",
			"CREATE TABLE GroupMSG (" + String.format(MSG_COLUMNS, "GROUPID") + ")",
			"CREATE TABLE Attach (_id TEXT PRIMARY KEY, MSGID TEXT, TYPE INTEGER, NAME TEXT, PATH TEXT, SIZE INTEGER, "
					+ "STATUS INTEGER, EXTRADATA TEXT, URL TEXT)",
			"CREATE TABLE Users (_id TEXT PRIMARY KEY, NAME TEXT, LOGIN TEXT, DEPARTMENT TEXT, NAMESP TEXT, PIC TEXT)",
			"CREATE TABLE Organize (_id TEXT PRIMARY KEY, NAME TEXT, PARENTID TEXT, ITEMINDEX INTEGER, SSID TEXT)",
			"CREATE TABLE Relation (PARENTID TEXT, USERID TEXT, TYPE INTEGER, NICKNAME TEXT, ISMANAGER INTEGER, "
					+ "PRIMARY KEY (PARENTID, USERID, TYPE))",
			"CREATE TABLE Groups (_id TEXT PRIMARY KEY, SSID TEXT, ITEMINDEX INTEGER, NAME TEXT, OWNERID TEXT, "
					+ "USERCOUNT INTEGER, MEMBERCOUNT INTEGER, \"DESC\" TEXT, NOTE TEXT, PIC TEXT, TYPE INTEGER, CREATEDATE INTEGER)",
			"CREATE TABLE Grouping (_id TEXT PRIMARY KEY, NAME TEXT, SSID TEXT, ITEMINDEX INTEGER)",
			"CREATE TABLE Recent (_id TEXT, TYPE INTEGER, DATE INTEGER, TOPDATE INTEGER, PRIMARY KEY (_id, TYPE))",
			"CREATE TABLE Collect (_id TEXT PRIMARY KEY, CONTENT TEXT, CONTENTTYPE TEXT, CREATEDATE TEXT, SENDID TEXT, "
					+ "SENDNAME TEXT, SOURCE TEXT)"};

	private static Uri uri(String table) {
		return Uri.parse("content://" + AUTHORITY + "/" + table);
	}

	/** Switches to the database of the given account (closing the one in use). */
	public static synchronized void setDBName(String name) {
		if (!name.equals(dbName)) {
			close();
			dbName = name;
		}
	}

	/** Goes back to the database used when no account is logged in. */
	public static void resetDBName() {
		setDBName(DEFAULT_DB_NAME);
	}

	private static void close() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}

	public static synchronized SQLiteDatabase getDB(Context context) {
		if (helper == null) {
			helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					for (String sql : CREATE) {
						db.execSQL(sql);
					}
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return getDB(getContext()).query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long row = getDB(getContext()).insert(table(uri), null, values);
		return row == -1 ? null : Uri.withAppendedPath(uri, String.valueOf(row));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return getDB(getContext()).delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return getDB(getContext()).update(table(uri), values, selection, selectionArgs);
	}
}
