/*
 * Connects HrWarningDetailActivity's annotated fields to views found under a root view and sends
 * clicks on the search container to the activity's onClick. unbind undoes both steps and can run
 * only once.
 */
package com.quadebex.mtym.module.hrwarning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bin.david.form.core.SmartTable;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class HrWarningDetailActivity_ViewBinding implements Unbinder {
    private HrWarningDetailActivity target;

    private View rlSearchContainerView;

    @UiThread
    public HrWarningDetailActivity_ViewBinding(HrWarningDetailActivity target) {
        // The window's decor view is used as the root, so the lookups cover the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HrWarningDetailActivity_ViewBinding(final HrWarningDetailActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        View view;
        // A required lookup throws if the id is missing. The text passed in names the field and
        // method in that error message.
        view = Utils.findRequiredView(source, R.id.rl_search_container, "field 'mRlSearchContainer' and method 'onClick'");
        target.mRlSearchContainer = Utils.castView(view, R.id.rl_search_container, "field 'mRlSearchContainer'", RelativeLayout.class);
        rlSearchContainerView = view;
        // The debouncing listener drops repeat clicks that come in quick succession, so rapid taps
        // do not start onClick several times at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
        target.mTvSearchHint = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'mTvSearchHint'", TextView.class);
        target.mSmartTable = Utils.findRequiredViewAsType(source, R.id.smart_table, "field 'mSmartTable'", SmartTable.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HrWarningDetailActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRlSearchContainer = null;
        target.mTvSearchHint = null;
        target.mSmartTable = null;
        target.mProgressDialog = null;

        // Removing the listener drops the listener's reference to the activity, and the stored
        // view is released.
        rlSearchContainerView.setOnClickListener(null);
        rlSearchContainerView = null;
    }
}
