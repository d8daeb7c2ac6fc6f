/*
 * The constructor finds each view under source and stores it in a field of PlayonlineActivity.
 * unbind sets the same fields to null and drops the target. The field list in the constructor must
 * match the one in unbind: a field bound but not cleared stays set after unbind, and one cleared
 * but not bound is never filled.
 */
package com.quadebex.mtym.module.dss.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.uc.PlayWindow;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * Binds PlayonlineActivity's view fields by id; each lookup is required, so a missing id fails at
 * bind time instead of leaving a null field.
 */
public class PlayonlineActivity_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; null marks bindings already cleared.
     */
    private PlayonlineActivity target;

    @UiThread
    public PlayonlineActivity_ViewBinding(PlayonlineActivity target) {
        // An activity's views are looked up from its window's decor view, so its content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayonlineActivity_ViewBinding(PlayonlineActivity target, View source) {
        this.target = target;

        // If the id is missing or the view is of another class, the error that is thrown names the
        // field.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.dss_title_bar, "field 'mTitleBar'", TitleBar.class);
        target.rldown = Utils.findRequiredViewAsType(source, R.id.rl_down, "field 'rldown'", RelativeLayout.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.btn_attention = Utils.findRequiredViewAsType(source, R.id.btn_attention, "field 'btn_attention'", Button.class);
        target.btn_cut = Utils.findRequiredViewAsType(source, R.id.btn_cut, "field 'btn_cut'", Button.class);
        target.btn_large = Utils.findRequiredViewAsType(source, R.id.btn_large, "field 'btn_large'", Button.class);
        target.playWindow = Utils.findRequiredViewAsType(source, R.id.play_window, "field 'playWindow'", PlayWindow.class);
        target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
        target.tv_child_name = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tv_child_name'", TextView.class);
        target.iv_moren = Utils.findRequiredViewAsType(source, R.id.iv_moren, "field 'iv_moren'", ImageView.class);
        target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
        target.rl_play = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rl_play'", RelativeLayout.class);
    }

    /**
     * Subclasses overriding unbind must call this one, or these fields stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        PlayonlineActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its views, so they are not reached through these
        // fields after unbind.
        target.mTitleBar = null;
        target.rldown = null;
        target.tv_time = null;
        target.btn_attention = null;
        target.btn_cut = null;
        target.btn_large = null;
        target.playWindow = null;
        target.tv_group_name = null;
        target.tv_child_name = null;
        target.iv_moren = null;
        target.iv_play = null;
        target.rl_play = null;
    }
}
