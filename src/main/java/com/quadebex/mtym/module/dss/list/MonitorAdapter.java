/*
 * Shows a tree of DssInfo nodes as a flat list, using each node's layout resource id as the view
 * type to pick one of three row kinds. Group and header rows expand or collapse their children in
 * place. Leaf rows show whether the camera is available and whether it is followed. Tapping a
 * leaf's star flips the followed flag and sends a follow or unfollow request, and tapping an
 * available leaf hands it to the MonitorListener. Group and header click listeners are attached
 * once in the holder constructors, so they read their node from the view tag set during binding.
 */
package com.quadebex.mtym.module.dss.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.niuedu.ListTree;
import com.niuedu.ListTreeAdapter;
import com.niuedu.ListTreeViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.dss.been.DssInfo;

public class MonitorAdapter extends ListTreeAdapter<MonitorAdapter.BaseViewHolder> {

    /**
     * The last header row tapped; ContactViewHolder sets it and getCurrentNode reads it, and it
     * stays null until a header is tapped.
     */
    private ListTree.TreeNode currentNode;
    /**
     * Optional; taps on leaf rows are ignored while it is null.
     */
    MonitorListener listener;
    private Activity mContext;

    public MonitorAdapter(ListTree tree, Activity mContext) {
        super(tree);
        this.mContext = mContext;
    }

    public ListTree.TreeNode getCurrentNode() {
        return currentNode;
    }

    @Override
    protected BaseViewHolder onCreateNodeView(ViewGroup parent, int viewType) {
        // 获取Item的LayoutInflater, 并创建Item的itemView
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the layout id itself, so it is inflated directly; any other id yields null.
        if (viewType == R.layout.layout_profile_node) {
            View view = inflater.inflate(viewType, parent, true);
            return new GroupViewHolder(view);
        } else if (viewType == R.layout.layout_selectable_header) {
            View view = inflater.inflate(viewType, parent, true);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.main_bg));
            return new ContactViewHolder(view);
        } else if (viewType == R.layout.layout_selectable_item) {
            View view = inflater.inflate(viewType, parent, true);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.recognition_title));
            return new ContactViewHolder2(view);
        }
        return null;
    }

    @Override
    protected void onBindNodeViewHolder(BaseViewHolder holder, int position) {
        // Maps the flat position to the node shown there now, which shifts as branches expand and
        // collapse.
        final ListTree.TreeNode node = tree.getNodeByPlaneIndex(position);
        if (node.getLayoutResId() == R.layout.layout_profile_node) {
            // 设置GroupViewHolder
            final DssInfo dssInfo_group = (DssInfo) node.getData();
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            groupViewHolder.tvValue.setText(dssInfo_group.name);
            // The tag lets the listener set once in GroupViewHolder find this row's node after the
            // holder is reused.
            groupViewHolder.rl_center.setTag(node);

            // 根据需要, 设置layout_node的图标
            if (node.isExpand()) {
                groupViewHolder.arrowView.setImageResource(R.drawable.dss_tree_down);
            } else {
                groupViewHolder.arrowView.setImageResource(R.drawable.dss_tree_right);
            }

        } else if (node.getLayoutResId() == R.layout.layout_selectable_header) {
            final DssInfo dssInfo_group = (DssInfo) node.getData();
            ContactViewHolder holder1= (ContactViewHolder) holder;
            holder1.Tvname.setText(dssInfo_group.name);
            // state picks the open or closed icon, while the arrow shows whether this header is
            // expanded.
            if (dssInfo_group.state){
                holder1.iv_icon.setImageResource(R.drawable.dss_child_open);
            }else{
                holder1.iv_icon.setImageResource(R.drawable.dss_child_close);
            }
            if (node.isExpand()) {
                holder1.Ivstar.setImageResource(R.drawable.dss_tree_down);
            } else {
                holder1.Ivstar.setImageResource(R.drawable.dss_tree_right);
            }
            holder1.rl_contact.setTag(node);
        } else {
            final DssInfo dssInfo = (DssInfo) node.getData();
            ContactViewHolder2 holder1 = (ContactViewHolder2) holder;
            holder1.Tvname.setText(dssInfo.name);
            if (dssInfo.state) {
                holder1.Ivstate.setImageResource(R.drawable.dss_child_open2);
            } else {
                holder1.Ivstate.setImageResource(R.drawable.dss_child_close2);
            }
            if (dssInfo.isattention) {
                holder1.Ivstar.setImageResource(R.drawable.dss_child_redstar);
            } else {
                holder1.Ivstar.setImageResource(R.drawable.dss_child_whitestar);
            }
            // Keeps the node's checked flag equal to the data before the star can be tapped, so
            // the toggle below starts from the current value.
            node.setChecked(dssInfo.isattention);
            holder1.Ivstar.setTag(node);
            // Unavailable cameras cannot be followed. Otherwise the node and data flags flip
            // together, and the new value picks the request. For example, tapping a red star makes
            // checked false, sends the unfollow request and shows the white star.
            holder1.Ivstar.setOnClickListener(v -> {
                if (!dssInfo.state) {
                    MSToast.show("该摄像头暂时不可用，无法关注");
                    return;
                }
                ListTree.TreeNode node1 = (ListTree.TreeNode) v.getTag();
                node1.setChecked(!node1.isChecked());
                dssInfo.isattention = !dssInfo.isattention;
                Attention(dssInfo, node1.isChecked());
                if (node1.isChecked()) {
                    holder1.Ivstar.setImageResource(R.drawable.dss_child_redstar);
                } else {
                    holder1.Ivstar.setImageResource(R.drawable.dss_child_whitestar);
                }
            });

            // Only available cameras reach the listener, along with the position this row was
            // bound at.
            holder1.rl_child.setOnClickListener(v -> {
                if (dssInfo.state)
                    if (listener != null) {
                        listener.ItemClick(position,dssInfo);
                    }
            });
        }
    }

    /**
     * true sends a follow request with the device and channel fields, passing sort as a string;
     * false sends an unfollow request by passid alone.
     */
    private void Attention(DssInfo resultBean, boolean isChecked) {
        if (isChecked) {
            NetApi.monitorCollect.collectMonitor(resultBean.devid, resultBean.devname, resultBean.devpath, resultBean.passid, resultBean.passname, String.valueOf(resultBean.sort)
                    , new NoHttpCallback<BaseResponse>() {
                        @Override
                        public void onFailed(BaseResponse response) {
                        }

                        @Override
                        public void run(BaseResponse response) {
                        }
                    });
        } else {
            NetApi.monitorCollect.cancelCollectMonitor(resultBean.passid, new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse response) {
                    int status = response.status;
                }

                @Override
                public void onFailed(BaseResponse response) {
                }
            });
        }
    }

    public void setListener(MonitorListener listener) {
        this.listener = listener;
    }

    /**
     * Common base, so a single adapter type covers all three row kinds.
     */
    class BaseViewHolder extends ListTreeViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    class GroupViewHolder extends BaseViewHolder {

        TextView tvValue;
        ImageView arrowView;
        RelativeLayout rl_center;

        public GroupViewHolder(View itemView) {
            super(itemView);
            tvValue = (TextView) itemView.findViewById(R.id.node_value);
            arrowView = (ImageView) itemView.findViewById(R.id.arraw_icon);
            rl_center = (RelativeLayout) itemView.findViewById(R.id.rl_center);
            // The position is looked up in the tree at tap time, so it matches even after earlier
            // rows have changed.
            rl_center.setOnClickListener(v -> {
                ListTree.TreeNode node = (ListTree.TreeNode) v.getTag();
                int position = tree.getNodePlaneIndex(node);
                if (node.isExpand()) {
                    // 收缩需要删除的节点数量
                    int count = tree.collapseNode(position);
                    // The row is redrawn for its arrow, then its hidden children are removed just
                    // below it; for example, a row at 2 with 3 visible children removes rows 3 to
                    // 5.
                    notifyItemChanged(position);
                    notifyItemRangeRemoved(position + 1, count);
                } else {
                    // 展开需要增加的节点数量
                    int count = tree.expandNode(position);
                    notifyItemChanged(position);
                    // count rows are inserted starting right after the expanded row.
                    notifyItemRangeInserted(position + 1, count);
                }
            });
        }
    }

    class ContactViewHolder extends BaseViewHolder {

        TextView Tvname;
        ImageView Ivstar;
        ImageView iv_icon;
        RelativeLayout rl_contact;

        public ContactViewHolder(View itemView) {
            super(itemView);
            Tvname = (TextView) itemView.findViewById(R.id.child_node_value);
            Ivstar = (ImageView) itemView.findViewById(R.id.child_arraw_icon);
            iv_icon = (ImageView) itemView.findViewById(R.id.child_icon);
            rl_contact = (RelativeLayout) itemView.findViewById(R.id.rl_child);
            rl_contact.setOnClickListener(v -> {
                ListTree.TreeNode node = (ListTree.TreeNode) v.getTag();
                int position = tree.getNodePlaneIndex(node);
                // Records the tapped header before it is toggled.
                currentNode = node;
                if (node.isExpand()) {
                    // 收缩需要删除的节点数量
                    int count = tree.collapseNode(position);
                    notifyItemChanged(position);
                    notifyItemRangeRemoved(position + 1, count);

                } else {
                    // 展开需要增加的节点数量
                    int count = tree.expandNode(position);
                    notifyItemChanged(position);
                    notifyItemRangeInserted(position + 1, count);
                }
            });
        }


    }


    class ContactViewHolder2 extends BaseViewHolder {

        ImageView Ivstate;
        TextView Tvname;
        ImageView Ivstar;
        RelativeLayout rl_child;

        /**
         * No click listeners are set here; leaf clicks are attached on each bind because they need
         * the row's DssInfo.
         */
        public ContactViewHolder2(View itemView) {
            super(itemView);
            Ivstate = (ImageView) itemView.findViewById(R.id.child_icon);
            Tvname = (TextView) itemView.findViewById(R.id.child_node_value);
            Ivstar = (ImageView) itemView.findViewById(R.id.child_arraw_icon);
            rl_child = (RelativeLayout) itemView.findViewById(R.id.rl_child);

        }
    }

    /**
     * Receives taps on leaf rows whose camera is available.
     */
    public interface MonitorListener{
        void ItemClick(int position, DssInfo info);
    }
}
