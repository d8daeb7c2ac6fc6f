/*
 * Lists notices that concern the user, loaded 15 per request, with pull-down to reload and pull-up
 * to load more. mPageIndex is the request offset: a reload resets it to 0 and clears mDataList
 * (loadType 0), while loading more keeps both (loadType 1). Each reply goes through
 * onLoadCompleted, which appends the rows, pushes the list to the adapter and advances the offset
 * by the rows received. Tapping a row opens a detail screen chosen by its moduletype. The swipe
 * menu deletes the notice on the server and removes it from the adapter at once.
 */
package com.quadebex.mtym.module.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.prilevex.AppContext;
import com.prilevex.lib.L;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.NoticeAtme;
import com.quadebex.mtym.model.bean.Task;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.NoticeAtmeResponse;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.dynamics.DynamicDetailActivity;
import com.quadebex.mtym.module.information.InformationCommentActivity;
import com.quadebex.mtym.module.notice.adapter.NoticeAtmeAdapter;
import com.quadebex.mtym.module.notice.listener.OnSwipeLayoutClickListener;
import com.quadebex.mtym.module.policy.assign.PolicyDetailActivity;
import com.quadebex.mtym.module.policy.bean.Policy;
import com.quadebex.mtym.module.report.ReportDetailActivity;
import com.quadebex.mtym.module.supervise.detail.QuestionDetailActivity;
import com.quadebex.mtym.module.task.TaskDetailActivity;

import java.util.ArrayList;

/**
 * 和我相关
 *
 */

public class NoticeAtMeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, OnSwipeLayoutClickListener{

    /** 数据列表 */
    private ArrayList<NoticeAtme> mDataList;
    /**
     * Receives the whole mDataList through updateData after each change. Its swipe callbacks come
     * back to this activity.
     */
    private NoticeAtmeAdapter mAtMeAdapter;

    /**
     * Shown at the start of every request and hidden in onLoadCompleted, on success and failure
     * alike.
     */
    private ProgressDialog mProgressDialog;
    /** 标记分页加载数目 */
    private int mPageIndex = 0;
    /** 下拉刷新*/
    private PullToRefreshRecyclerView mPullList;

    /** 没有数据的图片 */
    private ImageView mIvNoDate;
    private TitleBar mTitleBar;

    public static void show(Object context){
        ActivitysManager.startObject(context, NoticeAtMeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMsgToRead("ATME");

        // Must come before selectAtMe, which uses mIvNoDate, mPullList, mProgressDialog and
        // mAtMeAdapter set up in initView.
        initView();

        /* 初始化需要
		 * 1、清空已有数据
		 * 2、pageIndex设置为0
		 * 3、loadType设置为0
		 */
        mPageIndex = 0;
        selectAtMe(0);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notice_atme;
    }

    private void initTitleBar() {
        StatusBarManager.initImmersionBar(this, true);
        mTitleBar = (TitleBar) findViewById(R.id.activity_notice_titlebar);
        mTitleBar.setTitle(getString(R.string.notice_atme));
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(this, "ATME"));
    }

    /**
     * 获取通知列表
     * @param loadType : 加载类型
     */
    private void selectAtMe(final int loadType){
        mIvNoDate.setVisibility(View.GONE);
        if (loadType == 0) {
            // A reload re-attaches the adapter. Loading more keeps the current one so the visible
            // rows stay in place.
            mPullList.setAdapter(mAtMeAdapter);
        }
        mProgressDialog.show();
        //清空数据
        clearData(loadType);

        // Offset is mPageIndex. After two full pages it is 30, so the next pull-up asks for rows
        // from 30, 15 at a time.
        NetApi.notice.atMeNotice(mPageIndex, 15, new NoHttpCallback<NoticeAtmeResponse>() {
            @Override
            public void run(NoticeAtmeResponse data) {
                onLoadCompleted(data, loadType);
            }

            @Override
            public void onFailed(NoticeAtmeResponse data) {
                // A failure is passed on as a null response, which shows the network-error image.
                onLoadCompleted(null, loadType);
            }
        });

    }

    private void onLoadCompleted(NoticeAtmeResponse response, int loadType){
        mProgressDialog.hide();
        mPullList.onRefreshComplete();
        if (response == null){
            mIvNoDate.setImageResource(R.drawable.network_error);
            mIvNoDate.setVisibility(View.VISIBLE);
        }else {
            // mPageIndex is left unchanged here, so the next pull-up repeats the same offset.
            if (response.data == null || response.data.isEmpty()){//已经加载全部数据
                if (loadType == 0) {//清空状态下，没有加载到数据则显示无数据图片
                    mIvNoDate.setVisibility(View.VISIBLE);
                }
                return;
            }
            mIvNoDate.setVisibility(View.GONE);
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            mDataList.addAll(response.data);
            mAtMeAdapter.updateData(mDataList);
            // Advances the offset by the rows actually received: 15 rows move it from 15 to 30,
            // and a short page of 4 moves it to 19.
            mPageIndex = mPageIndex + response.data.size();
        }
    }

    private void initView(){
        initTitleBar();
        mIvNoDate = (ImageView) findViewById(R.id.no_at_me);
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_notice_progress);
        mProgressDialog.setMessage(getString(R.string.loading));
        mAtMeAdapter = new NoticeAtmeAdapter(this);
        mAtMeAdapter.setmOnSwipeLayoutClickListener(this);
        mPullList = (PullToRefreshRecyclerView) findViewById(R.id.activity_notice_list);
        mPullList.setOnRefreshListener(this);
        //创建默认的线性LayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mPullList.setLayoutManager(manager);

        mPullList.setAdapter(mAtMeAdapter);
    }

    /**
     * 清空数据
     * @param loadType：0 清空后重新加载；1 加载更多
     */
    private void clearData(int loadType){
        L.service.stop();

		/* 仅在重新加载时清空已有数据 */
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        } else {
            // Clearing happens before the request is sent, so a failed reload leaves the list
            // empty with the error image.
            if (loadType == 0) {
                mDataList.clear();
                mAtMeAdapter.updateData(mDataList);
            }
        }
    }

    /**
     * Sends the delete request only. The row is removed locally by the caller without waiting.
     * Success shows the server's message, failure a network-error toast.
     */
    private void markNoticeDel(String noticeId, int deleteFlag) {
        NetApi.notice.atMeNoticeDel(noticeId, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse data) {
                MSToast.show(data.msg);
            }

            @Override
            public void onFailed(BaseResponse data) {
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onPullDownToRefresh() {//刷新
        // Offset reset must precede selectAtMe(0), which reads mPageIndex for the request.
        mPageIndex = 0;
        selectAtMe(0);
    }

    @Override
    public void onPullUpToRefresh() {//加载更多
        // Keeps mPageIndex, so the request continues after the rows already received.
        selectAtMe(1);
    }

    @Override
    public void onSwipeItemClick(int position) {
        if (mDataList.get(position) == null) return;
        if (mDataList.get(position) instanceof NoticeAtme) {
            // Routes by moduletype, passing baseid to the detail screen. Types 1 and 2 use
            // RequestCode constants, 5 and 6 use 1017, and 7, 8 and 9 start without a request
            // code. Other values open nothing.
            if(mDataList.get(position).moduletype == 1){
                Bundle bundle = new Bundle();
                bundle.putString("dynamic_id",mDataList.get(position).baseid);
                ActivitysManager.start(this, DynamicDetailActivity.class, bundle, RequestCode.DYNAMIC_DETAIL);
            }
            if(mDataList.get(position).moduletype == 2){
                Task task = new Task();
                task.id = mDataList.get(position).baseid;
                task.createid = mDataList.get(position).createid;
                task.isfinish = "0";
                Bundle bundle = new Bundle();
                bundle.putSerializable("task",task);
                ActivitysManager.start(this, TaskDetailActivity.class, bundle, RequestCode.TASK_DETAIL);
            }else if(mDataList.get(position).moduletype ==5){
                Bundle bundle = new Bundle();
                bundle.putString("information_details",mDataList.get(position).baseid);
                ActivitysManager.start(this, InformationCommentActivity.class, bundle, 1017);
            }else if(mDataList.get(position).moduletype ==6){
                Bundle bundle = new Bundle();
                bundle.putString("work_report",mDataList.get(position).baseid);
                ActivitysManager.start(this, ReportDetailActivity.class, bundle, 1017);
            }else if(mDataList.get(position).moduletype == 7){
                Bundle bundle = new Bundle();
                bundle.putString("id",mDataList.get(position).baseid);
                ActivitysManager.start(this, NoticePunchoutActivity.class, bundle);
            }else if(mDataList.get(position).moduletype == 8){
                Bundle bundle = new Bundle();
                bundle.putString("id",mDataList.get(position).baseid);
                // Type 8 starts from AppContext.getCurrentActivity() instead of this activity.
                ActivitysManager.start(AppContext.getCurrentActivity(), QuestionDetailActivity.class,bundle);
            }else if(mDataList.get(position).moduletype == 9){
                Policy policy = new Policy();
                policy.setId(mDataList.get(position).baseid);
                PolicyDetailActivity.startPolicyDetailActivity(this, policy, 0);
            }
        }
    }

    @Override
    public void onSwipeMenuClick(int position) {
        // Closes the open swipe menu at this position before the row is removed.
        if(mAtMeAdapter.getSwipeItemManager().isOpen(position)){
            mAtMeAdapter.getSwipeItemManager().closeItem(position);
        }
        if(mDataList.get(position) != null && mDataList.get(position) instanceof NoticeAtme){
            markNoticeDel(mDataList.get(position).id,1);
            // The row leaves the adapter whatever the server later replies.
            mAtMeAdapter.removeItem(mDataList.get(position));
            // Keeps the offset in step with rows removed locally: with 30 loaded and one deleted,
            // the next pull-up starts at 29. It never goes below 0.
            if (mPageIndex > 0) {
                mPageIndex--;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1200 gets handling here. Results for DYNAMIC_DETAIL and TASK_DETAIL just reach super.
        if (requestCode == 1200 && resultCode == RESULT_OK) {
            // A result for 1200 is only logged; the list is not reloaded.
            MSLog.i("NoticeAtMeActivity","已经标记为已读");
        }
    }
}
