/*
 * Runs runtime permission requests through AndPermission and reports the outcome to a
 * PermissionListener, always with request code 0. On denial, the permissions still not held are
 * collected; if AndPermission reports them as always denied, a non-cancelable dialog offers to
 * open the app's permission settings. onFailed runs whether or not that dialog appears.
 * hasPermission wraps AndPermission's check and also drives the denial filtering.
 */
package com.quadebex.mtym.common.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.listener.RuntimeRationale;
import com.quadebex.mtym.common.listener.SimpleRationale;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 */
public class PermissionUtils {

    /**
     * 需要权限，未获取权限，是否有不为再次询问并拒绝状态，如果是会引导开启权限
     */
    public static void requestPermission(final Context context, final PermissionListener permissionListener, String... permission) {
        AndPermission.with(context)
                .runtime()
                .permission(permission)
                .rationale(new RuntimeRationale())
                .onDenied(permissions -> {
                    List<String> requirePermissions = new ArrayList<>();
                    for (String s : permissions) {
                        // Rechecks each denied permission so that only those still missing are
                        // named in the dialog.
                        if (!hasPermission(context, s)) {
                            requirePermissions.add(s);
                        }
                    }
                    if (AndPermission.hasAlwaysDeniedPermission(context, requirePermissions)) {
                        showPermissionDialog(context, requirePermissions);
                    }
                    // onFailed fires even when the settings dialog is shown; what the user then
                    // does in settings is not reported back.
                    permissionListener.onFailed(0, permissions);
                })
                .onGranted(permissions -> permissionListener.onSucceed(0, permissions))
                .start();
    }

    /**
     * 需要权限
     *
     * @param message            功能描述，需要时为不为空。
     */
    public static void requestPermission(final Context context, final String message, final PermissionListener permissionListener, String... permission) {
        // A null message selects SimpleRationale, otherwise RuntimeRationale; the same message
        // becomes the settings dialog's text.
        Rationale rationale = message == null ? new SimpleRationale() : new RuntimeRationale();
        AndPermission.with(context)
                .runtime()
                .permission(permission)
                .rationale(rationale)
                .onDenied(permissions -> {
                    List<String> requirePermissions = new ArrayList<>();
                    for (String s : permissions) {
                        // With a null message nothing is added, so requirePermissions stays empty
                        // for the always-denied check below.
                        if (message != null && !hasPermission(context, s)) {
                            requirePermissions.add(s);
                        }
                    }
                    if (AndPermission.hasAlwaysDeniedPermission(context, requirePermissions)) {
                        showPermissionDialog(context, message);
                    }
                    permissionListener.onFailed(0, permissions);
                })
                .onGranted(permissions -> permissionListener.onSucceed(0, permissions))
                .start();
    }

    /**
     * Builds the dialog text by converting permission strings to readable names with
     * Permission.transformText, joining them with "、" and inserting the result into
     * permission_go_setting_msg.
     */
    private static void showPermissionDialog(Context context, List<String> permissions) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing Activity returns before show(), so no dialog is attached to a window
            // that is going away.
            if (activity.isFinishing()) {
                return;
            }
        }
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.permission_go_setting_msg, TextUtils.join("、", permissionNames));
        // The positive button opens the app's permission settings through AndPermission; the
        // negative button only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_permission_failed)
                .setMessage(message)
                .setPositiveButton(R.string.permission_go_setting, (dialog, which) -> AndPermission.with(context).runtime().setting().start())
                .setNegativeButton(R.string.cancel, (dialog, which) -> {/*权限未获取，无法继续当前业务*/})
                .show();
    }

    /**
     * Shows the caller's message unchanged instead of a generated list of permission names.
     */
    private static void showPermissionDialog(Context context, String message) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_permission_failed)
                .setMessage(message)
                .setPositiveButton(R.string.permission_go_setting, (dialog, which) -> AndPermission.with(context).runtime().setting().start())
                .setNegativeButton(R.string.cancel, (dialog, which) -> {/*权限未获取，无法继续当前业务*/})
                .show();
    }


    /**
     * True only when every listed permission is granted.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }
}
