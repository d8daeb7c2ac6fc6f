/*
 * Searches processes by title as the user types. Every text change calls searchByTitle, which
 * requests page 1 with up to 200 results for that text and shows a progress dialog until the
 * request finishes. Results go into list, which both the RecyclerView adapter and the item click
 * read, and updateList either creates the adapter once or notifies it. Clearing the text hides the
 * results. The cancel button, or a tap on the background while there are no results, closes the
 * screen with a fade-out.
 */
package com.quadebex.mtym.module.process.attention;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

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

public class SearchProcessAttentionActivity extends BaseBxyActivity implements View.OnClickListener {

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private EditText mEditText;
    /**
     * The adapter is given this same list object, so clearing it and adding to it, followed by a
     * notify, updates the rows.
     */
    private List<Process> list = new ArrayList<>();

    @Override
    protected void initView() {
        mProgressDialog.setMessage(getString(R.string.loading));
        findViewById(R.id.v_bg).setOnClickListener(this);
        final View ivClear = findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.et_search);
        mEditText.setHint("请输入标题");
        mEditText.requestFocus();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field holds text.
                if (TextUtils.isEmpty(s))
                    ivClear.setVisibility(View.GONE);
                else ivClear.setVisibility(View.VISIBLE);
                searchByTitle(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void searchByTitle(String title) {
        // Empty text hides the results without sending a request or showing the dialog.
        if (TextUtils.isEmpty(title)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        mProgressDialog.show();
        // A new request goes out on every keystroke. Earlier requests keep running, and their
        // responses are dropped by the title check below.
        NetApi.processAttention.listProcessAttention(title, "1", "200", new NoHttpCallback<ProcessListResponse>() {
            @Override
            public void run(ProcessListResponse response) {
                // Responses for text other than the current search text are ignored.
                if (mEditText == null || !title.equals(mEditText.getText().toString()))
                    return;
                // A null response shows a server error and leaves the previous results in place.
                if (response == null) {
                    MSToast.show(R.string.server_error);
                    return;
                }
                list.clear();
                if (response.getData() != null)
                    list.addAll(response.getData());
                updateList();
            }

            @Override
            public void onFailed(ProcessListResponse response) {
                // A failed request shows a network error and leaves the current results in place.
                MSToast.show(R.string.network_error);
            }

            @Override
            public void onFinish(int what) {
                // onFinish hides the dialog after success and after failure. mProgressDialog is
                // checked because unbinding sets it to null.
                if (mProgressDialog != null)
                    mProgressDialog.hide();
            }
        });
    }

    private void updateList() {
        if (recyclerView == null || mEditText == null) return;
        // An empty result shows a "nothing found" toast and hides the list. Text cleared while the
        // request was running hides the list without a toast.
        if (list.isEmpty() || TextUtils.isEmpty(mEditText.getText())) {
            if (list.isEmpty())
                MSToast.show("未搜索到内容");
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter is created on the first non-empty result, and later searches only notify it.
        if (recyclerView.getAdapter() == null) {
            ProcessSearchListAdapter adapter = new ProcessSearchListAdapter(list, 0);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((view, position) -> {
                // position indexes list directly, because it is the same list the adapter
                // displays.
                ProcessDetailActivity.show(mContext, list.get(position).getId(), 0);
            });
        } else {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                mEditText.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.v_bg:
                // A background tap closes the screen only when there are no results. While results
                // are shown, the tap does nothing.
                if (list == null || list.size() <= 0)
                    finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The fade-out pairs with the fade-in that the fragment's startSearch applies when opening
        // this screen.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hideIM runs on every touch before the event is dispatched as usual.
        hideIM();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_process;
    }
}
