/*
 * Shows the users returned for one process and process flow as a list. initView reads processId
 * and processFlowId from the launching intent and builds a ProcessUserListSource with them. It
 * hands that source and the adapter to an MVCNormalHelper tied to the swipe-refresh layout.
 * initData then starts a load through the helper, and mDataAdapter copies each result into the
 * list behind the RecyclerView adapter. Swipe-to-refresh is turned off, so initData's refresh is
 * the only trigger for loading, and initData depends on the helper that initView creates.
 */
package com.quadebex.mtym.module.process.detail;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.process.detail.adapter.ProcessUserAdapter;

import java.util.ArrayList;

public class ProcessUserListActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.content_rv)
    RecyclerView mContent;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The single list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps working on the same instance.
     */
    private ArrayList<EaseUser> mAllUserList;
    private ProcessUserAdapter adapter;
    private MVCHelper<ArrayList<EaseUser>> mMvcHelper;
    private ProcessUserListSource mDataSource;
    private String mProcessId;
    /**
     * Overwritten in initView by the processFlowId extra, which is null if the intent lacks that
     * extra.
     */
    private String mProcessflowid="";
    @Override
    protected void initView() {
        mContent.setLayoutManager(new LinearLayoutManager(this));
        initTitleBar();
        Intent intent = getIntent();
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProcessId = intent.getStringExtra("processId");
        mProcessflowid = intent.getStringExtra("processFlowId");
        /**
         * 设置下拉刷新样式
         */
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_orange_light, R.color.green, android.R.color.holo_blue_light);
        mMvcHelper = new MVCNormalHelper<>(mSwipeRefreshLayout);
        //禁用下拉刷新
        mSwipeRefreshLayout.setEnabled(false);
        //设置数据源
        mDataSource = new ProcessUserListSource(mProcessId,mProcessflowid);
        mMvcHelper.setDataSource(mDataSource);
        //设置adapter
        mAllUserList = new ArrayList<>();
        adapter = new ProcessUserAdapter(this, mAllUserList);
        mMvcHelper.setAdapter2(adapter, mDataAdapter);
        mContent.setAdapter(adapter);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_process_user_list;
    }

    @Override
    protected void initData() {
        //注意取消订阅异步加载
        mMvcHelper.cancel();
        //刷新加载
        mMvcHelper.refresh();
    }

    /**
     * Sets a fixed title, makes the left button close the screen and hides both right-side
     * controls.
     */
    private void initTitleBar() {
        mTitleBar.setTitle("知会人员");
        mTitleBar.setLeftClickListener(view -> finish());
        mTitleBar.setRightVisibility2(View.GONE);
        mTitleBar.setRightVisibility(View.GONE);
    }

    /**
     * 设置数据适配器
     */
    private final IDataAdapter<ArrayList<EaseUser>> mDataAdapter = new IDataAdapter<ArrayList<EaseUser>>() {
        @Override
        public void notifyDataChanged(ArrayList<EaseUser> newData, boolean isRefresh) {
            // A response can arrive after the user has left the screen, so the list is not touched
            // once the activity is finishing or destroyed.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // The whole list is replaced on every delivery and isRefresh is ignored, since the
            // source never loads further pages to append.
            mAllUserList.clear();
            mAllUserList.addAll(newData);
            adapter.notifyDataSetChanged();
        }

        @Override
        public ArrayList<EaseUser> getData() {
            return mAllUserList;
        }

        @Override
        public boolean isEmpty() {

            // Reports empty both when the list is null and when it has no entries.
            return mAllUserList == null || mAllUserList.isEmpty();
        }

    };

    @Override
    public int getTypeRes() {
        return R.string.zhihui;
    }

    @Override
    protected void onDestroy() {
        // Tears down the helper created in initView before the activity itself is destroyed.
        mMvcHelper.destory();
        super.onDestroy();
    }
}
