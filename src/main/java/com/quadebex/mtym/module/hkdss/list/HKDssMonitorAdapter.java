/*
 * Shows a tree of areas and cameras as a flat, indented RecyclerView list. mData holds the root
 * areas, and mShowData holds the rows currently visible, in display order. Expanding a loaded area
 * inserts its direct children after it, and collapsing removes all of its descendants. Binding
 * picks a layout by row class and parent, then fills in the name, status icons, coloured online
 * counts and an indent that grows with depth. Row clicks either toggle expansion or go to a
 * MonitorListener, and camera star clicks go to the listener unless the camera is offline.
 */
package com.quadebex.mtym.module.hkdss.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.hkdss.been.DssArea;
import com.quadebex.mtym.module.hkdss.been.DssBase;
import com.quadebex.mtym.module.hkdss.been.DssCamera;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class HKDssMonitorAdapter extends RecyclerView.Adapter<HKDssMonitorAdapter.BaseViewHolder> {
    /**
     * Root areas as passed in. The list reference is kept, so notifyAllChange sees later changes
     * the caller makes to it.
     */
    private List<DssArea> mData;
    /**
     * Visible rows mixing areas and cameras. It starts as a copy of the roots, so only top-level
     * areas show at first.
     */
    private List<DssBase> mShowData;
    private Context mContext;
    /**
     * Pixel size of one dp, computed once and used for indentation.
     */
    private int unit;

    public HKDssMonitorAdapter(List<DssArea> mData, Context context) {
        mContext = context;
        this.mData = mData;
        this.mShowData = new ArrayList<>();
        mShowData.addAll(this.mData);
        this.unit = UIUtil.dip2px(context, 1.0);
    }

    /**
     * Resets the visible rows to the roots only, which collapses every open branch, then redraws
     * the whole list.
     */
    public void notifyAllChange() {
        mShowData.clear();
        mShowData.addAll(mData);
        notifyDataSetChanged();
    }

    //0----area,父区域
    //1----area，分支区域
    //2----camera
    @Override
    public int getItemViewType(int position) {
        // The row class and parent decide the type: cameras are 2, areas with a parent are 1, and
        // everything else, including root areas, is 0.
        DssBase base = mShowData.get(position);
        if (base instanceof DssCamera) {
            return 2;
        } else if (base instanceof DssArea && ((DssArea) base).getParent() != null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return mShowData.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflter = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflter.inflate(R.layout.hkdss_layout_profile_node, null);
            return new GroupViewHolder(view);
        } else if (viewType == 1) {
            View view = inflter.inflate(R.layout.hkdss_layout_selectable_header, null);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.main_bg));
            return new GroupViewHolder(view);
        } else if (viewType == 2) {
            View view = inflter.inflate(R.layout.hkdss_layout_selectable_item, null);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.recognition_title));
            return new ChildViewHolder(view);
        }
        return null;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        DssBase base = mShowData.get(position);
        if (base == null) return;
        // Each branch below casts the row and holder to match the type from getItemViewType, which
        // lines up with the holder class chosen in onCreateViewHolder.
        int type = getItemViewType(position);
        if (type == 0) {
            DssArea area = (DssArea) base;
            GroupViewHolder holder1 = (GroupViewHolder) holder;
            holder1.name.setText(area.getName());
            // The arrow points down while the first child is visible and right otherwise.
            if (isExpand(area))
                holder1.arrawIcon.setImageResource(R.drawable.dss_tree_down);
            else
                holder1.arrawIcon.setImageResource(R.drawable.dss_tree_right);
            // The arrow is hidden only after children were loaded and none came back; before
            // loading it stays visible so a tap can request them.
            if (area.isLoadChild() && area.getChildSize() == 0) {
                holder1.arrawIcon.setVisibility(View.GONE);
            } else {
                holder1.arrawIcon.setVisibility(View.VISIBLE);
            }
        } else if (type == 1) {
            DssArea area = (DssArea) base;
            GroupViewHolder holder1 = (GroupViewHolder) holder;
            holder1.name.setText(area.getName());
            // Only branch areas show the open/closed icon, chosen by whether the area has
            // children.
            if (area.hasChild()) {
                holder1.icon.setImageResource(R.drawable.dss_child_open);
            } else {
                holder1.icon.setImageResource(R.drawable.dss_child_close);
            }
            if (isExpand(area))
                holder1.arrawIcon.setImageResource(R.drawable.dss_tree_down);
            else
                holder1.arrawIcon.setImageResource(R.drawable.dss_tree_right);
            if (area.isLoadChild() && area.getChildSize() == 0) {
                holder1.arrawIcon.setVisibility(View.GONE);
            } else {
                holder1.arrawIcon.setVisibility(View.VISIBLE);
            }
        } else {
            DssCamera dssCamera = (DssCamera) base;
            ChildViewHolder holder1 = (ChildViewHolder) holder;
            holder1.name.setText(dssCamera.getCameraName());
            // Online status "1" gives the open icon and "0" the closed icon; any other value, null
            // included, gives the unknown icon.
            if ("1".equals(dssCamera.getOnline()))
                holder1.icon.setImageResource(R.drawable.ic_dss_camera_open);
            else if ("0".equals(dssCamera.getOnline()))
                holder1.icon.setImageResource(R.drawable.ic_dss_camera_close);
            else
                holder1.icon.setImageResource(R.drawable.ic_dss_camera_what);
            // For cameras, arrawIcon is the attention star that ChildViewHolder makes clickable.
            if (dssCamera.isAttention()) {
                holder1.arrawIcon.setImageResource(R.drawable.dss_child_redstar);
            } else {
                holder1.arrawIcon.setImageResource(R.drawable.dss_child_whitestar);
            }
        }
        //设置状态
        if (type == 0 || type == 1) {
            try {
                DssArea area = (DssArea) base;
                GroupViewHolder holder1 = (GroupViewHolder) holder;
                // Worked example: name "East" and content "5/3/2" give "East(5/3/2)". start is
                // 4+1=5, so the first span covers 5..6 in blue and start becomes 7; 7..8 is green
                // and start becomes 9; 9..10 is green if getOfflineNum() is 0, otherwise red. If
                // anything throws, the exception is only printed and the plain name set earlier
                // stays shown.
                if (!TextUtils.isEmpty(area.getOnlineContent())) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(area.getName()).append("(").append(area.getOnlineContent()).append(")");
                    int start = area.getName().length() + 1;
                    String[] online = area.getOnlineContent().split("/");
                    if (online.length > 0) {
                        builder.setSpan(new ForegroundColorSpan(0xFF0090FF), start, start + online[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start += online[0].length() + 1;
                    }
                    if (online.length > 1) {
                        builder.setSpan(new ForegroundColorSpan(0xFF23AE37), start, start + online[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start += online[1].length() + 1;
                    }
                    if (online.length > 2) {
                        if (area.getOfflineNum() == 0)
                            builder.setSpan(new ForegroundColorSpan(0xFF23AE37), start, start + online[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        else
                            builder.setSpan(new ForegroundColorSpan(0xFFf40000), start, start + online[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder1.name.setText(builder);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The indent is 15dp per level, so level 0 has zero width and level 2 gets 30dp converted
        // to pixels.
        ViewGroup.LayoutParams layoutParams = holder.placeView.getLayoutParams();
        layoutParams.width = 15 * unit * base.getCurrentLevel();
        holder.placeView.setLayoutParams(layoutParams);
    }

    /**
     * An area counts as expanded when its first child is among the visible rows. A leaf checks its
     * first camera, any other area its first child area, and an area with no children is never
     * expanded.
     */
    private boolean isExpand(DssArea area) {
        if (area.getChildSize() > 0) {
            if (area.isLeaf())
                return mShowData.contains(area.getCameraChild(0));
            else
                return mShowData.contains(area.getAreaChild(0));
        }
        return false;
    }

    /**
     * Toggles one area at the given adapter position. It does nothing until children are loaded,
     * and an empty area is only rebound so its arrow gets hidden.
     */
    public void expand(int position, DssArea area) {
        if (!area.isLoadChild()) return;
        if (!area.hasChild()) {
            notifyItemChanged(position);
            return;
        }
        if (isExpand(area)) {//折叠
            // Collapsing removes every descendant area and camera at any depth, so nested open
            // branches close too. removeAll matches rows by equals.
            List<DssArea> allDssArea = area.getAllDssArea();
            List<DssCamera> allCamera = area.getAllCamera();
            int sizeBefore = mShowData.size();
            mShowData.removeAll(allCamera);
            mShowData.removeAll(allDssArea);
            notifyItemChanged(position);
            // The removed range is reported from position + 1, sized by the number of rows
            // actually removed.
            notifyItemRangeRemoved(position + 1, sizeBefore - mShowData.size());
        } else {
            // Expanding inserts only direct children: areas first, then cameras. Example: at
            // position 4 with 2 areas and 3 cameras, the areas go to 5 and 6 and the cameras to 7,
            // 8 and 9. The insertion is then reported from position+1 with getChildSize() rows.
            for (int i = 0; i < area.getChildAreaSize(); i++) {
                DssArea childAre = area.getAreaChild(i);
                if (childAre != null)
                    mShowData.add(position + i + 1, childAre);
            }
            for (int i = 0; i < area.getChildCameraSize(); i++) {
                mShowData.add(position + i + area.getChildAreaSize() + 1, area.getCameraChild(i));
            }
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, area.getChildSize());
        }
    }

    /**
     * Holds the views shared by all row layouts, looked up by id. Each bind branch touches only
     * the views that its row type uses.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ImageView arrawIcon;
        View placeView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.tv_name);
            arrawIcon = itemView.findViewById(R.id.arraw_icon);
            placeView = itemView.findViewById(R.id.v_place);
        }
    }

    class GroupViewHolder extends BaseViewHolder {

        public GroupViewHolder(View itemView) {
            super(itemView);
            // The position is re-read and range-checked because getAdapterPosition returns -1
            // while an update is pending. A loaded area toggles in place; an unloaded one is
            // handed to the listener.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position < 0 || position >= outer().mShowData.size()) return;
                DssArea area = (DssArea) outer().mShowData.get(position);
                if (area.isLoadChild()) {
                    outer().expand(getAdapterPosition(), area);
                } else {
                    if (outer().listener != null) {
                        outer().listener.onGroupItemClick(getAdapterPosition(), area);
                    }
                }
            });
        }

        private HKDssMonitorAdapter outer() {
            return HKDssMonitorAdapter.this;
        }
    }

    class ChildViewHolder extends BaseViewHolder {
        public ChildViewHolder(View itemView) {
            super(itemView);
            // Star taps on a camera whose status is "0" show a toast and stop there. Any other
            // status, unknown included, reaches the listener.
            arrawIcon.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position >= 0 && position < outer().mShowData.size()) {
                    DssCamera camera = (DssCamera) outer().mShowData.get(position);
                    if ("0".equals(camera.getOnline())) {
                        MSToast.show("该摄像头暂时不可用，无法关注");
                        return;
                    }
                    if (outer().listener != null) {
                        outer().listener.onChildItemAttentionClick(getAdapterPosition(), camera);
                    }
                }
            });
            // Tapping the rest of a camera row forwards the camera and its position to the
            // listener, with the same position check.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position >= 0 && position < outer().mShowData.size()) {
                    DssCamera camera = (DssCamera) outer().mShowData.get(position);
                    if (outer().listener != null) {
                        outer().listener.onChildItemClick(getAdapterPosition(), camera);
                    }
                }
            });
        }

        private HKDssMonitorAdapter outer() {
            return HKDssMonitorAdapter.this;
        }
    }

    /**
     * Sends a collect request when the camera is marked for attention and a cancel request
     * otherwise. Both callbacks are empty, so the result changes nothing here.
     */
    private void attention(DssCamera camera) {
        if (camera.isAttention())
            NetApi.monitorCollection.collectMonitor(camera.getCameraIndexCode(), camera.getCameraName(), getMonitorPath(camera), new NoHttpCallback<BaseResponse>() {
                @Override
                public void onFailed(BaseResponse response) {
                }

                @Override
                public void run(BaseResponse response) {
                }
            });
        else {
            NetApi.monitorCollection.cancelCollectMonitor(camera.getCameraIndexCode(), new NoHttpCallback<BaseResponse>() {
                @Override
                public void onFailed(BaseResponse response) {
                }

                @Override
                public void run(BaseResponse response) {
                }
            });
        }
    }

    /**
     * Walks up from the camera's parent area to the root, then joins the names root-first with
     * '>'. Example: a camera in "B" whose parent is root "A" gives "A>B".
     */
    private String getMonitorPath(DssCamera camera) {
        List<String> paths = new ArrayList<>();
        DssArea area = camera.getParent();
        do {
            paths.add(area.getName());
            area = area.getParent();
        } while (area != null);
        StringBuffer buffer = new StringBuffer();
        for (int i = paths.size() - 1; i > 0; i--) {
            buffer.append(paths.get(i)).append('>');
        }
        buffer.append(paths.get(0));
        return buffer.toString();
    }

    /**
     * With no listener set, group loads and camera clicks are dropped, while expand/collapse and
     * the offline toast still work.
     */
    public void setListener(MonitorListener listener) {
        this.listener = listener;
    }

    private MonitorListener listener;

    /**
     * Callbacks for clicks on unloaded areas, camera rows and camera stars, each given the adapter
     * position and the clicked item.
     */
    public interface MonitorListener {
        void onGroupItemClick(int position, DssArea area);

        void onChildItemClick(int position, DssCamera camera);

        void onChildItemAttentionClick(int position, DssCamera camera);
    }
}
