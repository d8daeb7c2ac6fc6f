/*
 * Loads the monitoring tree (groups, then each group's devices, then their channels) and shows it
 * in a RecyclerView. initData fetches the group list on a worker thread and posts it to
 * mDeviceHander as message 2. The handler then asks for one group's devices and channels at a
 * time, keyed by Position, and each reply comes back as message 0 or 1. When the last group is
 * done it hides the progress dialog and builds the ListTree. A tapped channel opens
 * PlayonlineActivity, and the follow flag it returns is written back to the tapped item.
 */
package com.quadebex.mtym.module.dss.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.GroupInfo;
import com.blankj.utilcode.util.StringUtils;
import com.niuedu.ListTree;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.dss.DssActivity;
import com.quadebex.mtym.module.dss.been.CollectMonitor;
import com.quadebex.mtym.module.dss.been.DssInfo;
import com.quadebex.mtym.module.dss.tools.push.group.GroupFactory;
import com.quadebex.mtym.module.dss.tools.push.group.GroupHelper;

import java.util.ArrayList;
import java.util.List;

public class MonitorFragment2 extends BxySupportFragment {
    public static MonitorFragment2 newInstance() {
        return new MonitorFragment2();
    }
    /*--------------View 绑定---------------------------------*/
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_dss_progress)
    ProgressDialog mProgressDialog;
    MonitorAdapter mAdapter;
    /**
     * Created once in the constructor and filled by createTree; nothing here clears it.
     */
    private ListTree mTree;
    /**
     * Index of the group whose devices are being loaded. The worker thread in getGroupDeviceList
     * reads it, and the handler advances it by one for each message 0 or 1.
     */
    private int Position = 0;
    private List<GroupInfo> groupInfos = new ArrayList<GroupInfo>();
    /**
     * One level-0 node per group, in group order. Each node's info holds its devices, and each
     * device's info holds its channels, so createTree can walk three levels.
     */
    private ArrayList<DssInfo> dssInfos = new ArrayList<DssInfo>();
    private List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();

    public MonitorFragment2() {
        mTree = new ListTree();
    }

    /**
     * 数据返回成功后UI处理
     */
    private Handler mDeviceHander = new Handler(msg -> {
        // Replies that arrive after the fragment is detached are dropped, so views and getActivity
        // are never touched then.
        if (!isAdded()) {
            return false;
        }
        switch (msg.what) {
            case 1:
                // A group without channels is handled like message 0 with an empty channel list.
                if (channelInfos == null) {
                    channelInfos = new ArrayList<>();
                }
            case 0://通道时成功更新状态
                if (getActivity() == null) {
                    return false;
                }
                if (Position < groupInfos.size()) {
                    if (dssInfos != null) {
                        // The device list for this group was stored on this node by the worker
                        // thread before the message was sent.
                        DssInfo dssInfo = dssInfos.get(Position);
                        if (dssInfo.info != null ){
                            for (int i = 0; i < dssInfo.info.size(); i++) {
                                DssInfo devinfo = dssInfo.info.get(i);
                                devinfo.devpath = dssInfo.name;
                                // Each device gets a fresh child list, filled only from channels
                                // whose device uuid matches its devid.
                                devinfo.info = new ArrayList<>();
                                boolean state = false;
                                for (int j = 0; j < channelInfos.size(); j++) {
                                    if (devinfo.devid.equals(channelInfos.get(j).getDeviceUuid())) {
                                        DssInfo item = new DssInfo();
                                        item.name = channelInfos.get(j).getName();
                                        item.state = channelInfos.get(j).getState() == ChannelInfo.ChannelState.Online;
                                        item.devid = channelInfos.get(j).getDeviceUuid();
                                        item.devname = channelInfos.get(j).getName();
                                        // A channel under group "Lobby" and device "Gate" gets the
                                        // path "Lobby > Gate", which PlayonlineActivity shows as
                                        // the group line.
                                        item.devpath = dssInfo.name + " > " + devinfo.name;
                                        item.passid = channelInfos.get(j).getChnSncode();
                                        item.passname = channelInfos.get(j).getName();
                                        item.sort = channelInfos.get(j).getSort();
                                        item.level = 2;
                                        // A channel counts as followed when its passid matches any
                                        // entry in DssActivity.my_clist.
                                        if (DssActivity.my_clist != null && DssActivity.my_clist.size() != 0) {
                                            for (int i1 = 0; i1 < DssActivity.my_clist.size(); i1++) {
                                                if (DssActivity.my_clist.get(i1).passid.equals(item.passid)) {
                                                    item.isattention = true;
                                                }
                                            }
                                        }
                                        if (item.state) {
                                            state = true;
                                        }
                                        devinfo.info.add(item);
                                    }
                                }
                                // A device is online if at least one matched channel is online.
                                // With three channels and one online, the device shows online;
                                // with no matched channels it shows offline.
                                if (state) {
                                    devinfo.state = true;
                                } else {
                                    devinfo.state = false;
                                }
                            }
                        }
                        // Position only advances when dssInfos exists; the check below then picks
                        // the next group or ends the chain.
                        Position++;
                    }
                    // Loading is sequential: each finished group starts the next one, so groups
                    // never load in parallel.
                    if (Position < groupInfos.size()) {
                        getGroupDeviceList(groupInfos.get(Position));
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                        setTreeToView();
                    }
                }
                break;

            case 2:
                // Builds one level-0 node per group before any device is fetched, so Position
                // lines up with both groupInfos and dssInfos.
                groupInfos = (List<GroupInfo>) msg.obj;
                for (int i = 0; i < groupInfos.size(); i++) {
                    DssInfo dssInfo = new DssInfo();
                    dssInfo.name = groupInfos.get(i).getGroupName();
                    dssInfo.level = 0;
                    dssInfos.add(dssInfo);
                }
                // With no groups the progress dialog is hidden and an empty tree is shown.
                if (groupInfos != null && groupInfos.size() != 0) {
                    getGroupDeviceList(groupInfos.get(0));
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    setTreeToView();
                }
                break;
        }
        return true;
    });

    @Override
    protected int getLayoutView() {
        return R.layout.monitor_fragment_list;
    }

    @Override
    protected void initView() {
        super.initView();
        mProgressDialog.setMessage("正在加载，请稍候...");
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        getGroupList();
    }

    private void getGroupList() {//获取分组列表
        // Stays visible until the last group's channels are processed in the handler.
        mProgressDialog.show();
        new Thread(() -> {
            GroupInfo rootGroupInfo = null;
            List<GroupInfo> list = null;
            // All groups are loaded into the helper before the factory is queried. The root's
            // child groups become the top-level nodes.
            GroupHelper.getInstance().LoadAllGroup();
            rootGroupInfo = GroupFactory.getInstance().getRootGroupInfo();
            list = GroupFactory.getInstance().getChildGroupInfos(rootGroupInfo.getGroupId());
            Message msg = new Message();
            msg.what = 2;
            msg.obj = list;
            mDeviceHander.sendMessage(msg);
        }).start();
    }

    private void getGroupDeviceList(GroupInfo groupInfo) {//获取通道列表
        // Empties the shared list before the worker thread swaps in a new one.
        channelInfos.clear();
        new Thread(() -> {
            channelInfos = GroupHelper.getInstance().getChannelInfoList(groupInfo);
            ArrayList<DssInfo> dssinfo = GroupHelper.getInstance().getChannelInfoList2(groupInfo);
            if (dssInfos != null) {
                // Attaches the group's devices to the node at the current Position, which the
                // handler reads when message 0 or 1 arrives.
                DssInfo dssInfo = dssInfos.get(Position);
                dssInfo.info = dssinfo;
            }
            // Channels are passed to checkChannelState before the handler reads their state.
            if (channelInfos != null && channelInfos.size() > 0) {
                GroupHelper.getInstance().checkChannelState(channelInfos);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = channelInfos;
                mDeviceHander.sendMessage(msg);
            } else {
                mDeviceHander.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * 创建树并显示
     */
    private void setTreeToView() {
        createTree();
        // A new adapter is built over the whole tree each time this runs.
        mAdapter = new MonitorAdapter(mTree, getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener((position, dssInfo) -> {
            // Kept so onActivityResult can update this item's follow flag when the player returns.
            mClickIndex = position;
            mClickDssInfo = dssInfo;
            Bundle bundle = new Bundle();
            bundle.putSerializable("dss_online_info", dssInfo);
            // The result for request code DSS_PLAYONLINE comes back through onActivityResult.
            ActivitysManager.start(getActivity(), PlayonlineActivity.class, bundle, RequestCode.DSS_PLAYONLINE);
        });
    }

    /**
     * Last tapped item and its adapter position; only set by the click listener in setTreeToView.
     */
    private DssInfo mClickDssInfo;
    private int mClickIndex;

    /**
     * 创建树
     */
    private void createTree() {
        // A single counter numbers every node depth-first. Group A is 0, its first device 1, that
        // device's two channels 2 and 3, its next device 4. This replaces the sort value the
        // handler copied from the channel.
        int i = 0;
        for (DssInfo Group : dssInfos) {  //遍历一级数据
            Group.sort = i++;
            ListTree.TreeNode GroupNode = mTree.addNode(null, Group, R.layout.layout_profile_node);
            GroupNode.setShowExpandIcon(false);
            // A group with no devices is added as a lone node.
            if (Group.info == null || Group.info.size() == 0) {
            } else {
                for (DssInfo device : Group.info) {  //遍历二级数据
                    device.sort = i++;
                    ListTree.TreeNode deviceNode = mTree.addNode(GroupNode, device, R.layout.layout_selectable_header);
                    deviceNode.setShowExpandIcon(false);
                    if (device.info == null || device.info.size() == 0) {
                        continue;
                    } else {
                        for (DssInfo dsschannels : device.info) {  //遍历三级数据
                            dsschannels.sort = i++;
                            ListTree.TreeNode dssChannelNode = mTree.addNode(deviceNode, dsschannels, R.layout.layout_selectable_item);
                            dssChannelNode.setShowExpandIcon(false);
                        }
                    }
                }
            }
        }
    }

    private void refreshClickAttention(boolean isAttention) {
        // Ignored before the tree exists, for position 0, and for positions outside the adapter's
        // count.
        if (mAdapter == null || mClickIndex <= 0 || mClickIndex >= mAdapter.getItemCount()) return;
        mClickDssInfo.isattention = isAttention;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * For each removed monitor, the groups are searched in order and the search stops at the first
     * node whose passid matches.
     */
    public void cancelAttention(ArrayList<CollectMonitor> collectMonitorList) {
        for (CollectMonitor mon : collectMonitorList) {
            for (DssInfo dssInfo : dssInfos) {
                if (cancelPassIdAttention(dssInfo, mon.passid)) break;
            }
        }
        if (mAdapter == null) return;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Depth-first search: it checks this node, then its children, and clears and reports only the
     * first match.
     */
    private boolean cancelPassIdAttention(DssInfo dssInfo, String passid) {
        if (StringUtils.equals(dssInfo.passid, passid)) {
            dssInfo.isattention = false;
            return true;
        }
        if (dssInfo.info != null) {
            for (DssInfo dssInfo1 : dssInfo.info) {
                if (cancelPassIdAttention(dssInfo1, passid)) return true;
            }
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with data whose monitor_isrefresh flag is true; requestCode is
        // not checked.
        if (resultCode != Activity.RESULT_OK) return;
        if (data == null) return;
        boolean monitor_isrefresh = data.getBooleanExtra("monitor_isrefresh", false);
        if (!monitor_isrefresh) return;
        boolean monitor_isattention = data.getBooleanExtra("monitor_isattention", false);
        refreshClickAttention(monitor_isattention);
    }
}
