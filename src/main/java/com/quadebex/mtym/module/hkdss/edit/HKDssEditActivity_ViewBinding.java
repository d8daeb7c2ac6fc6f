/*
 * Binds the three annotated views of HKDssEditActivity to its fields by id and clears them again
 * on unbind.
 */
package com.quadebex.mtym.module.hkdss.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class HKDssEditActivity_ViewBinding implements Unbinder {
	private HKDssEditActivity target;

	@UiThread
	public HKDssEditActivity_ViewBinding(HKDssEditActivity target) {
		// With no view given, lookups run against the activity window's decor view, so the layout
		// must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public HKDssEditActivity_ViewBinding(HKDssEditActivity target, View source) {
		this.target = target;

		// Each lookup fails when its id is absent or holds another view type, naming the field in
		// the error.
		target.rv = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rv'", RecyclerView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sr_edit, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.dss_title_bar, "field 'mTitleBar'", TitleBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HKDssEditActivity target = this.target;
		// A second unbind throws, since target is cleared the first time.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rv = null;
		target.mRecyclerView = null;
		target.mTitleBar = null;
	}
}
