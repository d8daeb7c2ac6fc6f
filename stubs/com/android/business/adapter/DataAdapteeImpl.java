// Stand-in for the Dahua DSS SDK (not rebuilt): the DSS protocol is not
// spoken. The platform given to initServer is asked over HTTP with JSON (the stand-in platform,
// standin.rest.MonitorEndpoints, answers): POST /dss/login {userName, password} gives a token, and
// GET /dss/groups, /dss/devices?groupId=, /dss/channels?groupId= or ?codes=a,b read the organisation
// with it. A login yields a new entity handle; the handle and the token last until logout.
package com.android.business.adapter;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataAdapteeImpl implements DataAdapterInterface {
    private static final DataAdapteeImpl INSTANCE = new DataAdapteeImpl();
    private static int lastHandle;

    private String ip;
    private int port;
    private int handle;
    private String token;

    public static DataAdapteeImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void createDataAdapter(String className) throws BusinessException {
        if (!getClass().getName().equals(className)) {
            throw new BusinessException("no data adapter " + className);
        }
    }

    @Override
    public synchronized void initServer(String ip, int port) throws BusinessException {
        if (ip == null || ip.isEmpty() || port <= 0 || port > 65535) {
            throw new BusinessException("bad server " + ip + ":" + port);
        }
        this.ip = ip;
        this.port = port;
        handle = 0;
        token = null;
    }

    @Override
    public UserInfo login(String userName, String password, String clientType, String deviceInfo, int loginType) throws BusinessException {
        JSONObject body = new JSONObject();
        try {
            body.put("userName", userName);
            body.put("password", password);
            body.put("clientType", clientType);
            body.put("deviceInfo", deviceInfo);
        } catch (JSONException e) {
            throw new BusinessException(e.getMessage());
        }
        String token = call("POST", "/dss/login", body.toString()).optString("token");
        synchronized (this) {
            this.token = token;
            handle = ++lastHandle;
        }
        return new UserInfo(userName);
    }

    @Override
    public synchronized void logout() throws BusinessException {
        if (handle == 0) {
            throw new BusinessException("not logged in");
        }
        handle = 0;
        token = null;
    }

    @Override
    public synchronized int getDPSDKEntityHandle() throws BusinessException {
        if (handle == 0) {
            throw new BusinessException("not logged in");
        }
        return handle;
    }

    @Override
    public List<GroupInfo> queryGroups() throws BusinessException {
        JSONArray rows = call("GET", "/dss/groups" + query(null), null).optJSONArray("data");
        List<GroupInfo> groups = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            GroupInfo group = new GroupInfo();
            group.setGroupId(row.optString("groupId"));
            group.setGroupName(row.optString("groupName"));
            group.setParentId(row.isNull("parentId") ? null : row.optString("parentId"));
            groups.add(group);
        }
        return groups;
    }

    @Override
    public List<DeviceInfo> queryDevices(String groupId) throws BusinessException {
        JSONArray rows = call("GET", "/dss/devices" + query("groupId=" + encode(groupId)), null).optJSONArray("data");
        List<DeviceInfo> devices = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            DeviceInfo device = new DeviceInfo();
            device.setUuid(row.optString("uuid"));
            device.setName(row.optString("name"));
            devices.add(device);
        }
        return devices;
    }

    @Override
    public List<ChannelInfo> queryChannels(String groupId) throws BusinessException {
        JSONArray rows = call("GET", "/dss/channels" + query("groupId=" + encode(groupId)), null).optJSONArray("data");
        List<ChannelInfo> channels = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            ChannelInfo channel = new ChannelInfo();
            channel.setChnSncode(row.optString("chnSncode"));
            channel.setName(row.optString("name"));
            channel.setDeviceUuid(row.optString("deviceUuid"));
            channel.setSort(row.optInt("sort"));
            channel.setState(row.optBoolean("online") ? ChannelInfo.ChannelState.Online : ChannelInfo.ChannelState.Offline);
            channels.add(channel);
        }
        return channels;
    }

    @Override
    public void queryChannelStates(List<ChannelInfo> channels) throws BusinessException {
        StringBuilder codes = new StringBuilder();
        for (ChannelInfo channel : channels) {
            codes.append(codes.length() == 0 ? "" : ",").append(channel.getChnSncode());
        }
        JSONArray rows = call("GET", "/dss/channels" + query("codes=" + encode(codes.toString())), null).optJSONArray("data");
        Map<String, Boolean> online = new HashMap<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            online.put(rows.optJSONObject(i).optString("chnSncode"), rows.optJSONObject(i).optBoolean("online"));
        }
        for (ChannelInfo channel : channels) {
            channel.setState(Boolean.TRUE.equals(online.get(channel.getChnSncode()))
                    ? ChannelInfo.ChannelState.Online : ChannelInfo.ChannelState.Offline);
        }
    }

    private synchronized String query(String more) throws BusinessException {
        if (token == null) {
            throw new BusinessException("not logged in");
        }
        return "?token=" + encode(token) + (more == null ? "" : "&" + more);
    }

    private static String encode(String s) throws BusinessException {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            throw new BusinessException(e.getMessage());
        }
    }

    /** One request to the platform; its reply's "code" must be 0. */
    private JSONObject call(String method, String path, String body) throws BusinessException {
        String ip;
        int port;
        synchronized (this) {
            ip = this.ip;
            port = this.port;
        }
        if (ip == null) {
            throw new BusinessException("no server");
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http", ip, port, path).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buf = new byte[8192];
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    text.write(buf, 0, n);
                }
            }
            JSONObject reply = new JSONObject(new String(text.toByteArray(), StandardCharsets.UTF_8));
            if (reply.optInt("code", -1) != 0) {
                throw new BusinessException(path + ": " + reply.optString("msg", "HTTP " + status));
            }
            return reply;
        } catch (IOException | JSONException e) {
            throw new BusinessException("server " + ip + ":" + port + path + ": " + e.getMessage());
        }
    }
}
