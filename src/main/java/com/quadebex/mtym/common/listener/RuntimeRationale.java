/*
 * Explains a pending permission request in a dialog. The positive button continues the request
 * through the executor, and the negative button cancels it.
 */
package com.quadebex.mtym.common.listener;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.quadebex.mtym.R;

import java.util.List;

public class RuntimeRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        String msg = context.getString(R.string.permission_rationale_msg);
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it; it closes
        // only through one of its two buttons.
        new AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(R.string.title_permission)
            .setMessage(msg)
            .setPositiveButton(R.string.permission_resume, (dialog, which) -> executor.execute())
            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                executor.cancel();
            }).show();
    }
}
