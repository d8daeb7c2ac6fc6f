/*
 * Searches process items by title as the user types and lists the matches. Every text change calls
 * searchByTitle, which hides the results for empty text and otherwise shows the progress dialog
 * and requests page 1 with up to 200 items for that text. A response is used only while the field
 * still holds the text it was requested for. It replaces the contents of list, and updateList then
 * shows or hides the results, creating the adapter on the first non-empty result. Tapping a result
 * opens its detail screen, and cancel, or a background tap while there are no results, closes the
 * activity with a fade.
 */
package com.quadebex.mtym.module.process.zhihui;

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

public class SearchProcessZHActivity extends BaseBxyActivity implements View.OnClickListener {

    private EditText mEditText;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Handed to the adapter when the adapter is created, so it is cleared and refilled in place.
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
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.et_search);
        mEditText.setHint("请输入标题");
        mEditText.requestFocus();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has text.
                ivClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                // A request goes out on every change, so quick typing sends several; the check in
                // the callback drops every response not matching the current text.
                searchByTitle(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void searchByTitle(String searchKey) {
        // Empty text sends no request and only hides the results; list keeps its old contents.
        if (TextUtils.isEmpty(searchKey)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        mProgressDialog.show();
        NetApi.processNotify.getNotifyProcessList(searchKey, "1", "200", new NoHttpCallback<ProcessListResponse>() {
            @Override
            public void run(ProcessListResponse result) {
                // Responses for text other than the current search text are ignored.
                if (mEditText == null || !searchKey.equals(mEditText.getText().toString()))
                    return;
                // A null result shows a server-error toast and leaves the list as it was.
                if (result == null) {
                    MSToast.show(R.string.server_error);
                    return;
                }
                list.clear();
                if (result != null && result.getData() != null) {
                    list.addAll(result.getData());
                }
                updateList();
            }

            @Override
            public void onFailed(ProcessListResponse result) {
                MSToast.show(R.string.network_error);
            }

            @Override
            public void onFinish(int what) {
                // The dialog may already be unbound when the response arrives, hence the null
                // check.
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
        // Results with an empty field are hidden without a toast, while an empty result shows a
        // toast and hides the list.
        if (list.isEmpty() || TextUtils.isEmpty(mEditText.getText())) {
            if (list.isEmpty()) {
                MSToast.show("未搜索到内容");
            }
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is created on the first non-empty result and only notified afterwards;
            // the click handler reads list at click time, so it maps to the current contents.
            if (recyclerView.getAdapter() == null) {
                ProcessSearchListAdapter adapter = new ProcessSearchListAdapter(list, 0);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((view, i) -> ProcessDetailActivity.show(mContext, list.get(i).getId(), 0));
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The fade-out matches the fade-in applied when the list screen opens this search.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_clear:
                // Clearing the text fires onTextChanged, which hides the clear icon and the
                // results.
                mEditText.setText("");
                break;
            case R.id.v_bg:
                // tapping the background closes the screen only while there are no results
                if (list == null || list.size() <= 0) {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hideIM runs before normal dispatch on every touch event.
        hideIM();
        return super.dispatchTouchEvent(ev);
    }
}
