/*
 * Fills the activity's three annotated view fields by id from a root view and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as that root. A missing or
 * wrongly typed view makes findRequiredViewAsType fail, with the field name in its message.
 */
package com.quadebex.mtym.module.hkdss;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.common.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HKDssDssActivity_ViewBinding implements Unbinder {
    private HKDssDssActivity target;

    @UiThread
    public HKDssDssActivity_ViewBinding(HKDssDssActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HKDssDssActivity_ViewBinding(HKDssDssActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.dss_title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SlowViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HKDssDssActivity target = this.target;
        // A second unbind throws, because target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mMagicIndicator = null;
        target.mViewPager = null;
    }
}
