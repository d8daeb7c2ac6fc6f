/*
 * Shows a list of MainTab apps as tiles and routes taps according to the mode. startEdit and
 * shutDownEdit flip isEdit and rebind every tile, which shows or hides the state badge. The click
 * lambda reads isEdit at tap time, so a tap goes to the change-state listener in edit mode and to
 * the click listener otherwise. The adapter never changes the list itself; it only reads it.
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
import com.quadebex.mtym.common.listener.OnItemClickListener;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.MainTab;

import java.util.List;

/**
 * Grid of work apps on the "my apps" screen. Out of edit mode a tap opens the app; in edit mode
 * each tile shows whether it is on the home page (isShow "1": remove mark, else add mark) and a
 * tap goes to the change-state listener instead.
 */
public class MainWorkAppAdapter extends RecyclerView.Adapter<MainWorkAppAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The caller's list is stored as given, not copied, so the caller's changes appear after a
     * notify call; a null list gives no tiles.
     */
    private final List<MainTab> mData;
    private boolean isEdit;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnItemChangeStateListener;

    public MainWorkAppAdapter(Context context, List<MainTab> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChangeStateListener(OnItemClickListener listener) {
        mOnItemChangeStateListener = listener;
    }

    public void startEdit() {
        isEdit = true;
        notifyDataSetChanged();
    }

    public void shutDownEdit() {
        isEdit = false;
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
        // A null or empty icon path uses the launcher drawable without loading anything; otherwise
        // urlAppend builds the address and the launcher drawable is passed along as the default
        // image.
        if (TextUtils.isEmpty(tab.getIcon())) {
            holder.icon.setImageResource(R.drawable.ic_launcher);
        } else {
            ImageLoader.loaderImage(holder.icon, UrlTools.urlAppend(tab.getIcon()), R.drawable.ic_launcher);
        }
        holder.state.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Because the constant is the receiver of equals, a null isShow gives the add badge, like
        // any value other than STATE_SHOW.
        holder.state.setImageResource(MainTab.STATE_SHOW.equals(tab.isShow) ? R.drawable.work_app_remove : R.drawable.work_app_add);
        holder.itemView.setOnClickListener(v -> {
            // The listener is picked when the tile is tapped, not when it is bound, so a mode
            // change without a rebind still routes correctly.
            OnItemClickListener listener = isEdit ? mOnItemChangeStateListener : mOnItemClickListener;
            if (listener != null) {
                // getLayoutPosition is read at tap time, so a moved tile reports where it is now;
                // passing the adapter lets one listener serve several adapters.
                listener.onItemClick(v, this, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which onBindViewHolder would otherwise fail on.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView state;
        TextView name;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_module_bean);
            state = view.findViewById(R.id.iv_module_bean_isVisible);
            name = view.findViewById(R.id.tv_module_bean);
        }
    }
}
