/*
 * Searches the user's pending-check processes by title as the user types. Each text change calls
 * searchByTitle, which hides the results for empty text or else requests page 1 with up to 200
 * matches. Its callback drops replies whose text no longer matches the box, refills the shared
 * list and calls updateList to show or hide the RecyclerView. The adapter is created on the first
 * non-empty result and only notified after that. The clear, cancel and background taps empty the
 * box or close the screen.
 */
package com.quadebex.mtym.module.process.not;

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

/**
 * Description: 搜索未审核列表
 */

public class SearchProcessUnauditedActivity extends BaseBxyActivity implements View.OnClickListener {

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * The same list object is passed to the adapter when it is created, so results are cleared and
     * refilled in place.
     */
    private List<Process> list = new ArrayList<>();
    private EditText mEditText;

    @Override
    protected void initView() {
        mProgressDialog.setMessage(getString(R.string.loading));
        findViewById(R.id.v_bg).setOnClickListener(this);
        View ivClear = findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.et_search);
        mEditText.setHint("请输入标题");
        mEditText.requestFocus();
        // Each change starts its own request, so several can be in flight at once.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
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

    private void searchByTitle(String title) {
        // Empty text only hides the results; no request is made and the old list contents stay.
        if (TextUtils.isEmpty(title)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // Shown for each request and hidden in onFinish.
        mProgressDialog.show();
        // Only the first 200 matches are fetched; more than that is never requested.
        NetApi.process.getMyNeedToCheckProcessList(title, "1", "200", new NoHttpCallback<ProcessListResponse>() {
            @Override
            public void run(ProcessListResponse processListResponse) {
                // Responses for text other than the current search text are ignored.
                if (mEditText == null || !title.equals(mEditText.getText().toString()))
                    return;
                // A null reply for the current text shows a toast and leaves the list as it was.
                if (processListResponse == null) {
                    MSToast.show(R.string.server_error);
                    return;
                }
                list.clear();
                if (processListResponse.getData() != null) {
                    list.addAll(processListResponse.getData());
                }
                updateList();
            }

            @Override
            public void onFailed(ProcessListResponse processListResponse) {
                // Failures show a network toast, leave the list unchanged and are not checked
                // against the current text.
                MSToast.show(R.string.network_error);
            }

            @Override
            public void onFinish(int what) {
                // The null check covers the view being cleared by unbinding before the reply
                // arrives.
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    private void updateList() {
        // Both views may already be cleared by unbinding when a late reply arrives.
        if (recyclerView == null) {
            return;
        }
        if (mEditText == null) {
            return;
        }
        // Results are hidden when nothing was found or the box was emptied meanwhile; the toast
        // appears only for an empty result.
        if (list.isEmpty() || TextUtils.isEmpty(mEditText.getText())) {
            if (list.isEmpty()) {
                MSToast.show("未搜索到内容");
            }
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // The first non-empty result creates the adapter and its click listener, and later
            // results only refresh it.
            if (recyclerView.getAdapter() == null) {
                ProcessSearchListAdapter adapter = new ProcessSearchListAdapter(list, 1);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((view, position) -> {
                            // The position indexes the shared list, so it always reads the current
                            // results.
                            ProcessDetailActivity.show(mContext, list.get(position).getId(),0);
                        }
                );
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                mEditText.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.v_bg:
                // A background tap closes the screen only while there are no results.
                if (list == null || list.size() <= 0) {
                    finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Fades the screen out, matching the fade-in used when it is opened.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_process;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch before the views receive it.
        hideIM();
        return super.dispatchTouchEvent(ev);
    }
}
