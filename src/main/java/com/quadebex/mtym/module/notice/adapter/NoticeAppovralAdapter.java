/*
 * Renders notice list rows whose extra indicator depends on the display mode given at
 * construction: with mode 0 an unread marker, with mode 1 a coloured review-status label, and with
 * other modes neither. The adapter acts as the click listener for every row. Each bind stores the
 * row's position in the view tag, and onClick reads that tag back and forwards it to the
 * registered OnItemClickListener. The view holder hides the indicator that the mode never uses, so
 * binding only has to manage the one it does use.
 */
package com.quadebex.mtym.module.notice.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.NoticeSystem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * des: 通知审批适配器
 */

public class NoticeAppovralAdapter extends RecyclerView.Adapter<NoticeAppovralAdapter.MyRecyclerHolder> implements View.OnClickListener {

    /**
     * Read both when each holder is created and during every bind, so it must not change after
     * rows exist.
     */
    private int showType;// 0: 显示未读提醒，1: 显示审核状态
    private List<NoticeSystem> list;
    private OnItemClickListener onItemClickListener;

    public NoticeAppovralAdapter(List<NoticeSystem> list, int type) {
        this.list = list;
        this.showType = type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return list == null ? 0 : list.size();
    }

    @NotNull
    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = View.inflate(parent.getContext(), R.layout.item_notice_appovral, null);
        // One shared listener serves every row, so rows are told apart only by the position tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return new MyRecyclerHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyRecyclerHolder holder, int position) {
        // Re-tagged on every bind because a recycled view may now stand for a different position,
        // and onClick relies on this value.
        holder.itemView.setTag(position);
        NoticeSystem item = list.get(position);
        if (item != null) {
            // A level of "1", "2" or "3" shows the matching importance icon. A null level or any
            // other value hides the icon, so a recycled view never keeps an icon from an earlier
            // row.
            if (item.warningtypelevel == null) {
                holder.ivLevel.setVisibility(View.GONE);
            } else {
                switch (item.warningtypelevel){
                    case "1":
                        holder.ivLevel.setVisibility(View.VISIBLE);
                        holder.ivLevel.setImageResource(R.drawable.process_important_1);
                        break;
                    case "2":
                        holder.ivLevel.setVisibility(View.VISIBLE);
                        holder.ivLevel.setImageResource(R.drawable.process_important_2);
                        break;
                    case "3":
                        holder.ivLevel.setVisibility(View.VISIBLE);
                        holder.ivLevel.setImageResource(R.drawable.process_important_3);
                        break;
                    default:
                        holder.ivLevel.setVisibility(View.GONE);
                        break;
                }
            }
            holder.tvTitle.setText(item.title);
            // Shows the creator and department joined by a dash, for example "Li-Sales".
            holder.tvAuthor.setText(item.createname + "-" + item.deptname);
            holder.tvTime.setText(item.createtime);
            // The attachment icon appears only when the attachment list is non-null and holds at
            // least one entry.
            if( item.noticeAnnexs != null && item.noticeAnnexs.size() > 0) {
                holder.ivAnnex.setVisibility(View.VISIBLE);
            } else {
                holder.ivAnnex.setVisibility(View.GONE);
            }
            switch (showType) {
                case 0:
                    // Only an isRead value of exactly 1 hides the marker, so 0 or any other value
                    // shows the item as unread.
                    holder.ivRemind.setVisibility(item.isRead == 1 ? View.GONE : View.VISIBLE);
                    break;
                case 1://审核状态
                    holder.tvState.setVisibility(View.VISIBLE);
                    // Status 0, 1 and 2 each set their own label text and colour from the colour
                    // resources.
                    switch (item.status) {
                        case 0:
                            holder.tvState.setText("未通过");
                            holder.tvState.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_ffaa45));
                            break;
                        case 1:
                            holder.tvState.setText("已通过");
                            holder.tvState.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_0fc335));
                            break;
                        case 2:
                            holder.tvState.setText("审核中");
                            holder.tvState.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_ff2b25));
                            break;
                    }
                    break;
                default:
                    holder.ivRemind.setVisibility(View.GONE);
                    holder.tvState.setVisibility(View.GONE);
                    break;
            }
        } else {
            // A null entry clears every field, so a recycled row does not keep text or icons from
            // a previous item.
            setEmpty(holder);
        }
    }

    @Override
    public final void onClick(View view) {
        // The tag is null only for a view that was never bound, and such clicks are ignored, as
        // are clicks made with no listener registered.
        if(onItemClickListener != null && view.getTag()!=null){
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * This inner class is non-static so that its constructor can read the adapter's showType.
     */
    class MyRecyclerHolder extends RecyclerView.ViewHolder{
        ImageView ivLevel;
        TextView tvTitle;
        View ivAnnex, ivRemind;
        TextView tvState, tvAuthor, tvTime;
        MyRecyclerHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            ivRemind = view.findViewById(R.id.iv_remind);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            tvAuthor = (TextView) view.findViewById(R.id.tv_author);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            ivLevel = (ImageView) view.findViewById(R.id.iv_type_level);
            ivAnnex = view.findViewById(R.id.iv_annex);

            // Hides the unused indicator once per holder: the status label in mode 0, the unread
            // marker in mode 1. For other modes both stay as inflated until onBindViewHolder hides
            // them.
            switch (showType) {
                case 0:
                    tvState.setVisibility(View.GONE);
                    break;
                case 1:
                    ivRemind.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void setEmpty(MyRecyclerHolder holder) {
        holder.ivLevel.setVisibility(View.GONE);
        holder.ivAnnex.setVisibility(View.GONE);
        holder.tvTitle.setText("");
        holder.ivRemind.setVisibility(View.GONE);
        holder.tvState.setVisibility(View.GONE);
        holder.tvAuthor.setText("");
        holder.tvTime.setText("");
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
