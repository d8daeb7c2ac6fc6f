/*
 * Shows a tree of camera areas fetched from the server at mIP (using mAppKey and mAppSecret), and
 * lets the user expand areas, open a camera's player screen and toggle a camera's favourite
 * status. initData loads the root areas into mDssAreas. Clicking a group first loads its cameras
 * and then, for a non-leaf area, its sub-areas, before the adapter expands the row. Per-area
 * online counts are requested one area at a time, with each request's onFinish starting the next,
 * and root areas add into the header totals. mAttentionSet holds favourite camera codes and is
 * copied onto the attention flag of every loaded camera; UpdateListener is told when favourites
 * change.
 */
package com.quadebex.mtym.module.hkdss.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.hkdss.been.DssArea;
import com.quadebex.mtym.module.hkdss.been.DssAreaList;
import com.quadebex.mtym.module.hkdss.been.DssAttention;
import com.quadebex.mtym.module.hkdss.been.DssCamera;
import com.quadebex.mtym.module.hkdss.been.DssCameraList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HKDssMonitorFragment extends BxySupportFragment {

    @BindView(R.id.rv_list) RecyclerView mRecyclerView;
    @BindView(R.id.activity_dss_progress) ProgressDialog mProgressDialog;


    private String mIP;  // 当前海康服务器ip
    private String mAppKey;  // 海康应用key
    private String mAppSecret;  // 海康应用密钥

    /**
     * Root areas handed to the adapter when it is created in initView; group clicks attach cameras
     * and sub-areas to these objects.
     */
    private List<DssArea> mDssAreas;
    private HKDssMonitorAdapter mAdapter;
    /**
     * Running header sums that updateTotalCount adds into; nothing in this class resets them.
     */
    private int total;
    private int online;
    private int offline;
    private TextView tv_num_total;
    private TextView tv_num_online;
    private TextView tv_num_offline;
    /**
     * Index codes of favourite cameras. It stays null until a list arrives, and while it is null
     * updateAttention() leaves camera flags as they are.
     */
    private Set<String> mAttentionSet;
    private UpdateListener updateListener;


    private LoadingLayout loadingLayout;

    /**
     * Packs the three values into the argument Bundle, where they survive fragment re-creation;
     * initView reads them back under the same keys.
     */
    public static HKDssMonitorFragment newInstance(String ip, String appKey, String appSecret){
        HKDssMonitorFragment fragment = new HKDssMonitorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ip", ip);
        bundle.putString("appKey", appKey);
        bundle.putString("appSecret", appSecret);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.hkdss_monitor_fragment_list;
    }


    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys fall back to empty strings; with no arguments at all the three fields
            // stay null.
            mIP = arguments.getString("ip", "");
            mAppKey = arguments.getString("appKey", "");
            mAppSecret = arguments.getString("appSecret", "");
        }

        // Wraps the content container so it can switch between loading, content, empty and error
        // states; retry reruns the root load.
        loadingLayout = LoadingLayout.wrap(getContextView().findViewById(R.id.ll_content));
        loadingLayout.setRetryListener(v -> initData());

        tv_num_total = getContextView().findViewById(R.id.tv_num_total);
        tv_num_online = getContextView().findViewById(R.id.tv_num_online);
        tv_num_offline = getContextView().findViewById(R.id.tv_num_offline);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDssAreas= new ArrayList<>();
        mAdapter = new HKDssMonitorAdapter(mDssAreas, getContext());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new HKDssMonitorAdapter.MonitorListener() {
            @Override
            public void onGroupItemClick(int position, DssArea area) {
                getDssCameras(position, area);
            }

            @Override
            public void onChildItemClick(int position, DssCamera camera) {
                // The player screen gets a copy of the favourite codes, or null when no favourite
                // list has arrived yet.
                ArrayList<String> list = null;
                if (mAttentionSet != null) {
                    list = new ArrayList<>(mAttentionSet);
                }
                HKDssPlayOnlineListActivity.show(getActivity(), mIP, mAppKey, mAppSecret, camera, list, 0);
            }

            @Override
            public void onChildItemAttentionClick(int position, DssCamera camera) {
                attention(camera);
            }
        });

        loadingLayout.showLoading();
    }

    @Override
    protected void initData() {
        getRootList();
    }


    /** 获取根列表 */
    private void getRootList(){
        loadingLayout.showLoading();
        ApiClient.getDssRegionsRoot(mIP, mAppKey, mAppSecret, new NoHttpCallback<DssAreaList>() {
            @Override
            public void run(DssAreaList dssAreaList) {
                // Returns without touching the UI if the loading wrapper was never created.
                if (loadingLayout == null) {
                    return;
                }
                if (dssAreaList != null && dssAreaList.getData() != null && dssAreaList.getData().getList() != null) {
                    if (mDssAreas == null) {
                        mDssAreas = new ArrayList<>();
                    }
                    // Results are appended rather than replacing earlier entries. The online-count
                    // chain starts with isRoot true, so these areas feed the header totals.
                    mDssAreas.addAll(dssAreaList.getData().getList());
                    getDssRegionsOnline(dssAreaList.getData().getList(), true);
                }
                // Content shows whenever any area is held, even if this response was empty; the
                // empty state appears only when nothing has ever loaded.
                if (mDssAreas != null && !mDssAreas.isEmpty()) {
                    loadingLayout.showContent();
                    mAdapter.notifyAllChange();
                } else {
                    loadingLayout.showEmpty();
                }
            }

            @Override
            public void onFailed(DssAreaList dssAreaList) {
                if (loadingLayout == null) {
                    return;
                }
                // With nothing on screen yet, the full-screen error (with retry) is used;
                // otherwise the existing list stays and only a toast appears.
                if (mDssAreas == null || mDssAreas.isEmpty()) {
                    loadingLayout.showError();
                    loadingLayout.setErrorText(R.string.network_error);
                } else {
                    MSToast.show(getString(R.string.network_error));
                }
            }
        });
    }

    /**
     * 遍历到最后一级camera
     */
    private void getDssCameras(int position, DssArea dssArea){
        // The dialog stays up through the camera request and, for non-leaf areas, through the
        // sub-area request too. Whichever step ends the chain hides it.
        mProgressDialog.show();
        // 先获取摄像头
        ApiClient.getDssCameras(mIP, mAppKey, mAppSecret, dssArea.getIndexCode(), 1, 200, new NoHttpCallback<DssCameraList>() {
            @Override
            public void run(DssCameraList dssCameraList) {
                if (dssCameraList != null && dssCameraList.getData() != null && dssCameraList.getData().getList() != null && dssCameraList.getData().getList().size() > 0) {
                    List<DssCamera> list = dssCameraList.getData().getList();
                    dssArea.addCameraChild(list);
                    getDssCamerasOnline(dssArea);
                } else {
                    // Only leaf areas report an empty result, because a non-leaf area may still
                    // hold sub-areas.
                    if (dssArea.isLeaf()) {
                        MSToast.show("该区域暂无摄像头");
                    }
                }

                // Re-applies the favourite set so that newly attached cameras get the right
                // attention flag straight away.
                updateAttention();

                // Non-leaf areas leave the expand and the dialog hiding to getDssRegions; leaf
                // areas expand at once.
                if (!dssArea.isLeaf()) {
                    getDssRegions(position, dssArea);
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    mAdapter.expand(position, dssArea);
                }
            }

            @Override
            public void onFailed(DssCameraList dssCameraList) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    private void getDssCamerasOnline(DssArea dssArea) {
        if (dssArea == null || dssArea.getChildCameraList() == null || dssArea.getChildCameraList().isEmpty()) {
            return;
        }
        List<DssCamera> cameras = dssArea.getChildCameraList();
        // Gathers every camera's code so that one request fetches status for the whole area.
        String[] cameraIndexCode = new String[cameras.size()];
        for (int i = 0; i < cameras.size(); i++) {
            cameraIndexCode[i] = cameras.get(i).getCameraIndexCode();
        }

        ApiClient.getDssCamerasOnline(mIP, mAppKey, mAppSecret, null, cameraIndexCode, new NoHttpCallback<DssCameraList>() {
            @Override
            public void run(DssCameraList dssCameraList) {
                if (dssCameraList == null || dssCameraList.getData() == null || dssCameraList.getData().getList() == null
                        || dssCameraList.getData().getList().isEmpty()) {
                    return;
                }
                List<DssCamera> onlineList = dssCameraList.getData().getList();
                for (DssCamera camera : cameras) {
                    for (DssCamera camera_o : onlineList) {
                        // Matches the local cameraIndexCode against the response item's indexCode;
                        // a camera with no match keeps its previous online value. Example: local
                        // codes [A, B] and response [B with online 1] update only B.
                        if (TextUtils.equals(camera.getCameraIndexCode(), camera_o.getIndexCode())) {
                            camera.setOnline(camera_o.getOnline());
                            break;
                        }
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(DssCameraList dssCameraList) {

            }
        });
    }

    /**
     * 遍历下级目录，点击结束遍历camera
     */
    private void getDssRegions(int position, DssArea dssArea){
        ApiClient.getDssRegions(mIP, mAppKey, mAppSecret, dssArea.getIndexCode(), new NoHttpCallback<DssAreaList>() {
            @Override
            public void run(DssAreaList dssAreaList) {
                if (dssAreaList != null) {
                    if (dssAreaList.getData() != null && dssAreaList.getData().getList() != null) {
                        dssArea.addAreaChild(dssAreaList.getData().getList());
                        getDssRegionsOnline(dssAreaList.getData().getList(), false);
                    }
                }
                // Expands even when the response had no list, so the row still opens with whatever
                // cameras were attached; a failed request does not expand.
                mAdapter.expand(position, dssArea);
            }

            @Override
            public void onFailed(DssAreaList dssAreaList) {
                MSToast.show(getString(R.string.network_error));
            }

            @Override
            public void onFinish(int requestCode) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    /** 加载区域摄影头数量 */
    private void getDssRegionsOnline(List<DssArea> areas, boolean isRoot) {
        if (areas == null) {
            return;
        }

        // Sends a request only for the first area whose onlineContent is still null, then breaks.
        // That request's onFinish calls this method again, and the rescan skips areas already
        // filled (success sets a summary, failure sets ""), so areas are handled one at a time in
        // list order. Example: with three areas and index 0 done, the next call picks index 1.
        for (int i = 0; i < areas.size(); i++) {
            DssArea dssArea = areas.get(i);
            if (dssArea != null && dssArea.getOnlineContent() == null) {
                int finalI = i;
                ApiClient.getDssCamerasOnline(mIP, mAppKey, mAppSecret, dssArea.getIndexCode(), null, new NoHttpCallback<DssCameraList>() {
                    @Override
                    public void run(DssCameraList dssCameraList) {
                        if (dssCameraList == null || dssCameraList.getData() == null || dssCameraList.getData().getList() == null) {
                            // An empty string marks the area as handled, so the next pass of the
                            // chain skips it.
                            dssArea.setOnlineContent("");
                            return;
                        }
                        List<DssCamera> onlineList = dssCameraList.getData().getList();
                        int onlineNum = 0;
                        for (DssCamera camera : onlineList) {
                            // A camera counts as online only when getOnline() equals "1"; any
                            // other value, including null, counts as offline. Example: five
                            // cameras, two of them "1", give 总数5/在线2/离线3.
                            if (camera != null && "1".equals(camera.getOnline())) {
                                onlineNum++;
                            }
                        }
                        int offlineNum = onlineList.size() - onlineNum;
                        dssArea.setOnlineContent("总数" + onlineList.size() + "/在线" + onlineNum + "/离线" + offlineNum);
                        dssArea.setOfflineNum(offlineNum);
                        // 更新头部信息
                        if (isRoot) {
                            updateTotalCount(onlineList.size(), onlineNum, offlineNum);
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(DssCameraList dssCameraList) {
                        dssArea.setOnlineContent("");
                    }

                    @Override
                    public void onFinish(int requestCode) {
                        // Stops after the last index; otherwise the list is rescanned from the
                        // start for the next area without a summary.
                        if (finalI < areas.size()-1) {
                            getDssRegionsOnline(areas, isRoot);
                        }
                    }
                });
                break;
            }
        }
    }

    /** 更新头部信息 */
    @SuppressLint("SetTextI18n")
    private void updateTotalCount(int total, int online, int offline) {
        // The text views are found in initView; before that, neither the header nor the running
        // totals change.
        if (tv_num_total == null || tv_num_online == null || tv_num_offline == null) {
            return;
        }

        // Adds this area's counts to the running sums, so the header shows the totals over every
        // root area answered so far.
        this.total += total;
        tv_num_total.setText("总数" + this.total);

        this.online += online;
        tv_num_online.setText("在线" + this.online);

        this.offline += offline;
        tv_num_offline.setText("离线" + this.offline);

        // getResources needs an attached context, so the colour change is skipped once the
        // fragment is detached.
        if (getContext() == null) {
            return;
        }

        // One colour resource is used when any camera is offline and another when none are.
        if (this.offline > 0) {
            tv_num_offline.setTextColor(getResources().getColor(R.color.color_f40000));
        } else {
            tv_num_offline.setTextColor(getResources().getColor(R.color.color_23ae37));
        }
    }


    /**
     * Toggles the favourite state on the server. The local flag flips only after a response with
     * status 0, so a failure or any other status leaves the display unchanged.
     */
    private void attention(DssCamera dssCamera) {
        if (dssCamera.isAttention()) {
            NetApi.monitorCollection.cancelCollectMonitor(dssCamera.getCameraIndexCode(), new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse response) {
                    if (response != null && response.getStatus() == 0) {
                        dssCamera.setAttention(false);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (updateListener != null) {
                            updateListener.onUpdate();
                        }
                    } else {
                        MSToast.show("取消收藏失败");
                    }
                }

                @Override
                public void onFailed(BaseResponse response) {
                    MSToast.show(getString(R.string.network_error));
                }
            });
        } else {
            NetApi.monitorCollection.collectMonitor(dssCamera.getCameraIndexCode(), dssCamera.getCameraName(), getMonitorPath(dssCamera),
                    new NoHttpCallback<BaseResponse>() {
                        @Override
                        public void run(BaseResponse response) {
                            if (response != null && response.getStatus() == 0) {
                                dssCamera.setAttention(true);
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                if (updateListener != null) {
                                    updateListener.onUpdate();
                                }
                            } else {
                                MSToast.show("收藏失败");
                            }
                        }

                        @Override
                        public void onFailed(BaseResponse response) {
                            MSToast.show(getString(R.string.network_error));
                        }
                    });
        }
    }

    /**
     * Builds the camera's area path from the root down, joined by '>'. It walks the parents
     * upward, collecting names nearest first, then appends them in reverse. Example: a camera in
     * C, under B, under A gives [C, B, A] and then "A>B>C". The camera must have a parent area,
     * since the first getName is called on it.
     */
    private String getMonitorPath(DssCamera camera) {
        List<String> paths = new ArrayList<>();
        DssArea area = camera.getParent();
        do {
            paths.add(area.getName());
            area = area.getParent();
        } while (area != null);
        StringBuilder builder = new StringBuilder();
        for (int i = paths.size()-1; i>0; i--) {
            builder.append(paths.get(i));
            builder.append('>');
        }
        builder.append(paths.get(0));

        return builder.toString();
    }

    /**
     * Replaces the favourite set with the given codes rather than merging them; a null list leaves
     * the old set untouched. With needUpdate false the codes are only stored, and camera flags
     * change at the next updateAttention().
     */
    public void updateAttention(List<DssAttention> list, boolean needUpdate) {
        if (list == null) {
            return;
        }
        if (mAttentionSet == null) {
            mAttentionSet = new HashSet<>();
        } else {
            mAttentionSet.clear();
        }
        for (DssAttention attention : list) {
            mAttentionSet.add(attention.getCameraIndexCode());
        }

        if (needUpdate) {
            updateAttention();
        }
    }

    private void updateAttention() {
        if (mAttentionSet == null) {
            return;
        }
        List<DssCamera> allCamera = new ArrayList<>();
        // Collects the cameras of every root area through getAllCamera, then sets each flag from
        // set membership, so cameras missing from the set are cleared.
        for (DssArea area : mDssAreas) {
            allCamera.addAll(area.getAllCamera());
        }
        for (DssCamera camera : allCamera) {
            if (mAttentionSet.contains(camera.getCameraIndexCode())) {
                camera.setAttention(true);
            } else {
                camera.setAttention(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result has any effect. The listener is told even when no list comes back, and
        // a returned listAttention list replaces the favourite set and is applied to every loaded
        // camera.
        if (resultCode == Activity.RESULT_OK) {
            if (updateListener != null) {
                updateListener.onUpdate();
            }
            if (data != null) {
                ArrayList<String> list = data.getStringArrayListExtra("listAttention");
                if (list != null) {
                    if (mAttentionSet == null) {
                        mAttentionSet = new HashSet<>();
                    } else {
                        mAttentionSet.clear();
                    }
                    mAttentionSet.addAll(list);
                    updateAttention();
                }
            }
        }
    }

    /**
     * Lets the host react when favourites change, whether toggled here or after an OK activity
     * result.
     */
    public interface UpdateListener{
        void onUpdate();
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }
}
