/*
 * Shows one group's apps as tiles in rows of three and lets edit mode change them in place.
 * changeEditState swaps in a list and turns edit mode on; returnOriginalState turns it off and
 * installs a new click listener. In edit mode a tap flips isShow on the MainTab object itself,
 * redraws that tile, then hands the whole list and the position to OnItemChangeStateListener, so
 * the caller already sees the new value. Out of edit mode a tap goes to
 * OnRecyclerViewItemClickListener with the position only.
 */
package com.quadebex.mtym.module.main.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.main.work.listener.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * Grid of one group's apps on the all-apps screen. In edit mode every tile shows whether the app
 * is shown on the work tab, and a tap flips its isShow before the change-state listener hears of
 * it; otherwise a tap goes to the click listener.
 */
public class WorkAppAdapter extends RecyclerView.Adapter<WorkAppAdapter.ViewHolder> {

    /**
     * Called after the tapped item's isShow has already been changed, with the adapter's current
     * list.
     */
    public interface OnItemChangeStateListener {
        void onItemChangeState(List<MainTab> beans, int position);
    }

    private final Context mContext;
    /**
     * Not final because changeEditState replaces it; a null list gives no tiles.
     */
    private List<MainTab> mData;
    private boolean isEdit;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private OnItemChangeStateListener mOnItemChangeStateListener;

    public WorkAppAdapter(Context context, List<MainTab> data, boolean isEdit) {
        mContext = context;
        mData = data;
        this.isEdit = isEdit;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChangeStateListener(OnItemChangeStateListener listener) {
        mOnItemChangeStateListener = listener;
    }

    /**
     * Enters edit mode over the given list.
     */
    public void changeEditState(List<MainTab> data) {
        // From here on this list is bound and changed by taps; the previous list is no longer
        // read.
        mData = data;
        isEdit = true;
        notifyDataSetChanged();
    }

    /**
     * Leaves edit mode; taps go to the given listener again.
     */
    public void returnOriginalState(OnRecyclerViewItemClickListener listener) {
        isEdit = false;
        // Replaces the click listener; null leaves taps outside edit mode without effect.
        mOnItemClickListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.module_bean, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MainTab tab = mData.get(position);
        holder.name.setText(tab.getIndexName());
        if (TextUtils.isEmpty(tab.getIcon())) {
            holder.icon.setImageResource(R.drawable.ic_launcher);
        } else {
            ImageLoader.loaderImage(holder.icon, UrlTools.urlAppend(tab.getIcon()), R.drawable.ic_launcher);
        }
        // Hides the right divider on the last tile of each run of three: positions 2, 5 and 8 give
        // (position + 1) % 3 == 0. It therefore matches a grid three columns wide.
        holder.lineRight.setVisibility((position + 1) % 3 == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.state.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        holder.state.setImageResource(MainTab.STATE_SHOW.equals(tab.isShow) ? R.drawable.work_app_remove : R.drawable.work_app_add);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tile is tapped, not captured at bind time, so it stays
            // correct after items move.
            int pos = holder.getLayoutPosition();
            if (isEdit) {
                MainTab item = mData.get(pos);
                // STATE_SHOW becomes STATE_HIDE; any other value, null included, becomes
                // STATE_SHOW. The object lives in mData, so anyone sharing that list sees the
                // change.
                item.isShow = MainTab.STATE_SHOW.equals(item.isShow) ? MainTab.STATE_HIDE : MainTab.STATE_SHOW;
                // Redraws only this tile, so its badge switches between add and remove.
                notifyItemChanged(pos);
                if (mOnItemChangeStateListener != null) {
                    mOnItemChangeStateListener.onItemChangeState(mData, pos);
                }
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView state;
        TextView name;
        View lineRight;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_module_bean);
            state = view.findViewById(R.id.iv_module_bean_isVisible);
            name = view.findViewById(R.id.tv_module_bean);
            lineRight = view.findViewById(R.id.line_right);
        }
    }
}
