/*
 * Shows work tabs as icon-and-name cells in a RecyclerView and opens the matching work app when a
 * cell is tapped. Each holder's click handler reads the bound position from the item view's tag
 * and passes it to the current item listener. The constructor installs a default listener that
 * looks up that tab and hands it to WorkAppManager. addMainTabs appends to the list and
 * updateMainTabs replaces it, and both end with a full refresh.
 */
package com.quadebex.mtym.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.listener.OnItemClickListener;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.main.work.WorkAppManager;

import java.util.ArrayList;
import java.util.List;

public class MainWorkRecyclerViewAdapter extends RecyclerView.Adapter<MainWorkRecyclerViewAdapter.ViewHolder> {

    private List<MainTab> mainTabList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public MainWorkRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
        mainTabList = new ArrayList<>();
        // The default listener resolves the tab from this adapter's own list by the tag position,
        // so it depends on onBindViewHolder having set that tag. Calling setOnItemClickListener
        // later replaces this default entirely.
        final MainWorkRecyclerViewAdapter self = this;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.Adapter adapter, int position) {
                MainTab mainTab = self.mainTabList.get(position);
                WorkAppManager.getInstance().openWorkApp(mContext, mainTab);
            }
        });
    }

    public void addMainTabs(List<MainTab> mainTabs) {
        mainTabList.addAll(mainTabs);
        notifyDataSetChanged();
    }

    public void updateMainTabs(List<MainTab> mainTabs) {
        // Clearing first and then reusing addMainTabs means the single refresh happens after the
        // new items are in.
        mainTabList.clear();
        addMainTabs(mainTabs);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.main_pager_recycler_view_item, null, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MainTab mainTab = mainTabList.get(position);
        // The click handler reads this tag back. It is reset on every bind, so recycled views
        // report their current row.
        holder.itemView.setTag(position);
        // Tabs with no icon URL show the launcher drawable instead of starting a load.
        if (TextUtils.isEmpty(mainTab.getIcon()))
            holder.icon.setImageResource(R.drawable.ic_launcher);
        else
            ImageLoader.loaderImage(holder.icon, UrlTools.urlAppend(mainTab.getIcon()));

        holder.name.setText(mainTab.getIndexName());
    }

    @Override
    public int getItemCount() {
        return mainTabList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while no listener is set.
                    if (mOnItemClickListener == null) return;
                    mOnItemClickListener.onItemClick(v, MainWorkRecyclerViewAdapter.this, (Integer) v.getTag());
                }
            });
            icon = itemView.findViewById(R.id.work_icon_img);
            name = itemView.findViewById(R.id.work_name_tv);
        }
    }
}
