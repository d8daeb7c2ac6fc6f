/*
 * Searches the same related-to-me processes by title as the user types. Each text change sends a
 * request for up to 200 matches from page 1 and shows a progress dialog. The response refills the
 * shared result list and updates the recycler view through updateList. Answers for text that no
 * longer matches the box are dropped, and empty text hides the results without sending a request.
 * Taps on the dimmed background, the cancel button and the clear button either close the screen or
 * reset the text.
 */
package com.quadebex.mtym.module.process.withme;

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

public class SearchProcessWithMeActivity extends BaseBxyActivity implements View.OnClickListener {
    private EditText mEditText;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The recycler adapter is built over this same list, so it is cleared and refilled in place
     * and never reassigned.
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
        // ivClear is effectively final, which lets the text watcher below capture it.
        ivClear.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.et_search);
        mEditText.setHint("请输入标题");
        mEditText.requestFocus();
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
                // Runs on every keystroke, deletions included. searchByTitle discards answers for
                // text the box no longer holds.
                searchByTitle(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void searchByTitle(String s) {
        if (TextUtils.isEmpty(s)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // Hidden again in onFinish below.
        mProgressDialog.show();
        NetApi.process.getRelatedToMeProcessList(s, 1, 200,
                new NoHttpCallback<ProcessListResponse>() {
                    @Override
                    public void run(ProcessListResponse response) {
                        // Responses for text other than the current search text are ignored.
                        if (mEditText == null || !s.equals(mEditText.getText().toString()))
                            return;
                        // A null response shows a server error toast and leaves the previous
                        // results on screen.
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
        if (recyclerView == null || mEditText == null) return;
        // Results are shown only when there is at least one match and the box still holds text.
        if (!list.isEmpty() && !TextUtils.isEmpty(mEditText.getText())) {
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is created on the first non-empty result and reused after that, because
            // it wraps the same list.
            if (recyclerView.getAdapter() == null) {
                ProcessSearchListAdapter adapter = new ProcessSearchListAdapter(list, 0);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((view, position) ->
                        ProcessDetailActivity.show(mContext, SearchProcessWithMeActivity.this.list.get(position).getId(), 0));
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            if (list.isEmpty()) {
                // The no-results toast appears only for an empty list. Clearing the text while
                // results exist hides them without a toast.
                MSToast.show("未搜索到内容");
            }
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_bg:
                // A background tap closes the screen only while there are no results; once results
                // are shown it is ignored.
                if (list == null || list.size() <= 0) finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_clear:
                // Setting empty text fires onTextChanged, which hides the clear button and the
                // results.
                mEditText.setText("");
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the fade-in applied when the fragment opens this screen.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        hideIM();
        return super.dispatchTouchEvent(ev);
    }
}
