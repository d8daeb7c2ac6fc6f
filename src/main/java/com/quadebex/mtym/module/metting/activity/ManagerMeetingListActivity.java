/*
 * Lists meeting orders page by page from ApiClient.ManagerConfirmListRequest, appending each page
 * to list and advancing the offset start by the rows received. cleanData followed by initdata(0)
 * is the full reload path, used at start, on pull-down and after a RESULT_OK return from the
 * detail screen; pull-up calls initdata(1) to append. Tapping a row opens DaiQueRenActivity for
 * that order, and leaving by the title button or the back key reports RESULT_OK to the caller.
 */
package com.quadebex.mtym.module.metting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.DaiQueRenBean;
import com.quadebex.mtym.model.response.DaiQueRenResponse;
import com.quadebex.mtym.module.metting.adapter.YuYueDetailAdapter;

import java.util.ArrayList;

public class ManagerMeetingListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
    private TitleBar mTitleBar;
    private PullToRefreshListView activity_xiangqing_listview;
    private ImageView mIvEmpty;
    public ProgressDialog activity_guanli_progress;
    private YuYueDetailAdapter mAdapter;
    private ArrayList<DaiQueRenBean> list;
    /**
     * end is never changed, so every request sends "10" as its second value; start grows by each
     * page's size.
     */
    private int start = 0, end = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitleBar();
        mIvEmpty = (ImageView) findViewById(R.id.no_meeting);
        activity_guanli_progress = (ProgressDialog) findViewById(R.id.activity_guanli_progress);
        activity_guanli_progress.setMessage("正在加载");
        activity_guanli_progress.show();
        mAdapter = new YuYueDetailAdapter(this);
        activity_xiangqing_listview = (PullToRefreshListView) findViewById(R.id.activity_xiangqing_listview);
        activity_xiangqing_listview.setOnRefreshListener(this);
        activity_xiangqing_listview.getRefreshableView().setAdapter(mAdapter);
        activity_xiangqing_listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard skips taps while list is empty.
                if (list != null && list.size() > 0) {
                    // MEETINGDETAIL is the request code that onActivityResult matches to reload from offset
                    // 0.
                    DaiQueRenActivity.show(ManagerMeetingListActivity.this, list.get(position).id, RequestCode.MEETINGDETAIL);
                }
            }
        });
        // cleanData must run before initdata because list stays null until cleanData creates it.
        cleanData();
        initdata(0);
    }

    /**
     * pan 1 marks a pull-up load-more and pan 0 a fresh load; the offsets go out as strings.
     * Nothing is requested when App.EASEUSER is null.
     */
    private void initdata(int pan) {
        if (App.EASEUSER != null) {
            ApiClient.ManagerConfirmListRequest(String.valueOf(start), String.valueOf(end), new NoHttpCallback<DaiQueRenResponse>() {
                @Override
                public void run(DaiQueRenResponse respone) {
                    activity_guanli_progress.hide();
                    // The refresh indicator is completed before any result check, so every
                    // successful reply, including an empty or null one, ends the pull gesture.
                    activity_xiangqing_listview.onRefreshComplete();
                    if (respone==null) {
                        showEmpty();
                        return;
                    }
                    if (respone.data != null) {
                        if (respone.data.size() != 0) {
                            list.addAll(respone.data);
                            mAdapter.updateData(list);
                            // Example: start 10 plus a 10-row page gives 20 for the next pull-up.
                            start = start + respone.data.size();
                            hideEmpty();
                        } else {
                            // An empty page after load-more keeps the existing rows visible and
                            // hides the empty image; an empty fresh load shows it.
                            if (pan == 1) {
                                MSToast.show("没有更多了");
                                hideEmpty();
                            } else {
                                showEmpty();
                            }
                        }
                    }
                }

                @Override
                public void onFailed(DaiQueRenResponse respone) {
                    activity_guanli_progress.hide();
                    activity_xiangqing_listview.onRefreshComplete();
                    MSToast.show("加载失败");
                }
            });
        }
    }

    private void showEmpty() {
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    private void hideEmpty() {
        mIvEmpty.setVisibility(View.GONE);
    }


    private void initTitleBar() {

        mTitleBar = (TitleBar) findViewById(R.id.activity_huiyixiangqing_titlebar);
        mTitleBar.setTitle("会议列表");
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK on leaving lets the opening screen react through its onActivityResult.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Resets paging by creating list on first use and clearing it otherwise; it does not notify
     * the adapter, so onPullDownToRefresh does that itself.
     */
    public void cleanData() {
        start = 0;
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_meeting_xiangqing;
    }

    @Override
    public void onPullDownToRefresh() {
        cleanData();
        mAdapter.notifyDataSetChanged();
        initdata(0);
    }

    @Override
    public void onPullUpToRefresh() {
        initdata(1);
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK just as the title's left button does.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return from the detail screen reloads from offset 0; other results keep the
        // loaded rows.
        if (requestCode == RequestCode.MEETINGDETAIL && resultCode == RESULT_OK) {
            cleanData();
            initdata(0);
        }
        // 1113 triggers the same full reload as MEETINGDETAIL.
        if (requestCode == 1113 && resultCode == RESULT_OK) {
            cleanData();
            initdata(0);
        }
    }
}
