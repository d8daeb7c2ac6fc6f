/*
 * Shows work tabs as cells with an icon, a name and an unread badge, and opens the tapped tab
 * through WorkAppManager. getItemCount shows the smaller of the list size and showMaxCount.
 * showMaxCount starts at the initial list size, and setShowMaxCount can trim the visible cells. A
 * null list is replaced by an empty one.
 */
package com.quadebex.mtym.module.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.main.work.WorkAppManager;

import java.util.ArrayList;
import java.util.List;

public class TabWorkItemAdapter extends RecyclerView.Adapter<TabWorkItemAdapter.HolderOne> {
    private List<MainTab> mData;
    private Context mContext;
    private WorkAppManager clickManager;
    /**
     * Upper bound on visible cells, set from the list size at construction. If the list later
     * grows, the extra cells stay hidden until setShowMaxCount raises this bound.
     */
    private int showMaxCount;

    public TabWorkItemAdapter(List<MainTab> mData, Context context) {
        if (mData == null) mData = new ArrayList<>();
        this.mData = mData;
        mContext = context;
        clickManager = WorkAppManager.getInstance();
        showMaxCount = mData.size();
    }

    @Override
    public int getItemCount() {
        return Math.min(mData.size(), showMaxCount);
    }

    @Override
    public HolderOne onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_bean, viewGroup, false);
        return new HolderOne(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(HolderOne holder, final int position) {

        final MainTab tab = mData.get(position);

        holder.tv.setText(tab.getIndexName());

        // The right divider is hidden on positions 2, 5, 8 and so on, the last cell of each run of
        // three.
        if ((position + 1) % 3 == 0) {
            holder.lineRight.setVisibility(View.INVISIBLE);
        } else {
            holder.lineRight.setVisibility(View.VISIBLE);
        }

        String icon = tab.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            // Replaces every "last" in the icon path with "big" before loading, and shows the
            // launcher drawable as the placeholder.
            String imgUrl = icon.replace("last", "big");
            ImageLoader.loaderImage(holder.iv, UrlTools.urlAppend(imgUrl), R.drawable.ic_launcher);
        } else {
            holder.iv.setImageResource(R.drawable.ic_launcher);
        }


        // A null or non-positive count hides the badge. Counts over 99 are shown as "99+", so 150
        // shows "99+" while 7 shows "7".
        if (tab.getUnreadnum() == null || tab.getUnreadnum() <= 0) {
            holder.tvRemind.setVisibility(View.GONE);
        } else {
            holder.tvRemind.setVisibility(View.VISIBLE);
            if (tab.getUnreadnum() > 99) {
                holder.tvRemind.setText("99+");
            } else {
                holder.tvRemind.setText(String.valueOf(tab.getUnreadnum()));
            }
        }

        holder.itemView.setOnClickListener(v -> clickManager.openWorkApp(mContext, tab));
    }

    public void setShowMaxCount(int showMaxCount) {
        this.showMaxCount = showMaxCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type, so RecyclerView reuses
        // a holder only for the same position.
        return position;
    }

    static class HolderOne extends RecyclerView.ViewHolder {
        TextView tv;
        TextView tvRemind;
        TextView tvContent;
        ImageView iv;
        FrameLayout rlModuleBean;
        View lineRight;

        HolderOne(View view) {
            super(view);
            tv = view.findViewById(R.id.tv_module_bean);
            iv = view.findViewById(R.id.iv_module_bean);
            // The layout's visibility icon is hidden for every cell.
            view.findViewById(R.id.iv_module_bean_isVisible).setVisibility(View.GONE);
            rlModuleBean = view.findViewById(R.id.rl_module_bean);
            tvRemind = view.findViewById(R.id.item_tv_remind);
            tvContent = view.findViewById(R.id.item_tv_content);
            lineRight = view.findViewById(R.id.line_right);
        }
    }
}
