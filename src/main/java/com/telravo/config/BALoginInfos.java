/*
 * Holds the IM log-in settings and the server's log-in answer in memory, loaded from the
 * "ba_login_infos" preferences once, when the single instance is made. Setters change only memory;
 * save writes every persisted field back. updateLoginInfos copies the SDK's log-in info into the
 * fields and saves it, so the next start reads the same values.
 */
package com.telravo.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BALoginInfo;
import com.quadebex.mtym.App;

/**
 * The IM log-in settings (account, password, server) kept between runs, and what the IM server
 * returned at the last log-in (updateLoginInfos).
 */
public class BALoginInfos {

    private static final String PREF_NAME = "ba_login_infos";

    private static BALoginInfos instance;

    private final SharedPreferences pref;

    private String account;
    private String password;
    private String domain;
    private String address;
    private int port;
    /**
     * Neither read from nor written to the preferences, so each process starts with "".
     */
    private String smsCode = "";

    private String userID;
    private String userName;
    private String ssid;
    private String webServer;
    private long msgAce;
    private long clientFlag;
    private long fileSendLimit;
    private int serverType;
    private boolean videoUse;

    private BALoginInfos() {
        // Every stored field is read once, here. On the first run the defaults apply: empty
        // strings, port 0, numbers 0, videoUse false, and null for userID, userName and ssid.
        pref = App.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        account = pref.getString("account", "");
        password = pref.getString("password", "");
        domain = pref.getString("domain", "");
        address = pref.getString("address", "");
        port = pref.getInt("port", 0);
        userID = pref.getString("userID", null);
        userName = pref.getString("userName", null);
        ssid = pref.getString("ssid", null);
        webServer = pref.getString("webServer", "");
        msgAce = pref.getLong("msgAce", 0);
        clientFlag = pref.getLong("clientFlag", 0);
        fileSendLimit = pref.getLong("fileSendLimit", 0);
        serverType = pref.getInt("serverType", 0);
        videoUse = pref.getBoolean("videoUse", false);
    }

    /**
     * Synchronized so that concurrent first calls build one instance and read the preferences only
     * once.
     */
    public static synchronized BALoginInfos getInstance() {
        if (instance == null) {
            instance = new BALoginInfos();
        }
        return instance;
    }

    public void save() {
        // apply updates the in-memory SharedPreferences at once and writes to disk asynchronously.
        pref.edit()
                .putString("account", account)
                .putString("password", password)
                .putString("domain", domain)
                .putString("address", address)
                .putInt("port", port)
                .putString("userID", userID)
                .putString("userName", userName)
                .putString("ssid", ssid)
                .putString("webServer", webServer)
                .putLong("msgAce", msgAce)
                .putLong("clientFlag", clientFlag)
                .putLong("fileSendLimit", fileSendLimit)
                .putInt("serverType", serverType)
                .putBoolean("videoUse", videoUse)
                .apply();
    }

    /**
     * Takes over what the IM server returned at log-in and saves it.
     */
    public void updateLoginInfos() {
        // Every returned field overwrites the in-memory value before the single save at the end.
        BALoginInfo info = BAIM.getInstance().getLoginInfo();
        userID = info.getUserID();
        userName = info.getUserName();
        ssid = info.getSSID();
        webServer = info.getConfig("webserver");
        msgAce = toLong(info.getConfig("msgace"));
        clientFlag = toLong(info.getConfig("clientflag"));
        fileSendLimit = toLong(info.getConfig("filesendlimit"));
        // servertype is parsed as a long and narrowed to int; for example, "2" gives 2.
        serverType = (int) toLong(info.getConfig("servertype"));
        // Only the exact string "1" turns video on; "true" or "01" give false.
        videoUse = "1".equals(info.getConfig("videouse"));
        save();
    }

    private static long toLong(String value) {
        // An empty string gives 0, and "5120" gives 5120. A non-numeric value makes parseLong
        // throw NumberFormatException.
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * "phone_code" of an SMS check the IM server asked for; "" when none.
     */
    public String getSMSCode() {
        return smsCode;
    }

    public void setSMSCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getSsid() {
        return ssid;
    }

    public String getWebServer() {
        return webServer;
    }

    public long getMsgAce() {
        return msgAce;
    }

    public long getClientFlag() {
        return clientFlag;
    }

    public long getFileSendLimit() {
        return fileSendLimit;
    }

    public int getServerType() {
        return serverType;
    }

    public boolean isVideoUse() {
        return videoUse;
    }
}
