/*
 * Shows no explanation and continues the permission request at once by calling execute on the
 * executor.
 */
package com.quadebex.mtym.common.listener;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class SimpleRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        executor.execute();
    }
}
