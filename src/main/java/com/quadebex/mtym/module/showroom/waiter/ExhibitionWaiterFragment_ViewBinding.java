/*
 * Connects the fragment's view fields to views in its inflated layout and disconnects them again.
 * The constructor looks each view up by id and casts it to the field's type, failing if a required
 * view is missing or has another type. unbind then sets every bound field back to null so the
 * fragment keeps no views once its layout is gone.
 */
package com.quadebex.mtym.module.showroom.waiter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.common.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ExhibitionWaiterFragment_ViewBinding implements Unbinder {
    private ExhibitionWaiterFragment target;

    @UiThread
    public ExhibitionWaiterFragment_ViewBinding(ExhibitionWaiterFragment target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SlowViewPager.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExhibitionWaiterFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mMagicIndicator = null;
        target.mViewPager = null;
        target.mProgressDialog = null;
    }
}
