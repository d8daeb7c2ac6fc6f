/*
 * Sets the fragment's RecyclerView and SmartRefreshLayout fields from the ids recycler_view and
 * refresh_layout under the given root view. Both views are required, so construction fails if
 * either is missing or of another type. unbind nulls both fields and throws if it is called a
 * second time.
 */
package com.quadebex.mtym.module.showroom.judge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;

public class ExhibitionJudgeAfterFragment_ViewBinding implements Unbinder {
	private ExhibitionJudgeAfterFragment target;

	@UiThread
	public ExhibitionJudgeAfterFragment_ViewBinding(ExhibitionJudgeAfterFragment target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ExhibitionJudgeAfterFragment target = this.target;
		// A repeated unbind throws here instead of running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.mRefreshLayout = null;
	}
}
