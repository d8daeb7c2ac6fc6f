// Stand-in for the Dahua DSS SDK (not rebuilt): the platform session.
package com.android.business.adapter;

import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;

public interface DataAdapterInterface {
    void createDataAdapter(String className) throws BusinessException;

    void initServer(String ip, int port) throws BusinessException;

    UserInfo login(String userName, String password, String clientType, String deviceInfo, int loginType) throws BusinessException;

    void logout() throws BusinessException;

    int getDPSDKEntityHandle() throws BusinessException;
}
