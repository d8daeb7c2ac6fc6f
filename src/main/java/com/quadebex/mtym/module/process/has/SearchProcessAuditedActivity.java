/*
 * Searches the user's checked processes by title as the user types. Each text change shows or
 * hides the clear icon and, for non-empty text, asks for up to 200 matches on page 1. Responses
 * for text that no longer matches the box are dropped; the rest replace list and are shown by
 * updateList. updateList builds a ProcessSearchListAdapter on first use and afterwards only
 * notifies it. Tapping a result opens its detail, and the cancel button, clear icon and background
 * tap close or reset the screen.
 */
package com.quadebex.mtym.module.process.has;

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

public class SearchProcessAuditedActivity extends BaseBxyActivity implements View.OnClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    private EditText mEditText;

    /**
     * Latest results; the search adapter is built on this same list, so clearing and refilling it
     * in place lets notifyDataSetChanged show new results.
     */
    private List<Process> list = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_search_process;
    }

    @Override
    protected void initView() {
        mProgressDialog.setMessage(getString(R.string.loading));
        findViewById(R.id.v_bg).setOnClickListener(this);
        View ivClear = findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.et_search);
        mEditText.setHint("请输入标题");
        mEditText.requestFocus();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence)) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
                // Every keystroke starts its own request; the title check in the callback keeps
                // only the response whose text still matches the box.
                searchByTitle(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void searchByTitle(String title) {
        // Empty text hides the results without a request; the earlier results stay in list.
        if (TextUtils.isEmpty(title)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // The dialog is hidden again in onFinish, for both success and failure.
        mProgressDialog.show();
        NetApi.process.getMyCheckedProcessList(title, "1", "200", new NoHttpCallback<ProcessListResponse>() {
            @Override
            public void run(ProcessListResponse response) {
                // Responses for text other than the current search text are ignored.
                if (mEditText == null || !title.equals(mEditText.getText().toString()))
                    return;
                if (response == null) {
                    MSToast.show(R.string.server_error);
                    return;
                }
                // Each response replaces the earlier results instead of adding to them; null data
                // leaves the list empty.
                list.clear();
                if (response.getData() != null) {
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
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    private void updateList() {
        if (recyclerView == null || mEditText == null) {
            return;
        }
        // An empty result shows a toast. Text cleared while the request was running hides the list
        // without a toast.
        if (list.isEmpty() || TextUtils.isEmpty(mEditText.getText())) {
            if (list.isEmpty()) {
                MSToast.show("未搜索到内容");
            }
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (recyclerView.getAdapter() == null) {
                ProcessSearchListAdapter adapter = new ProcessSearchListAdapter(list, 0);
                recyclerView.setAdapter(adapter);
                // The click reads list by position when tapped, so it always uses the current
                // results.
                adapter.setOnItemClickListener((view, position) ->
                        ProcessDetailActivity.show(mContext, list.get(position).getId(), 0));
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.iv_clear) {
            mEditText.setText("");
        } else if (id == R.id.v_bg) {
            // A background tap closes the screen only when there are no results to look at.
            if (list == null || list.size() <= 0) {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Leaves with the fade_out animation, pairing with the fade_in used when the fragment
        // opens this screen.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hideIM runs before every touch is passed on, including touches on the results list.
        hideIM();
        return super.dispatchTouchEvent(ev);
    }
}
