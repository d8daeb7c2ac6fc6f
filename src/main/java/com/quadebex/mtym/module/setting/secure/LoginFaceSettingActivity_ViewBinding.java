/*
 * Connects LoginFaceSettingActivity's annotated fields to views in the layout and routes taps on
 * faceSwitchBtn to gestureSwitchClick through a debouncing listener. The constructor does all the
 * lookups in one pass; unbind reverses it and may run only once per binding.
 */
package com.quadebex.mtym.module.setting.secure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class LoginFaceSettingActivity_ViewBinding implements Unbinder {
    private LoginFaceSettingActivity target;

    /**
     * Kept separately because unbind nulls the target's faceSwitchBtn field but still needs the
     * view to detach its listener.
     */
    private View faceSwitchBtnView;

    @UiThread
    public LoginFaceSettingActivity_ViewBinding(LoginFaceSettingActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginFaceSettingActivity_ViewBinding(final LoginFaceSettingActivity target, View source) {
        this.target = target;

        View view;
        // A missing or wrongly typed view makes this throw, and the quoted description names the
        // field in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.faceSwitchBtn, "field 'faceSwitchBtn' and method 'gestureSwitchClick'");
        target.faceSwitchBtn = Utils.castView(view, R.id.faceSwitchBtn, "field 'faceSwitchBtn'", Button.class);
        faceSwitchBtnView = view;
        // The debouncing listener collapses rapid repeat taps, so the face-login flow is not
        // started twice by one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gestureSwitchClick(v);
            }
        });
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFaceSettingActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.faceSwitchBtn = null;
        target.mProgressDialog = null;

        // Removes the listener so the view no longer holds a reference to the activity.
        faceSwitchBtnView.setOnClickListener(null);
        faceSwitchBtnView = null;
    }
}
