/*
 * Fills PersonBasicActivity's title bar, MagicIndicator and ViewPager fields with views found by
 * id under a root view, and sets them back to null on unbind. The one-argument constructor takes
 * the activity window's decor view as the root, so the content layout must already be in place
 * when it runs.
 */
package com.quadebex.mtym.module.person.basic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PersonBasicActivity_ViewBinding implements Unbinder {
    private PersonBasicActivity target;

    @UiThread
    public PersonBasicActivity_ViewBinding(PersonBasicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonBasicActivity_ViewBinding(PersonBasicActivity target, View source) {
        this.target = target;

        // Each lookup throws immediately, naming the field, if the id is absent or the view is of
        // another type; none of the three views is optional.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonBasicActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields leaves the activity holding no references to the bound views after
        // unbinding.
        target.mTitleBar = null;
        target.mMagicIndicator = null;
        target.mViewPager = null;
    }
}
