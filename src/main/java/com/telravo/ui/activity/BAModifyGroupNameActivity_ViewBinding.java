/*
 * Connects BAModifyGroupNameActivity's name editor and title bar to their views by resource ID and
 * clears both in unbind.
 */
package com.telravo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ClearEditText;
import com.quadebex.mtym.common.widget.TitleBar;

public class BAModifyGroupNameActivity_ViewBinding implements Unbinder {
    private BAModifyGroupNameActivity target;

    @UiThread
    public BAModifyGroupNameActivity_ViewBinding(BAModifyGroupNameActivity target) {
        // Without an explicit root, views are searched under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BAModifyGroupNameActivity_ViewBinding(BAModifyGroupNameActivity target, View source) {
        this.target = target;

        // Fails with the quoted field name if the view is missing or has another type.
        target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", ClearEditText.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BAModifyGroupNameActivity target = this.target;
        // A second unbind throws, as target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etGroupName = null;
        target.mTitleBar = null;
    }
}
