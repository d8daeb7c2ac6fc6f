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

/**
 * Same search screen, but each accepted keystroke asks for unread notices that match the keyword.
 * Tapped rows return under request code 1200.
 */
public class SearchNoticeNoReadActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private EditText mEditText;
    private String keywords;
    private ArrayList<NoticeSystem> list = new ArrayList();
    private SearchNoticeAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    private int clickPosition = -1;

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
                // The list is emptied on each change, so results from the previous keyword are
                // never appended to by the next response.
                list.clear();
                mAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(s)) {
                    findViewById(R.id.activity_search_phone_clear).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.activity_search_phone_clear).setVisibility(View.VISIBLE);
                }
                keywords = s.toString();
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
        if(TextUtils.isEmpty(keywords)){
            mAdapter.updateData(list);
            return;
        }
        mProgressDialog.show();
        // The fixed 0 and 50 are sent with every search, and this screen never asks for more.
        NetApi.notice.listNotReadNotice(keywords, 0, 50, new NoHttpCallback<NoticeSystemResponse>() {
            @Override
            public void onFailed(NoticeSystemResponse response) {
                MSToast.show(getString(R.string.network_error));
            }

            @Override
            public void run(NoticeSystemResponse response) {
                // A reply for an earlier keyword is dropped: the list now belongs to the latest one.
                if (!keywords.equals(SearchNoticeNoReadActivity.this.keywords)) return;
                // With null or empty data, the list stays cleared and a toast is shown.
                if(response.data == null || response.data.isEmpty()){
                    MSToast.show(getString(R.string.no_notice));
                    return;
                }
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
                // Called on either outcome and hides the dialog opened before the request.
                if(mProgressDialog != null)
                    mProgressDialog.hide();
            }
        });
    }

    private Boolean isSlid = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof SlideView) {
            SlideView slideView = (SlideView) view;
            // While a row's slide status is not 0 and scrolling is enabled, the tap only records
            // isSlid and does not open the detail.
            if (slideView.getScrollEnable() && slideView.status != 0) {
                isSlid = true;
                return;
            }
        }
        if (isSlid) {
            isSlid = false;
        }
        // The request code 1200 must equal the case below. The position is stored for the result.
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
                // The list may have been cleared or replaced by another search while the detail
                // was open, so a stale position is dropped.
                if(clickPosition < 0 || clickPosition >= list.size())
                    return;
                // A deletion removes the row. Otherwise an unread notice (isRead 0) is set to 1 in
                // place and the adapter is refreshed.
                if (data.getBooleanExtra("notice_is_delete",false)) {
                    list.remove(clickPosition);
                    mAdapter.updateData(list);
                } else if (list.get(clickPosition).isRead == 0) {
                    list.get(clickPosition).isRead = 1;
                    mAdapter.updateData(list);
                }
                // Back to -1 so no later result is applied to this row.
                clickPosition = -1;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The background closes the screen only when the list is empty.
            case R.id.v_bg:
                if(list == null || list.size() <= 0){
                    finish();
                }
                break;
            // setText("") triggers onTextChanged. That clears the list and hides the clear button,
            // and the empty text fails the pattern, so no search is made.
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
        // Closes with no enter animation (0) and a fade out for this screen.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hideIM runs on each touch before normal dispatch.
        hideIM();
        return super.dispatchTouchEvent(ev);
    }
}
