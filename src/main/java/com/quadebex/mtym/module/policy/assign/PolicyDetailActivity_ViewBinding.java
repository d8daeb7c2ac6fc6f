/*
 * Connects a PolicyDetailActivity to its layout through ButterKnife. The constructor looks up six
 * required views by id and stores them in the activity's fields. It also wires two image views to
 * the activity's onSendClick and onAtClick handlers through debouncing click listeners. unbind()
 * reverses all of this: it nulls the activity's fields and detaches both listeners. A second
 * unbind() throws IllegalStateException.
 */
package com.quadebex.mtym.module.policy.assign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PolicyDetailActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind(). Its null state is what marks the bindings as cleared.
	 */
	private PolicyDetailActivity target;

	/**
	 * Kept only so unbind() can remove the click listener it installed.
	 */
	private View ivCommentSendView;
	private View ivCommentAtView;

	@UiThread
	public PolicyDetailActivity_ViewBinding(PolicyDetailActivity target) {
		// Uses the window's decor view as the lookup root, so every id below must exist somewhere
		// in the activity's view tree. A missing required view makes the lookup throw.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PolicyDetailActivity_ViewBinding(final PolicyDetailActivity target, View source) {
		this.target = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
		target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PtrClassicFrameLayout.class);
		target.mSendLayout = Utils.findRequiredViewAsType(source, R.id.rl_comment_send, "field 'mSendLayout'", RelativeLayout.class);
		target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'mCommentEdit'", EditText.class);

		View view;
		view = Utils.findRequiredView(source, R.id.iv_comment_send, "method 'onSendClick'");
		ivCommentSendView = view;
		// DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap on send
		// reaches onSendClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onSendClick(clickedView);
			}
		});

		view = Utils.findRequiredView(source, R.id.iv_comment_at, "method 'onAtClick'");
		ivCommentAtView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onAtClick(clickedView);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		PolicyDetailActivity target = this.target;
		// Copying target into a local before nulling the field lets the rest of the method still
		// clear the activity's views. A second call sees null here and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitleBar = null;
		target.mRecyclerView = null;
		target.mProgressDialog = null;
		target.mRefreshLayout = null;
		target.mSendLayout = null;
		target.mCommentEdit = null;

		// The listeners are removed before the references are dropped, so the views stop holding
		// anonymous listeners that capture target.
		ivCommentSendView.setOnClickListener(null);
		ivCommentSendView = null;
		ivCommentAtView.setOnClickListener(null);
		ivCommentAtView = null;
	}
}
