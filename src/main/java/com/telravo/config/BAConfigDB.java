/*
 * Defines the SQLite schema for saved login servers, users with their passwords, and per-user
 * text-size settings, and creates it through SQLiteOpenHelper. The nested classes hold the table
 * and column names that BAConfig uses in its queries and writes. onCreate builds all three tables,
 * and onUpgrade drops and rebuilds them.
 */
package com.telravo.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class BAConfigDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "com_bellelin_im5_configDB.db";
	/**
	 * Raising this runs onUpgrade on existing databases. Only databases older than version 3 are
	 * dropped; later bumps just re-run the IF NOT EXISTS creates, so existing tables keep their
	 * old columns.
	 */
	private static final int DB_VERSION = 3;
	
	public BAConfigDB(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createServerSQL());
		db.execSQL(createUsersSQL());
		db.execSQL(createConfigSQL());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion < 3){
			try{
				// Errors such as a missing table are swallowed, and the first failing DROP skips
				// the ones after it.
				db.execSQL("DROP TABLE "+LoginServer.TableName);
				db.execSQL("DROP TABLE "+Users.TableName);
				db.execSQL("DROP TABLE "+Configs.TableName);
			}catch(Exception e){
			}
		}
		
		onCreate(db);
	}
	
	private String createServerSQL(){
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ").append(LoginServer.TableName).append("(");
		builder.append(LoginServer.DOMAIN).append(" TEXT,");
		builder.append(LoginServer.ADDRESS).append(" TEXT,");
		builder.append(LoginServer.PORT).append(" INTEGER,");
		builder.append("primary key (").append(LoginServer.DOMAIN).append(",");
		builder.append(LoginServer.ADDRESS).append(")");
		builder.append(")");
		
		return builder.toString();
	}
	
	private String createUsersSQL(){
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ").append(Users.TableName).append("(");
		builder.append(Users.USERNAME).append(" TEXT,");
		builder.append(Users.PASSWORD).append(" TEXT,");
		builder.append(Users.DOMAIN).append(" TEXT,");
		// There is one row per user name within a domain, so the same name under two domains is
		// stored as two rows.
		builder.append("primary key").append("(").append(Users.USERNAME).append(",");
		builder.append(Users.DOMAIN).append(")");
		builder.append(")");
		
		return builder.toString();
	}
	
	private String createConfigSQL(){
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ").append(Configs.TableName).append("(");
		// _ID comes from BaseColumns as "_id". It is a plain column outside the key and the
		// Projection, and BAConfig never sets it.
		builder.append(Configs._ID).append(" INTEGER,");
		builder.append(Configs.USERNAME).append(" TEXT,");
		builder.append(Configs.DOMAIN).append(" TEXT,");
		builder.append(Configs.TEXTSIZE).append(" INTEGER,");
		builder.append("primary key ").append("(").append(Configs.USERNAME).append(",");
		builder.append(Configs.DOMAIN).append(")");
		builder.append(")");
		
		return builder.toString();
	}
	
	public static class LoginServer{
		/**
		 * getSimpleName yields BAConfigDB, so this table is named BAConfigDB$LoginServer; renaming
		 * the class renames every table and strands the rows stored under the old names.
		 */
		public static final String TableName = BAConfigDB.class.getSimpleName()+"$LoginServer";
		
		public static final String DOMAIN = "DOMAIN";//服务商
		public static final String ADDRESS = "ADDRESS";//地址
		public static final String PORT = "PORT";//端口号
		
		public static final String[] Projection = new String[] {
			DOMAIN, ADDRESS, PORT,
		};
	}
	
	public static class Users{
		public static final String TableName = BAConfigDB.class.getSimpleName()+"$Users";
		public static final String USERNAME = "USERNAME";
		public static final String PASSWORD = "PASSWORD";
		public static final String DOMAIN = "DOMAIN";
		
		public static final String[] Projection = new String[] {
			USERNAME, PASSWORD, DOMAIN
		};
	}
	
	public final static class Configs implements BaseColumns{
		public static final String TableName = BAConfigDB.class.getSimpleName()+"$Configs";
		public static final String USERNAME = "USERNAME";
		public static final String DOMAIN = "DOMAIN";
		public static final String TEXTSIZE = "TEXTSIZE";

		/**
		 * BAConfig looks TEXTSIZE up by name in the returned cursor, so it must stay in this list.
		 */
		public static final String[] Projection = new String[] {
			USERNAME, DOMAIN, TEXTSIZE,
		};
	}
}
