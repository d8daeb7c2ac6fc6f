/*
 * Shows the cameras of one area in a list, with the chosen camera set to play. The caller passes
 * server credentials, the chosen camera and the index codes of already collected cameras. initView
 * fills the list from the camera's parent area and, 500 ms later, scrolls to the chosen camera and
 * marks it playing. Adapter callbacks switch which camera plays, collect or uncollect a camera
 * through NetApi, and open the large view. Each successful collect or uncollect sets RESULT_OK
 * with the updated code list, which the caller receives when this screen closes.
 */
package com.quadebex.mtym.module.hkdss.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.hkdss.been.DssArea;
import com.quadebex.mtym.module.hkdss.been.DssCamera;

import java.util.ArrayList;
import java.util.List;

public class HKDssPlayOnlineListActivity extends BaseBxyActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private List<DssCamera> mData = new ArrayList<>();
    private String mIP = "";
    private String mAppKey = "";
    private String mAppSecret = "";
    private DssCamera mDssCamera;
    private HKDssPlayOnlineAdapter adapter;
    /**
     * Index codes of collected cameras, seeded from the launch extras and changed only after
     * successful server calls; it is the list returned through setResult.
     */
    private ArrayList<String> listAttention = new ArrayList<>();


    /**
     * Packs the extras under the same keys initView reads back; code is passed through to
     * ActivitysManager.startObject.
     */
    public static void show(Object context, String ip, String appKey, String appSecret, DssCamera dssCamera, ArrayList<String> listAttention, int code) {
        Bundle bundle = new Bundle();
        bundle.putString("ip", ip);
        bundle.putString("appKey", appKey);
        bundle.putString("appSecret", appSecret);
        bundle.putSerializable("camera", dssCamera);
        bundle.putStringArrayList("attentionList", listAttention);
        ActivitysManager.startObject(context, HKDssPlayOnlineListActivity.class, bundle, code);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_hk_dss_playonline_list;
    }

    @Override
    protected void initView() {
        initTitleBar();
        if (getIntent() != null) {
            mIP = getIntent().getStringExtra("ip");
            mAppKey = getIntent().getStringExtra("appKey");
            mAppSecret = getIntent().getStringExtra("appSecret");
            mDssCamera = (DssCamera) getIntent().getSerializableExtra("camera");
            ArrayList<String> list = getIntent().getStringArrayListExtra("attentionList");
            if (list != null) {
                listAttention.addAll(list);
            }
        }
        TextView tv_groupName = findViewById(R.id.tv_group_name);
        // Without a camera extra there is nothing to list, so an empty view replaces the refresh
        // layout and no adapter or delayed start is created.
        if (mDssCamera == null) {
            tv_groupName.setVisibility(View.GONE);
            LoadingLayout loadingLayout = LoadingLayout.wrap(refreshLayout);
            loadingLayout.showEmpty();
            loadingLayout.setEmptyText("未找到摄像头信息");
            return;
        }
        tv_groupName.setText(getMonitorPath(mDssCamera));
        // Rows come from the parent area's child camera list, not from the single camera passed
        // in; with no parent or no children, the empty view is shown.
        if (mDssCamera.getParent() != null
                && mDssCamera.getParent().getChildCameraList() != null) {
            mData.addAll(mDssCamera.getParent().getChildCameraList());
        }
        if (mData.size() <= 0) {
            LoadingLayout loadingLayout = LoadingLayout.wrap(refreshLayout);
            loadingLayout.showEmpty();
            loadingLayout.setEmptyText(R.string.dss_camera_null);
            return;
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        adapter = new HKDssPlayOnlineAdapter(mData, mIP, mAppKey, mAppSecret);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new HKDssPlayOnlineAdapter.AttentionListener() {
            @Override
            public void play(int index, boolean isPlay) {
                for (int i = 0; i < mData.size(); i++) {
                    if (i == index) {
                        mData.get(i).setPlay(isPlay);
                    } else {
                        mData.get(i).setPlay(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void cancalAttention(int index, HKDssPlayOnlineAdapter.ViewHolder holder) {
                // index is the holder's adapter position, used directly to look up the camera.
                attention(mData.get(index), holder);
            }

            @Override
            public void large(int index) {
                startLarge(index);
            }
        });

        // Looks up the launching camera by index code, using position 0 when no row matches. It
        // then scrolls there and sets that row's flag; other rows' flags are left as they were.
        new Handler().postDelayed(() -> {
            int position = 0;
            for (int i = 0; i < mData.size(); i++) {
                if (mDssCamera.getCameraIndexCode().equals(mData.get(i).getCameraIndexCode())) {
                    position = i;
                    break;
                }
            }
            recyclerView.smoothScrollToPosition(position);
            mData.get(position).setPlay(true);
            adapter.notifyDataSetChanged();
        }, 500);

    }

    private void initTitleBar() {
        TitleBar dss_title_bar = findViewById(R.id.dss_title_bar);
        dss_title_bar.setTitle(getString(R.string.dss_playoneline));
        dss_title_bar.setLeftClickListener(v -> finish());
        dss_title_bar.setRightVisibility(View.GONE);
        dss_title_bar.setRightVisibility2(View.GONE);
    }

    //收藏/取消收藏
    private void attention(DssCamera item, HKDssPlayOnlineAdapter.ViewHolder holder) {
        // Branches on the camera's current collected flag. The flag, star icon and listAttention
        // change only after a response with status 0. Each success replaces the activity result
        // with the whole updated list.
        if (item.isAttention()) {
            NetApi.monitorCollection.cancelCollectMonitor(item.getCameraIndexCode(), new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse result) {
                    if (result == null || result.getStatus() != 0) {
                        MSToast.show("取消收藏失败");
                        return;
                    }
                    item.setAttention(false);
                    if (holder != null && holder.iv_attention != null) {
                        holder.iv_attention.setImageResource(R.drawable.dss_child_whitestar);
                    }
                    // remove(Object) drops only the first matching code.
                    listAttention.remove(item.getCameraIndexCode());
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("listAttention", listAttention);
                    setResult(RESULT_OK, intent);
                }

                @Override
                public void onFailed(BaseResponse result) {
                    MSToast.show(getString(R.string.network_error));
                }
            });
        } else {
            NetApi.monitorCollection.collectMonitor(item.getCameraIndexCode(), item.getCameraName(), getMonitorPath(item), new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse result) {
                    if (result == null || result.getStatus() != 0) {
                        MSToast.show("收藏失败");
                        return;
                    }
                    item.setAttention(true);
                    if (holder != null && holder.iv_attention != null) {
                        holder.iv_attention.setImageResource(R.drawable.dss_attention_white);
                    }
                    listAttention.add(item.getCameraIndexCode());
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("listAttention", listAttention);
                    setResult(RESULT_OK, intent);
                }

                @Override
                public void onFailed(BaseResponse result) {
                    MSToast.show(getString(R.string.network_error));
                }
            });
        }
    }

    //大画面监控
    private void startLarge(int index) {
        // index comes from the holder's adapter position at click time.
        DssCamera dssCamera = mData.get(index);
        HKDssLargeActivity.show(mContext, mIP, mAppKey, mAppSecret, dssCamera);
    }

    /**
     * Builds the area path from the top area down, joined by '>'. It collects names while walking
     * up the parent links, then appends them in reverse. For example, a camera in area B whose
     * parent is A gives the list B, A and the string A>B. A null camera or a camera with no area
     * gives an empty string.
     */
    private String getMonitorPath(DssCamera dssCamera) {
        if (dssCamera == null) {
            return "";
        }

        List<String> listMonitorPath = new ArrayList<>();
        DssArea dssArea = dssCamera.getParent();
        if (dssArea == null) {
            return "";
        }
        do {
            listMonitorPath.add(dssArea.getName());
            dssArea = dssArea.getParent();
        } while (dssArea != null);

        StringBuilder monitorPath = new StringBuilder();
        // The loop stops before index 0 so that the camera's own area is appended last, without a
        // trailing '>'.
        for (int i = listMonitorPath.size() - 1; i > 0; i--) {
            monitorPath.append(listMonitorPath.get(i)).append('>');
        }
        monitorPath.append(listMonitorPath.get(0));
        return monitorPath.toString();
    }
}
