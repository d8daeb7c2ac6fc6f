/*
 * Searches the user's created processes by title as the text changes, showing matches in a
 * RecyclerView. Each keystroke sends one request for up to 200 items. A response applies only if
 * its query still matches the field, and it then replaces the shared list and updates the view.
 * Tapping a result opens the detail screen, and cancelling or tapping the empty background closes
 * the screen with a fade-out.
 */
package com.quadebex.mtym.module.process.my;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.process.detail.ProcessDetailActivity;
import com.quadebex.mtym.module.process.model.bean.Process;
import com.quadebex.mtym.module.process.model.response.ProcessListResponse;
import com.quadebex.mtym.module.process.search.adapter.ProcessSearchListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchProcessMyActivity extends BaseBxyActivity implements View.OnClickListener {
	@BindView(R.id.progress_dialog) ProgressDialog mProgressDialog;
	@BindView(R.id.recycler_view) RecyclerView recyclerView;

	private EditText mEditText;
	/**
	 * Shared with ProcessSearchListAdapter, which is built over this same list, so it must be
	 * changed in place.
	 */
	private List<Process> list = new ArrayList<>();

	@Override
	protected void initView() {
		mProgressDialog.setMessage(getString(R.string.loading));
		findViewById(R.id.v_bg).setOnClickListener(this);
		View ivClear = findViewById(R.id.iv_clear);
		ivClear.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(this);

		mEditText = findViewById(R.id.et_search);
		mEditText.setHint("请输入标题");
		mEditText.requestFocus();
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the clear button only while there is text, then searches at once with the
				// new text.
				if(TextUtils.isEmpty(s)) {
					ivClear.setVisibility(View.GONE);
				} else {
					ivClear.setVisibility(View.VISIBLE);
				}
				searchByTitle(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void searchByTitle(String s) {
		// Empty text hides the results without sending a request.
		if(TextUtils.isEmpty(s)) {
			recyclerView.setVisibility(View.GONE);
			return;
		}
		mProgressDialog.show();
		// Requests page 1 with 200 items, in place of the paging used by the list screen.
		NetApi.process.getMyCreateProcessList(s, "1", "200", new NoHttpCallback<ProcessListResponse>() {
			@Override
			public void run(ProcessListResponse response) {
				// Responses for text other than the current search text are ignored.
				if(mEditText == null || !s.equals(mEditText.getText().toString()))
					return;
				// A null response shows a server error and leaves the previous results in place.
				if(response == null) {
					MSToast.show(R.string.server_error);
					return;
				}
				// Replaces the results rather than appending, so each search shows only its own
				// matches.
				list.clear();
				if(response.getData() != null) {
					list.addAll(response.getData());
				}
				updateList();
			}

			@Override
			public void onFailed(ProcessListResponse response) {
				MSToast.show(R.string.network_error);
			}

			@Override
			public void onFinish(int what) {
				if(mProgressDialog != null) {
					mProgressDialog.hide();
				}
			}
		});
	}

	private void updateList() {
		if(recyclerView == null || mEditText == null) {
			return;
		}
		// No results brings a toast and hides the list. Cleared text also hides the list, but
		// without the toast.
		if(list.isEmpty() || TextUtils.isEmpty(mEditText.getText())) {
			if(list.isEmpty()) {
				MSToast.show("未搜索到内容");
			}
			recyclerView.setVisibility(View.GONE);
			return;
		}
		recyclerView.setVisibility(View.VISIBLE);
		// The adapter is created once over the shared list; later searches only notify it of
		// changes.
		if(recyclerView.getAdapter() == null) {
			ProcessSearchListAdapter adder = new ProcessSearchListAdapter(list, 0);
			recyclerView.setAdapter(adder);
			// Opens the detail screen for the tapped result, passing 0 as the last argument, where
			// the list screen passes -1.
			adder.setOnItemClickListener((view, position) -> ProcessDetailActivity.show(mContext, list.get(position).getId(), 0));
		} else {
			recyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.v_bg:
				// Tapping the background closes the screen only while there are no results; with
				// results shown, the tap does nothing.
				if(list != null && list.size() > 0) {

				} else {
					finish();
				}
				break;
			case R.id.iv_clear:
				mEditText.setText("");
				break;
			case R.id.tv_cancel:
				finish();
				break;
		}
	}

	/**
	 * Every close, whether from cancel or from the background, ends with the fade-out animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.fade_out);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the keyboard on every touch before the event is dispatched normally.
		hideIM();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_search_process;
	}
}
