/*
 * Binds HrRemindTypeActivity's title bar, RecyclerView and progress dialog by view id and releases
 * them on unbind. The one-argument constructor looks them up in the window's decor view, while the
 * two-argument one accepts any root view. Each lookup throws if the id is missing or the view has
 * the wrong type, naming the field in the message.
 */
package com.quadebex.mtym.module.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class HrRemindTypeActivity_ViewBinding implements Unbinder {
    private HrRemindTypeActivity target;

    @UiThread
    public HrRemindTypeActivity_ViewBinding(HrRemindTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HrRemindTypeActivity_ViewBinding(HrRemindTypeActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.hr_remind_title2, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hr_remind_rv2, "field 'mRecyclerView'", RecyclerView.class);
        target.hrRemindProgressDialog = Utils.findRequiredViewAsType(source, R.id.hr_remind_progress_dialog2, "field 'hrRemindProgressDialog'", ProgressDialog.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HrRemindTypeActivity target = this.target;
        // unbind can run only once; a second call fails because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.hrRemindProgressDialog = null;
    }
}
