// Stand-in for the Dahua DSS SDK (not rebuilt): the DSS protocol is not
// spoken. A login succeeds when the server given to initServer accepts a TCP connection, and then
// yields a new entity handle; the handle lasts until logout.
package com.android.business.adapter;

import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class DataAdapteeImpl implements DataAdapterInterface {
    private static final DataAdapteeImpl INSTANCE = new DataAdapteeImpl();
    private static int lastHandle;

    private String ip;
    private int port;
    private int handle;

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
    }

    @Override
    public UserInfo login(String userName, String password, String clientType, String deviceInfo, int loginType) throws BusinessException {
        String ip;
        int port;
        synchronized (this) {
            ip = this.ip;
            port = this.port;
        }
        if (ip == null) {
            throw new BusinessException("no server");
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), 5000);
        } catch (IOException e) {
            throw new BusinessException("server " + ip + ":" + port + " unreachable: " + e.getMessage());
        }
        synchronized (this) {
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
    }

    @Override
    public synchronized int getDPSDKEntityHandle() throws BusinessException {
        if (handle == 0) {
            throw new BusinessException("not logged in");
        }
        return handle;
    }
}
