/*
 * Lets the user pick the kind of application to start. The screen loads every flow category from
 * the server and shows them in a vertical list. Tapping a row opens ApplyListActivity, passing the
 * row's name and id, and waits for a result under LAUNCH_APPLY. When that screen returns OK, this
 * one posts an "approval_refresh" event and finishes with OK. That way the success is passed back
 * to whoever opened this screen.
 */
package com.quadebex.mtym.module.approval.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.module.approval.model.bean.ApplyLaunch;
import com.quadebex.mtym.module.approval.model.response.ApplyLaunchResponse;
import com.quadebex.mtym.module.report.view.DividerItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ApplyCategoryActivity extends BxySwipeBackActivity {
    private TitleBar mTitleBar;                     /* titlebar */
    private RecyclerView recycler_applylaunch;      /* recycler */
    /**
     * Holds the list that is currently shown; row positions from the adapter index into it.
     */
    private ArrayList<ApplyLaunch> mData;           /* 数据*/

    private ProgressDialog mProgressDialog;
    private ApplyCategoryAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_applylaunch;
    }

    @Override
    public int getTypeRes() {
        return R.string.pagetype_approved;
    }

    @Override
    protected void initView() {
        initTitleBar();
        // loadData uses this dialog, so it has to be looked up before data loading starts.
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_applylaunch_progress);
        initRecyclerView();
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_applylaunch_titlebar);
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setTitle(getString(R.string.title_start_apply));
    }

    private void initRecyclerView() {
        recycler_applylaunch = (RecyclerView) findViewById(R.id.recycler_applylaunch);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_applylaunch.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recycler_applylaunch.setLayoutManager(mLayoutManager);

        adapter = new ApplyCategoryAdapter(this);
        recycler_applylaunch.setAdapter(adapter);


        // The listener is set before any data arrives, so every view holder the adapter creates
        // gets a click handler.
        adapter.setOnItemClickListener((view,position) -> {
            Bundle bundle = new Bundle();
            // The receiving screen reads these two keys.
            bundle.putString("apply_launch_name", mData.get(position).name);
            bundle.putString("apply_launch_id", mData.get(position).id);
            // Request code LAUNCH_APPLY must match the check in onActivityResult.
            ActivitysManager.start(this,ApplyListActivity.class ,bundle,RequestCode.LAUNCH_APPLY);
        });
    }

    private void loadData() {
        // Shows the progress dialog and empties the old list before the request; onLoadCompleted
        // hides it on both success and failure.
        mProgressDialog.show();
        mProgressDialog.setMessage(getString(R.string.loading));
        clearData();
        NetApi.flow.getAllFlow(new NoHttpCallback<ApplyLaunchResponse>() {
            @Override public void run(ApplyLaunchResponse response) {
                onLoadCompleted(response);
            }

            @Override public void onFailed(ApplyLaunchResponse response) {
                // A failed call is passed on as null, so the success path and the failure path
                // both end in onLoadCompleted.
                onLoadCompleted(null);
            }
        });
    }

    /**
     * A null response means failure: a network-error toast is shown and the current list is left
     * unchanged.
     */
    private void onLoadCompleted(ApplyLaunchResponse response){
        if (mProgressDialog != null) {
            mProgressDialog.hide();
        }

        if (response == null) {
            MSToast.show(getString(R.string.network_error));
            return;
        }
        // mData and the adapter end up sharing the same list object, so a tapped position picks
        // the same item that was shown.
        mData = response.data;
        adapter.updateData(mData);
    }

    /**
     * Reuses the existing list, if there is one, instead of creating a new one.
     */
    private void clearData() {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the launch request counts; any other code or result is ignored.
        if(requestCode == RequestCode.LAUNCH_APPLY&& resultCode == RESULT_OK){
            EventBus.getDefault().post(new MessageEvent("approval_refresh"));
            setResult(RESULT_OK);
            finish();
        }
    }
}
