/*
 * Shows the meeting orders of the current user's company in two tabs, pending on the left and
 * confirmed on the right, loaded page by page into one shared list. Every reload goes through
 * cleanData, which zeroes the offset start and empties list, and then through daiqueren or
 * yiqueren, which append the next page and advance start by the rows received. The field switchid
 * records the checked tab, so pull-down, pull-up, a cancel and a return from the detail screen all
 * reach the endpoint that matches it. A row tap opens the detail screen, and the cancel action
 * asks for a reason before posting it.
 */
package com.quadebex.mtym.module.metting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.RadioTwoTab;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.DaiQueRenBean;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.DaiQueRenResponse;
import com.quadebex.mtym.module.metting.adapter.DaiQueRenAdapter;

import java.util.ArrayList;

public class DaiQueRenList extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {
    private TitleBar mTitleBar;
    private PullToRefreshListView activity_daiqueren_listview;
    public ProgressDialog activity_guanli_progress;
    private DaiQueRenAdapter mAdapter;
    /**
     * Rows of the checked tab in load order; positions passed back by the adapter callbacks are
     * used as indexes into it.
     */
    private ArrayList<DaiQueRenBean> list;
    /**
     * start is the offset of the next page and grows by the size of each non-empty page; end is
     * never changed here, so every request passes 10 as its second argument.
     */
    private int start=0,end=10;
    public ImageView im_null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView() {
        initTitleBar();
        activity_guanli_progress=findViewById(R.id.activity_guanli_progress);
        activity_guanli_progress.setMessage("正在加载");
        // The dialog shown here stays up until the first load's callback hides it.
        activity_guanli_progress.show();
        im_null=findViewById(R.id.im_null);
        im_null.setVisibility(View.GONE);
        mAdapter = new DaiQueRenAdapter(this);
        activity_daiqueren_listview = findViewById(R.id.activity_daiqueren_listview);
        activity_daiqueren_listview.setOnRefreshListener(this);
        activity_daiqueren_listview.getRefreshableView().setCacheColorHint(0);
        activity_daiqueren_listview.getRefreshableView().setSelector(R.drawable.btn_white_selector);
        activity_daiqueren_listview.getRefreshableView().setAdapter(mAdapter);
        mAdapter.setDaiQueRenListener(new DaiQueRenAdapter.DaiQueRenListener() {
            @Override
            public void tiaozhuan(int position) {
                // The guard skips taps while list is empty, such as between cleanData and the
                // arrival of the next page.
                if (list != null && list.size() > 0) {
                    // DAIQUEREN is the request code that onActivityResult matches to reload the current
                    // tab.
                    DaiQueRenActivity.show(DaiQueRenList.this, list.get(position).id,RequestCode.DAIQUEREN);
                }
            }
            @Override
            public void quxiao(int position) {
                showCancelDialog(position);
            }
        });
        // cleanData must run before daiqueren(0) because list is null until cleanData creates it,
        // and the success callback appends to it.
        cleanData();
        daiqueren(0);
    }

    /**
     * Asks for a cancel reason for the row at position; the false argument to input disallows an
     * empty reply, so the positive button only submits a non-empty reason.
     */
    private void showCancelDialog(final int position) {
        new MaterialDialog.Builder(this)
                .title(R.string.meeting_input_cancel_reason_title)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .negativeText(R.string.cancel_btn)
                .positiveText(R.string.sure)
                .input(getString(R.string.meeting_input_cancel_reason_hint), "", false,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                activity_guanli_progress.show();
                                // The order id is read when the reason is submitted, from the row
                                // now at that position in list.
                                NetApi.meetingOrder.cancleMeetingOrder(list.get(position).id, input.toString(), new NoHttpCallback<BaseResponse>() {
                                    @Override
                                    public void run(BaseResponse respone) {
                                        // Status 0 means success; both branches toast the server's
                                        // message, but only success triggers a reload.
                                        if (respone.status != 0) {
                                            MSToast.show(respone.msg);
                                        } else {
                                            MSToast.show(respone.msg);
                                            // On success the list and offset are reset, then the
                                            // checked tab reloads from offset 0.
                                            cleanData();
                                            activity_guanli_progress.show();
                                            if (switchid == 1) {
                                                daiqueren(0);
                                            } else {
                                                yiqueren(0);
                                            }
                                        }
                                    }
                                    @Override
                                    public void onFailed(BaseResponse respone) {
                                        activity_guanli_progress.hide();
                                        MSToast.show(getString(R.string.network_error));
                                    }
                                });
                            }
                        }).show();
    }

    /**
     * Requests the next page of pending orders from offset start, only when App.EASEUSER is set,
     * whose company id scopes the query. pan is 1 for a pull-up load-more and 0 for a fresh load;
     * it only changes what an empty page does.
     */
    private void daiqueren(int pan){
        if (App.EASEUSER!=null){
            NetApi.meetingOrder.getToBeConfirmMeetingOrder(start, end, App.EASEUSER.getCompanyid(), new NoHttpCallback<DaiQueRenResponse>() {
                @Override
                public void run(DaiQueRenResponse respone) {
                    activity_guanli_progress.hide();
                    if (respone.data != null) {
                        if (respone.data.size() != 0) {
                            list.addAll(respone.data);
                            mAdapter.updateData(list);
                            // Example: after a fresh load of 10 rows, start goes from 0 to 10, so
                            // the next pull-up asks from offset 10.
                            start = start + respone.data.size();
                            activity_daiqueren_listview.onRefreshComplete();
                            im_null.setVisibility(View.GONE);
                        } else {
                            // An empty page after load-more keeps the rows and shows a toast; an
                            // empty fresh load shows the empty image instead.
                            if (pan==1) {
                                MSToast.show("没有更多了");
                                activity_daiqueren_listview.onRefreshComplete();
                            }else {
                                im_null.setVisibility(View.VISIBLE);
                                activity_daiqueren_listview.onRefreshComplete();
                            }
                        }
                    }
                }

                @Override
                public void onFailed(DaiQueRenResponse respone) {
                    activity_guanli_progress.hide();
                    activity_daiqueren_listview.onRefreshComplete();
                    MSToast.show(getString(R.string.network_error));
                }
            });
        }
    }
    /**
     * Same paging as daiqueren but for confirmed orders; the two share start and list, which is
     * why every tab switch calls cleanData first.
     */
    private void yiqueren(int pan){
        if (App.EASEUSER!=null){
            NetApi.meetingOrder.getConfirmedMeetingOrder(start, end, App.EASEUSER.getCompanyid(), new NoHttpCallback<DaiQueRenResponse>() {
                @Override
                public void run(DaiQueRenResponse respone) {
                    activity_guanli_progress.hide();
                    if (respone.data != null) {
                        if (respone.data.size() != 0) {
                            list.addAll(respone.data);
                            mAdapter.updateData(list);
                            start = start + respone.data.size();
                            activity_daiqueren_listview.onRefreshComplete();
                            im_null.setVisibility(View.GONE);
                        } else {
                            if (pan==1) {
                                MSToast.show("没有更多了");
                                activity_daiqueren_listview.onRefreshComplete();
                            }else {
                                activity_daiqueren_listview.onRefreshComplete();
                                im_null.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(DaiQueRenResponse respone) {
                    activity_guanli_progress.hide();
                    activity_daiqueren_listview.onRefreshComplete();
                    MSToast.show("网络错误");
                }
            });
        }
    }

    @SuppressLint("InflateParams")
    private void initTitleBar() {
        mTitleBar = findViewById(R.id.activity_daiqueren_titlebar);
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setTitle("审核");

        RadioTwoTab tab = findViewById(R.id.view_radio_two_title);
        ((RadioButton)tab.findViewById(R.id.view_radio_two_title_left)).setText("待确认");
        ((RadioButton)tab.findViewById(R.id.view_radio_two_title_right)).setText("已确认");
        ((RadioButton)tab.findViewById(R.id.view_radio_two_title_left)).setChecked(true);
        // The left tab is checked before this listener is set, so that check fires no load; the
        // first load comes from initView.
        tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.view_radio_two_title_left :
                        // switchid is set before loading so later refreshes, cancels and returns
                        // use the same endpoint as this tab.
                        switchid = 1;
                        activity_guanli_progress.show();
                        cleanData();
                        daiqueren(0);
                        break;
                    case R.id.view_radio_two_title_right :
                        switchid = 2;
                        activity_guanli_progress.show();
                        cleanData();
                        yiqueren(0);
                        break;
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_daiqueren;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
    @Override
    public void onPullDownToRefresh() {
        // Pull-down drops the loaded rows and reloads the checked tab from offset 0.
        activity_guanli_progress.show();
        cleanData();
        if (switchid == 1) {
            daiqueren(0);
        }else {
            yiqueren(0);
        }
    }

    @Override
    public void onPullUpToRefresh() {
        // Pull-up keeps start and list, so the next page is appended; pan 1 makes an empty page
        // show a toast rather than the empty image.
        if (switchid == 1) {
            daiqueren(1);
        }else {
            yiqueren(1);
        }
    }
    /**
     * Resets paging for a fresh load. On the first call list is null and is created; later calls
     * clear it and notify the adapter so the old rows vanish before the new page arrives.
     */
    public void cleanData() {
        start = 0;
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 1 for the left, pending tab and 2 for the right, confirmed tab; any value other than 1
     * selects the confirmed endpoint.
     */
    private int switchid = 1;//radiogroup

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the screen opened with DAIQUEREN triggers a reload. Other
        // returns keep the loaded rows.
        if (requestCode == RequestCode.DAIQUEREN && resultCode == RESULT_OK) {
            if (switchid == 1) {
                cleanData();
                activity_guanli_progress.show();
                daiqueren(0);
            }else {
                cleanData();
                activity_guanli_progress.show();
                yiqueren(0);
            }
        }
    }
}
