/*
 * Connects BAMassMsgListActivity's two view fields to their views by resource ID and clears them
 * again in unbind.
 */
package com.telravo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pulltorefresh.PullToRefreshListView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class BAMassMsgListActivity_ViewBinding implements Unbinder {
    private BAMassMsgListActivity target;

    @UiThread
    public BAMassMsgListActivity_ViewBinding(BAMassMsgListActivity target) {
        // Without an explicit root, views are searched under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BAMassMsgListActivity_ViewBinding(BAMassMsgListActivity target, View source) {
        this.target = target;

        // A missing view or one of the wrong type fails here with the quoted field name.
        target.massMsgListView = Utils.findRequiredViewAsType(source, R.id.mass_msg_list_view, "field 'massMsgListView'", PullToRefreshListView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BAMassMsgListActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.massMsgListView = null;
        target.mTitleBar = null;
    }
}
