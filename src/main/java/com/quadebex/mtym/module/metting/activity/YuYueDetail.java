/*
 * Lists the bookings of one room, whose id and name arrive as intent extras. Each request asks for
 * a page at offset start. Items are appended to list, and start grows by the number received. A
 * pull-down or a RESULT_OK from the detail or booking screen clears the list and reloads from
 * offset 0. A pull-up fetches the next page. Both the back key and the title's left button finish
 * with RESULT_OK.
 */
package com.quadebex.mtym.module.metting.activity;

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
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.DaiQueRenBean;
import com.quadebex.mtym.model.response.DaiQueRenResponse;
import com.quadebex.mtym.module.metting.adapter.YuYueDetailAdapter;

import java.util.ArrayList;

/**
 * 预约详情
 * 
 */
public class YuYueDetail extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
    /**
     * Offset of the next page, equal to the number of items loaded since the last cleanData.
     */
    private int start = 0;
    /**
     * Passed unchanged as the second paging argument on every request.
     */
    private int end = 10;

    private ImageView mIvEmpty;// 空布局
    private PullToRefreshListView activity_xiangqing_listview;
    private ArrayList<DaiQueRenBean> list;
    public ProgressDialog activity_guanli_progress;
    private YuYueDetailAdapter mAdapter;
    private TitleBar mTitleBar;
    private String roomid;
    private String roomname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Read before initView, because the title uses roomname and the first request uses roomid.
        roomid = bundle.getString("roomid");
        roomname = bundle.getString("roomname");
        initView();
    }

    private void initView() {
        initTitleBar();
        mIvEmpty = (ImageView) findViewById(R.id.no_meeting);
        activity_guanli_progress = (ProgressDialog) findViewById(R.id.activity_guanli_progress);
        activity_guanli_progress.setMessage("正在加载");
        // Hidden again only inside initdata, on success, on failure or when no user is set.
        activity_guanli_progress.show();
        mAdapter = new YuYueDetailAdapter(this);
        // 实例化对象
        activity_xiangqing_listview = (PullToRefreshListView) findViewById(R.id.activity_xiangqing_listview);
        activity_xiangqing_listview.setOnRefreshListener(this);
        activity_xiangqing_listview.getRefreshableView().setAdapter(mAdapter);
        activity_xiangqing_listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list == null || list.size() <= 0) return;
                // Request code MEETINGDETAIL makes onActivityResult reload from offset 0 on RESULT_OK.
                DaiQueRenActivity.show(YuYueDetail.this, list.get(position).id, RequestCode.MEETINGDETAIL);
            }
        });

        // The callback appends to list, so it must exist and be empty before the first load.
        cleanData();
        initdata(0);
    }

    /**
     * num is 0 for a fresh load and 1 for a pull-up; it only changes what an empty page does.
     */
    private void initdata(final int num) {
        // Without App.EASEUSER no request is sent; the spinner is hidden and the refresh is ended
        // on the list's message queue.
        if (App.EASEUSER != null) {
            NetApi.meetingOrder.getMeetingOrderList(roomid, start, end, new NoHttpCallback<DaiQueRenResponse>() {
                @Override
                public void run(DaiQueRenResponse response) {
                    activity_guanli_progress.hide();
                    activity_xiangqing_listview.onRefreshComplete();
                    // A null data field leaves the list and empty image as they were, apart from
                    // ending the spinner and refresh.
                    if (response.data != null) {
                        if (response.data.size() != 0) {
                            list.addAll(response.data);
                            mAdapter.updateData(list);
                            // Example: start 0 and 10 items received gives start 10, so the next
                            // pull-up asks from offset 10.
                            start = start + response.data.size();
                            hideEmpty();
                        } else {
                            // On a pull-up, an empty page keeps the loaded items and only shows a
                            // toast. On a fresh load, it shows the empty image.
                            if (num == 1) {
                                MSToast.show("没有更多了");
                                hideEmpty();
                            } else {
                                showEmpty();
                            }
                        }
                    }
                }

                @Override
                public void onFailed(DaiQueRenResponse response) {
                    activity_guanli_progress.hide();
                    activity_xiangqing_listview.onRefreshComplete();
                    // Shows the empty image even when a pull-up fails with items already listed.
                    showEmpty();
                }
            });
        } else {
            activity_guanli_progress.hide();
            activity_xiangqing_listview.post(() -> activity_xiangqing_listview.onRefreshComplete());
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
        mTitleBar.setTitle(roomname);
        mTitleBar.setLeftClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        mTitleBar.setRightText("预约");
        mTitleBar.setRightClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("roomid", roomid);
            bundle.putString("roomname", roomname);
            // Request code TIJIAO reloads the list from offset 0 on RESULT_OK.
            ActivitysManager.start(YuYueDetail.this, YuDing.class, bundle, RequestCode.TIJIAO);
        });
    }

    /**
     * Resets the offset and empties the existing list in place rather than replacing it once it
     * exists.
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
    public void onPullDownToRefresh() {
        cleanData();
        mAdapter.notifyDataSetChanged();
        initdata(0);
    }

    @Override
    public void onPullUpToRefresh() {
        initdata(1);
    }

    /**
     * Matches the title's left button, so the caller gets RESULT_OK however this screen is left.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes get the same full reset and reload from offset 0.
        if (requestCode == RequestCode.MEETINGDETAIL && resultCode == RESULT_OK) {
            cleanData();
            initdata(0);
        }
        if (requestCode == RequestCode.TIJIAO && resultCode == RESULT_OK) {
            cleanData();
            initdata(0);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_meeting_xiangqing;
    }
}
