/*
 * Shows a list of job ranks fetched from the server and hands the one the user picks back to the
 * calling screen. initView sets up a vertical list and the title bar, then initData shows a
 * loading overlay and requests the ranks through NetApi.policy.getzjsortList. A successful,
 * non-empty reply becomes a PolicyJobRankAdapter; every other outcome ends on the empty-state
 * view. The confirm button reads the selection from that adapter, so it returns a result only
 * after data has loaded.
 */
package com.quadebex.mtym.module.policy.unassigned;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.policy.adpater.PolicyJobRankAdapter;
import com.quadebex.mtym.module.policy.bean.response.PolicyJobRankResponse;

public class PolicyJobRankActivity extends BxySwipeBackActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.ll_not_data)
    LinearLayout mNotData;

    private PolicyJobRankAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.policy_job_rank_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initTitle();
    }


    /**
     * isDestroyed() used below exists only from API 17 (JELLY_BEAN_MR1), hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void initData() {
        showLoading();
        NetApi.policy.getzjsortList(new NoHttpCallback<PolicyJobRankResponse>() {
            @Override
            public void run(PolicyJobRankResponse policyJobRankResponse) {
                // The reply can arrive after the screen is closing, when its views should no
                // longer be touched.
                if(isFinishing() || isDestroyed()) {
                    return;
                }

                mProgressDialog.hide();
                // Status 0 counts as success; any other status shows the server's msg and then
                // falls through to the empty view. A status-0 reply with a null or empty list also
                // reaches the empty view, but without a toast.
                if(policyJobRankResponse.status == 0) {
                    if(policyJobRankResponse.data != null && policyJobRankResponse.data.size() != 0) {
                        mNotData.setVisibility(View.GONE);
                        mAdapter = new PolicyJobRankAdapter(PolicyJobRankActivity.this,policyJobRankResponse.data);
                        mRecyclerView.setAdapter(mAdapter);
                        // Returning here keeps the empty-view line below from running on the
                        // success path.
                        return;
                    }
                } else {
                    MSToast.show(policyJobRankResponse.msg);
                }
                mNotData.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailed(PolicyJobRankResponse policyJobRankResponse) {
                // The toast comes before the finishing check, so it still appears when the screen
                // is already closing.
                MSToast.show(getString(R.string.network_error));
                if(isFinishing() || isDestroyed()) {
                    return;
                }
                mProgressDialog.hide();
                mNotData.setVisibility(View.VISIBLE);
            }
        });

    }

    private void initTitle() {
        mTitleBar.setTitle(getResources().getString(R.string.policy_title_select_job_rank));
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightText(getResources().getString(R.string.confirm));
        mTitleBar.setRightClickListener(v -> {
            // With nothing loaded or nothing selected, the screen just finishes without calling
            // setResult, so the caller gets Android's default RESULT_CANCELED.
            if(mAdapter != null && mAdapter.getId() != null) {
                Intent intent = new Intent();
                // The caller reads the pick back under the "id" and "name" keys.
                intent.putExtra("id", mAdapter.getId());
                intent.putExtra("name", mAdapter.getName());
                setResult(RESULT_OK, intent);
            }
            finish();
        });
        // Only the second right-side element is hidden; the confirm text set above stays visible.
        mTitleBar.setRightVisibility2(View.GONE);
    }

    private void showLoading() {
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
    }

}
