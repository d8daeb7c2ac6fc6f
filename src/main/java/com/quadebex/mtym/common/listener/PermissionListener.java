package com.quadebex.mtym.common.listener;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * 权限申请回调
 *
 */

public interface PermissionListener {
    /**
     * 申请成功
     *
     * @param requestCode 请求码
     */
    void onSucceed(int requestCode, @NonNull List<String> grantPermissions);

    /**
     * 申请失败
     *
     * @param requestCode 请求码
     */
    void onFailed(int requestCode,@NonNull  List<String> deniedPermissions);
}
