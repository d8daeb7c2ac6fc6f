/*
 * Binds the search activity's progress dialog and recycler view, and clears them again on unbind.
 */
package com.quadebex.mtym.module.process.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class SearchProcessMyActivity_ViewBinding implements Unbinder {
	private SearchProcessMyActivity target;

	@UiThread
	public SearchProcessMyActivity_ViewBinding(SearchProcessMyActivity target) {
		// Binding from the activity alone looks up the views under its window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SearchProcessMyActivity_ViewBinding(SearchProcessMyActivity target, View source) {
		this.target = target;

		target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SearchProcessMyActivity target = this.target;
		// unbind may run only once; a second call throws because target has already been cleared.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mProgressDialog = null;
		target.recyclerView = null;
	}
}
