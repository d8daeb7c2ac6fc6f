/*
 * Shows the user's followed monitors in a pull-to-refresh list backed by AttentionAdapter, and
 * loads them from the server on every resume and pull-down. A successful response is sorted by
 * sort, regrouped so that monitors sharing a devpath sit together, saved in DssActivity.my_clist
 * and passed to the adapter. The fragment is the adapter's listener: it records which row may keep
 * playing, sends unfollow requests and then reloads, and opens LargeActivity for a full-screen
 * view. All row players are released when the fragment is destroyed.
 */
package com.quadebex.mtym.module.dss.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.dss.DssActivity;
import com.quadebex.mtym.module.dss.been.CollectMonitor;
import com.quadebex.mtym.module.dss.been.GetMyCollectMonitor;

import java.util.ArrayList;
import java.util.Collections;

public class AttentionFragment2 extends BxySupportFragment implements AttentionAdapter.AttentionListener{

    @BindView(R.id.lv_attention)
    PullToRefreshRecyclerView recyclerView;
    private AttentionAdapter adapter;
    private ArrayList<CollectMonitor> mdata;
    /**
     * A monitor is added here when the user asks to unfollow it, before the server has answered.
     */
    public ArrayList<CollectMonitor> canceldata = new ArrayList<>();
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.activity_dss_progress)
    ProgressDialog mProgressDialog;
    /**
     * Paging values sent with each request. A pull-down resets start to 0, while a pull-up loads
     * nothing and only ends the refresh animation.
     */
    int start = 0;
    int count = 100;

    public static AttentionFragment2 newInstance(){
        return new AttentionFragment2();
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new AttentionAdapter(getActivity());
        adapter.setListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        mProgressDialog.setMessage("正在加载，请稍候...");
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            public void onPullDownToRefresh() {
                start = 0;
                getData();
            }

            public void onPullUpToRefresh() {
                recyclerView.onRefreshComplete();
            }
        });
    }

    public void getData() {
        mProgressDialog.show();
        NetApi.monitorCollect.getMyCollectMonitor(start + "", count + "", new NoHttpCallback<GetMyCollectMonitor>() {
            @Override
            public void onFailed(GetMyCollectMonitor response) {
                if(mProgressDialog != null){
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
                if (recyclerView != null){
                    recyclerView.onRefreshComplete();
                }
            }

            @Override
            public void run(GetMyCollectMonitor response) {
                if (response != null){
                    mdata = new ArrayList<>();
                    if (response.data != null){
                            tv_hint.setVisibility(View.GONE);
                            // The hint shows when data is null or empty and is hidden otherwise.
                            if (response.data.size() == 0){
                                tv_hint.setVisibility(View.VISIBLE);
                            }
                            DssActivity.my_clist = response.data;
                            ArrayList<CollectMonitor> monitorList = response.data;
                            // Ascending by sort: for example, sort values 3, 1, 2 come out as 1,
                            // 2, 3.
                            Collections.sort(monitorList,(a,b)-> a.sort-b.sort);
                            // group monitors sharing a devpath right after the first one, marking the rest as visible
                            for (int i = 0;i < monitorList.size();i++){
                                CollectMonitor monitor = monitorList.get(i);
                                if (!monitor.isvisible){
                                    mdata.add(monitor);
                                    // monitorList and response.data are the same list, so their
                                    // indices match. With sorted devpaths A, B, A, A, step i=0
                                    // adds the first A, then scans from the end and adds the
                                    // fourth and third A, marking them visible. Step i=1 adds B,
                                    // and steps i=2 and i=3 are skipped because those entries are
                                    // visible. The result is A, A(4th), A(3rd), B.
                                    for (int j = response.data.size() - 1 ;j > i;j--){
                                        if (monitorList.get(i).devpath.equals(response.data.get(j).devpath)){
                                            CollectMonitor monitor2 = response.data.get(j);
                                            monitor2.isvisible = true;
                                            mdata.add(monitor2);
                                        }
                                    }
                                }
                            }
                    }else {
                        tv_hint.setVisibility(View.VISIBLE);
                    }
                    if(mProgressDialog != null){
                        mProgressDialog.hide();
                    }
                    adapter.updateData(mdata);
                    if (recyclerView != null){
                        recyclerView.onRefreshComplete();
                    }
                }
            }
        });
    }

    @Override
    public void updateItem(int position,boolean isstop) {
        // Only position gets the state passed in, and every other monitor's isstop is cleared.
        // After the rebind that updateData causes, at most one row keeps playing.
        for (int i = 0;i < mdata.size();i++){
            if (i == position){
                mdata.get(i).isstop = isstop;
            }else {
                mdata.get(i).isstop = false;
            }
        }
        adapter.updateData(mdata);
    }

    @Override
    public void cancalAttention(int position) {
        // The monitor is recorded before the request is sent. On status 0 the list is reloaded; a
        // failed request changes nothing.
        canceldata.add(mdata.get(position));
        cancel(mdata.get(position).passid);
    }

    private void cancel(String passid){
        NetApi.monitorCollect.cancelCollectMonitor(passid, new NoHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(BaseResponse response) {

            }

            @Override
            public void run(BaseResponse response) {
                if (response.status == 0){
                    getData();
                }
            }
        });
    }

    @Override
    public void large(int position) {
        Bundle bundle = new Bundle();
        // LargeActivity receives the passid and a flag saying it was opened from the followed
        // list.
        bundle.putString("dss_passid",mdata.get(position).passid);
        bundle.putBoolean("dss_attention",true);
        ActivitysManager.start(mContext,LargeActivity.class,bundle);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.attention_fragment_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, including when it is first shown.
        getData();
    }

    @Override
    public void onDestroy() {
        // Frees every row's PlayManager before the fragment goes away.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }
}
