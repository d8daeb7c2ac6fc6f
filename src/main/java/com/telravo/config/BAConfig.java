/*
 * Keeps the signed-in account's settings in memory and stores them in the SQLite tables that
 * BAConfigDB defines. init opens the database, builds the login user from BALoginInfos, then loads
 * the saved servers and the text size stored for the current account and domain. saveUserInfoToDB
 * writes the server and user rows, and saveUserConfig writes the text size back. Each database
 * method returns early until init has opened the database.
 */
package com.telravo.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bellelin.basdk.utilites.encrypt.BAAES256;
import com.telravo.config.BAConfigDB.Configs;
import com.telravo.config.BAConfigDB.LoginServer;
import com.telravo.config.BAConfigDB.Users;
import com.telravo.data.BALoginServerInfo;
import com.telravo.data.BALoginUserInfo;

import java.util.ArrayList;
import java.util.List;

public class BAConfig {
	
	/**
	 * These are the values held by chatTextSize and stored in the TEXTSIZE column; 0 is also what
	 * the int field holds before any config row is read.
	 */
	public static final int CHAT_TEXT_SIZE_NORMAL = 0;//普通
	public static final int CHAT_TEXT_SIZE_SMALLER = 1;//小
	public static final int CHAT_TEXT_SIZE_BIGGER = 2;//大
	
	private BAConfigDB cdb;
	private Context context;
	
	private List<BALoginServerInfo> serverList;
	private BALoginUserInfo loginUserInfo;
	
	private int chatTextSize;
	
	private boolean isDBInited = false;
	
	private SQLiteDatabase db;
	
	private static BAConfig instance;
	
	private BAConfig(){
	}
	
	public static BAConfig getInstance(){
		if(instance == null){
			instance = new BAConfig();
		}
		return instance;
	}
	
	/**
	 * This may run more than once: the helper and database open only on the first call, while the
	 * server list, login user and text size are rebuilt each time from the current BALoginInfos
	 * values.
	 */
	public void init(Context context){
		this.context = context.getApplicationContext();
		
		if(cdb == null){
			cdb = new BAConfigDB(this.context);
			db = cdb.getWritableDatabase();
			isDBInited = true;
		}
		
		serverList = new ArrayList<BALoginServerInfo>();
		
		loginUserInfo = new BALoginUserInfo();
		loginUserInfo.setUserName(BALoginInfos.getInstance().getAccount());
		loginUserInfo.setLoginServerInfo(new BALoginServerInfo(BALoginInfos.getInstance().getDomain(),
				BALoginInfos.getInstance().getAddress(), BALoginInfos.getInstance().getPort()));
		
		initData();
	}
	
	private void initData(){
		initServerList();
		initConfig();
	}
	
	private void initConfig(){
		if(isDBInited == false) return;
		// Without both an account and a domain there is no key to look up, so chatTextSize keeps
		// whatever value it already had.
		if(!TextUtils.isEmpty(BALoginInfos.getInstance().getAccount()) 
				&& !TextUtils.isEmpty(BALoginInfos.getInstance().getDomain())){
			Cursor cursor = db.query(Configs.TableName, Configs.Projection, Configs.USERNAME+"=? AND "+Configs.DOMAIN+"=?", 
					new String[]{BALoginInfos.getInstance().getAccount(), BALoginInfos.getInstance().getDomain()}, 
					null, null, null);
			if(cursor.moveToFirst()){
				chatTextSize = cursor.getInt(cursor.getColumnIndex(Configs.TEXTSIZE));
			}
			cursor.close();
		}
	}
	
	private void initServerList(){
		if(isDBInited == false) return;
		
		Cursor cursor = db.query(LoginServer.TableName, LoginServer.Projection, null, null, null, null, null);
		
		boolean b = cursor.moveToFirst();
		while(b){
			BALoginServerInfo server = new BALoginServerInfo();
			server.setSsid(cursor.getString(cursor.getColumnIndex(LoginServer.DOMAIN)));
			server.setIp(cursor.getString(cursor.getColumnIndex(LoginServer.ADDRESS)));
			server.setPort(cursor.getInt(cursor.getColumnIndex(LoginServer.PORT)));
			serverList.add(server);
			
			b = cursor.moveToNext();
		}
		cursor.close();
	}

	public BALoginUserInfo getLoginUserInfo() {
		return loginUserInfo;
	}

	public void saveUserInfoToDB(){
		if(isDBInited == false) return;
		
		ContentValues cv = new ContentValues();
		cv.put(LoginServer.DOMAIN, BALoginInfos.getInstance().getDomain());
		cv.put(LoginServer.ADDRESS, BALoginInfos.getInstance().getAddress());
		cv.put(LoginServer.PORT, BALoginInfos.getInstance().getPort());
		
		// replace works as insert-or-replace on the primary key, so saving the same domain and
		// address again overwrites the port instead of adding a row.
		db.replace(LoginServer.TableName, null, cv);
		
		cv = new ContentValues();
		cv.put(Users.DOMAIN, BALoginInfos.getInstance().getDomain());
		cv.put(Users.USERNAME, BALoginInfos.getInstance().getAccount());
		try {
			// kept encrypted, as the IM SDK hands the password out, never in plain text
			cv.put(Users.PASSWORD, BAAES256.encryptPwd(BALoginInfos.getInstance().getPassword()));
		} catch (Exception e) {
			// If encryption throws, the users row is still written, just without a PASSWORD value.
			e.printStackTrace();
		}
		
		db.replace(Users.TableName, null, cv);
		
		Cursor c = db.query(Configs.TableName, Configs.Projection, Configs.USERNAME+"=? AND "+Configs.DOMAIN+"=?", 
				new String[]{BALoginInfos.getInstance().getAccount(), BALoginInfos.getInstance().getDomain()}, 
				null, null, null);
		// Only an account and domain with no Configs row yet get the default; an existing row is
		// left alone, so a user who chose size 2 keeps it on the next login.
		if(c == null || c.getCount() == 0){
			chatTextSize = CHAT_TEXT_SIZE_NORMAL;
			saveUserConfig();
		}
		if(c != null) c.close();
	}
	
	public void saveUserConfig(){
		if(isDBInited == false) return;
		
		ContentValues cv = new ContentValues();
		cv.put(Configs.DOMAIN, BALoginInfos.getInstance().getDomain());
		cv.put(Configs.USERNAME, BALoginInfos.getInstance().getAccount());
		cv.put(Configs.TEXTSIZE, chatTextSize);
		db.replace(Configs.TableName, null, cv);
	}

	public int getChatTextSize() {
		return chatTextSize;
	}

	/**
	 * This changes only the in-memory value; saveUserConfig must be called to store it.
	 */
	public void setChatTextSize(int chatTextSize) {
		this.chatTextSize = chatTextSize;
	}
}
