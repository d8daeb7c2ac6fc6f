/*
 * Runs a notice search screen: each edit to the search box clears the current results and, when
 * the text is valid, asks the server for notices matching it. Replies fill a shared list that
 * backs a sliding list view, and tapping a row opens the notice's detail screen. When that screen
 * returns, its result removes the row or marks it read. The tapped row is handed from onItemClick
 * to onActivityResult through clickPosition.
 */
package com.quadebex.mtym.module.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlideListView;
import com.quadebex.mtym.common.widget.SlideView;
import com.quadebex.mtym.model.bean.NoticeSystem;
import com.quadebex.mtym.model.response.NoticeSystemResponse;
import com.quadebex.mtym.module.notice.adapter.SearchNoticeAdapter;

import java.util.ArrayList;

public class SearchNoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private EditText mEditText;
    private String keywords;
    /**
     * Backing data for the adapter. Every text change empties it, search replies append to it, and
     * detail results remove or update entries in it.
     */
    private ArrayList<NoticeSystem> list = new ArrayList();
    private SearchNoticeAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * A value of -1 means no row is waiting for a detail result. It is set on tap and reset once a
     * result has been handled.
     */
    private int clickPosition = -1;
    private Boolean isSlid = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_searchphone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_notice_progress);
        mProgressDialog.setMessage(getString(R.string.loading));
        findViewById(R.id.v_bg).setOnClickListener(this);
        findViewById(R.id.activity_search_phone_clear).setOnClickListener(this);
        TextView tvCancel = ((TextView) findViewById(R.id.activity_search_phone_done));
        tvCancel.setText("取消");
        tvCancel.setOnClickListener(this);
        mEditText = ((EditText) findViewById(R.id.activity_search_phone_et));
        mEditText.setHint("请输入标题/内容");
        mEditText.requestFocus();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Results are dropped on every keystroke, so the screen never shows matches for
                // text that is no longer typed.
                list.clear();
                mAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(s)) {
                    findViewById(R.id.activity_search_phone_clear).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.activity_search_phone_clear).setVisibility(View.VISIBLE);
                }
                keywords = s.toString();
                // Only 1 to 15 ASCII letters, digits or CJK unified ideographs start a search. For
                // example, "abc" passes, while "a b" (it has a space) and a 16-character string do
                // not. Empty text also fails here, so the list simply stays empty.
                if (!keywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$")) {
                    return;
                }
                searchNoticeByTitle(keywords);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        SlideListView mListView = (SlideListView) findViewById(R.id.activity_search_phone_list);
        mAdapter = new SearchNoticeAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void searchNoticeByTitle(final String keywords) {
        // Guards direct calls: empty keywords only refresh the adapter with the current list, with
        // no network request.
        if(TextUtils.isEmpty(keywords)){
            mAdapter.updateData(list);
            return;
        }
        mProgressDialog.show();
        NetApi.notice.searchNoticeByTitle(keywords, new NoHttpCallback<NoticeSystemResponse>() {
            @Override
            public void onFailed(NoticeSystemResponse response) {
                MSToast.show(getString(R.string.network_error));
            }

            @Override
            public void run(NoticeSystemResponse response) {
                // A reply for an earlier keyword is dropped: the list now belongs to the latest one.
                if (!keywords.equals(SearchNoticeActivity.this.keywords)) return;
                if(response.data == null || response.data.isEmpty()){
                    MSToast.show(getString(R.string.no_notice));
                    return;
                }
                // Appends to a list the text watcher already cleared for this keyword, so results
                // from two keywords do not mix.
                for(NoticeSystem noticeSystem : response.data){
                    list.add(noticeSystem);
                }
                if(list.size() > 0){
                    mAdapter.updateData(list);
                }else {
                    MSToast.show("未搜索到相关内容");
                }
            }

            @Override
            public void onFinish(int what) {
                if(mProgressDialog != null)
                    mProgressDialog.hide();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof SlideView) {
            SlideView slideView = (SlideView) view;
            // A tap on a row whose slide view can scroll and has a non-zero status is swallowed.
            // It only sets isSlid and does not open the detail screen.
            if (slideView.getScrollEnable() && slideView.status != 0) {
                isSlid = true;
                return;
            }
        }
        if (isSlid) {
            isSlid = false;
        }
        // Request code 1200 is the one onActivityResult checks. The position is remembered so the
        // returned result can be applied to the same list entry.
        NoticeDetailActivity.show(this, ((NoticeSystem) mAdapter.getItem(position)).id, false, 1200);
        clickPosition = position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1200:
                if(data == null || mAdapter == null)
                    return;
                // The list may have been cleared or refilled by typing while the detail screen was
                // open, so a stale position is ignored rather than indexed.
                if(clickPosition < 0 || clickPosition >= list.size())
                    return;
                // A deleted notice drops its row. Otherwise an unread entry (isRead 0) becomes
                // read (1), and an already-read entry needs no refresh.
                if (data.getBooleanExtra("notice_is_delete",false)) {
                    list.remove(clickPosition);
                    mAdapter.updateData(list);
                } else if (list.get(clickPosition).isRead == 0) {
                    list.get(clickPosition).isRead = 1;
                    mAdapter.updateData(list);
                }
                clickPosition = -1;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_bg:
                // Tapping the background closes the screen only while there are no results, so a
                // tap beside a filled list does not discard it.
                if(list == null || list.size() <= 0){
                    finish();
                }
                break;
            case R.id.activity_search_phone_clear:
                mEditText.setText("");
                break;
            case R.id.activity_search_phone_done:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with a fade-out on every way of closing, including
        // the cancel button.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere first calls hideIM, and then the event goes on to normal dispatch,
        // so the touch still reaches the views.
        hideIM();
        return super.dispatchTouchEvent(ev);
    }
}
