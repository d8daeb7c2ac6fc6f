/*
 * Connects ExhibitionMineListFragment to its layout. The constructor finds three views by id under
 * source and writes them into the fragment's package-visible fields, and unbind clears them again.
 * findRequiredViewAsType throws when a view is missing or has another type, naming the field from
 * the description string.
 */
package com.quadebex.mtym.module.showroom.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ExhibitionMineListFragment_ViewBinding implements Unbinder {
    private ExhibitionMineListFragment target;

    @UiThread
    public ExhibitionMineListFragment_ViewBinding(ExhibitionMineListFragment target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mIncludeLayout = Utils.findRequiredViewAsType(source, R.id.layout_include, "field 'mIncludeLayout'", LinearLayout.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExhibitionMineListFragment target = this.target;
        // A binding can be cleared only once; target is nulled below, so a second unbind call
        // throws here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mIncludeLayout = null;
        target.mProgressDialog = null;
    }
}
