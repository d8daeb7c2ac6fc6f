/*
 * Finds the activity's member list and title bar by ID in a root view and assigns them to its
 * fields; unbind clears those fields again and may be called only once.
 */
package com.telravo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * Group members activity view binding
 */
public class BAGroupMembersActivity_ViewBinding implements Unbinder {
    private BAGroupMembersActivity target;

    @UiThread
    public BAGroupMembersActivity_ViewBinding(BAGroupMembersActivity target) {
        // When only the activity is given, views are looked up in its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BAGroupMembersActivity_ViewBinding(BAGroupMembersActivity target, View source) {
        this.target = target;

        // The quoted field name is used in the error raised when the view is missing or has the
        // wrong type.
        target.lvMemberList = Utils.findRequiredViewAsType(source, R.id.lv_member_list, "field 'lvMemberList'", ListView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BAGroupMembersActivity target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind call throws
        // instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be released once the activity is gone.
        target.lvMemberList = null;
        target.mTitleBar = null;
    }
}
