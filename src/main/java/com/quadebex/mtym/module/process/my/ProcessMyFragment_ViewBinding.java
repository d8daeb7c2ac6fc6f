/*
 * Binds the fragment's search view, refresh layout and list view from the inflated layout, and
 * clears them again on unbind.
 */
package com.quadebex.mtym.module.process.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.SearchView;

public class ProcessMyFragment_ViewBinding implements Unbinder {
	private ProcessMyFragment target;

	@UiThread
	public ProcessMyFragment_ViewBinding(ProcessMyFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType fails if a view is missing or has the wrong type, so these fields
		// are non-null after construction.
		target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
		target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
	}
	@Override
	@CallSuper
	public void unbind() {
		ProcessMyFragment target = this.target;
		// unbind may run only once; a second call throws because target has already been cleared.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.searchView = null;
		target.mRefreshLayout = null;
		target.mListView = null;
	}
}
