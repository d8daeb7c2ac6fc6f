/*
 * Drives a RecyclerView of work reports mixed with group header rows. A single Object list holds
 * WorkReportName and WorkReportDepartment headers alongside WorkReport rows, and getItemViewType
 * chooses the header or row layout by whether an entry is a WorkReport. Callers replace the list
 * with updateData, which also stores the tab id that decides how rows bind, and addItemALL inserts
 * rows directly after a given entry. Report rows can be swiped; one shared SwipeItemManagerImpl
 * lets taps close open menus before a tap is forwarded. The title listener must be set before
 * headers are created, and the swipe listener before any row is tapped.
 */
package com.quadebex.mtym.module.report.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.doumi.widget.swipe.SwipeItemManagerImpl;
import com.doumi.widget.swipe.SwipeLayout;
import com.doumi.widget.swipe.SwipeViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.model.bean.WorkReport;
import com.quadebex.mtym.model.bean.WorkReportDepartment;
import com.quadebex.mtym.model.bean.WorkReportName;

import java.util.ArrayList;

/**
 * Rows are inflated with a null parent in onCreateViewHolder, which this lint suppression covers,
 * so the layout_ attributes on those layouts' root views are not applied at inflation.
 */
@SuppressLint("InflateParams")
public class WorkReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header tap callback. It is read only when a title holder is constructed, so it has to be set
     * before the first header holder is built.
     */
    private OnTitleItemClickListener mOnItemClickListener;

    /**
     * Receives row-content taps and swipe-menu taps. It is dereferenced inside the click handlers,
     * so it has to be set before any row is tapped.
     */
    private OnSwipeLayoutClickListener mOnSwipeLayoutClickListener;

    /**
     * One instance is shared by all report rows, so a bind or a click on one row can query and
     * close the swipe menus of other rows. It is exposed through getSwipeItemManager.
     */
    protected SwipeItemManagerImpl mItemManger;

    /**
     * Header beans and WorkReport rows in display order. updateData replaces this by reference, so
     * later changes the caller makes to that list are seen here.
     */
    private ArrayList<Object> mData = new ArrayList<Object>();

    private Context context;

    /**
     * Zero selects the binding branch where unread rows can be swiped to a mark-read menu. Any
     * other value selects the branch where only drafts can be swiped, to a delete menu.
     */
    private int mCurrentTabId;

    private static final int REPORT_TITLE_ITEM = 0;

    private static final int REPORT_ITEM = 1;


    public WorkReportAdapter(Context context) {
        this.context = context;
        this.mItemManger = new SwipeItemManagerImpl();
    }

    public SwipeItemManagerImpl getSwipeItemManager() {
        return mItemManger;
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public void addItem(WorkReport orderData, int position) {
        mData.add(position, orderData);
        notifyItemInserted(position);
    }

    /**
     * Inserts the rows directly after the entry at position, not at it. With position 3 and two
     * rows, they land at indices 4 and 5, and the range notification is (4, 2).
     */
    public void addItemALL(ArrayList<WorkReport> orderData, int position) {
        for (int i = 0; i < orderData.size(); i++) {
            mData.add(position + i + 1, orderData.get(i));
        }
        notifyItemRangeInserted(position + 1, orderData.size());
    }

    /**
     * Removes the first entry equal to orderData, then rebinds the whole list instead of notifying
     * a single removal.
     */
    public void removeItem(WorkReport orderData) {
        int orderItem = mData.indexOf(orderData);
        mData.remove(orderItem);
        notifyDataSetChanged();
    }

    /**
     * Replaces the entry at position in place. The size stays the same, so only that row is
     * rebound.
     */
    public void updateItem(Object orderData, int position) {
        mData.remove(position);


        mData.add(position, orderData);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a WorkReport, including both header bean types, gets the header
        // layout.
        return mData.get(position) instanceof WorkReport ? REPORT_ITEM : REPORT_TITLE_ITEM;
    }

    /**
     * The tab id is stored even when list is null. A null list therefore keeps the current rows,
     * but later binds follow the new tab.
     */
    public void updateData(ArrayList<Object> list, int currentTabId) {
        mCurrentTabId = currentTabId;
        if (list == null) {
            return;
        }
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A header holder whose entry is neither header type is left with whatever it showed
        // before.
        if (holder instanceof Report_Title_Item_ViewHolder) {
            if (mData.get(position) instanceof WorkReportDepartment) {
                WorkReportDepartment mWorkReport = (WorkReportDepartment) mData.get(position);
                bindReportTitleItem(mWorkReport, (Report_Title_Item_ViewHolder) holder);
            } else if (mData.get(position) instanceof WorkReportName) {
                WorkReportName mWorkReport = (WorkReportName) mData.get(position);
                bindReportTitleItem(mWorkReport, (Report_Title_Item_ViewHolder) holder);
            }

        } else {
            WorkReport mWorkReport = (WorkReport) mData.get(position);
            bindReportItem(mWorkReport, (Report_Item_ViewHolder) holder, position);
        }

    }

    /**
     * Name headers show their unread badge in the left view and hide the right one. Counts above
     * nine collapse to 9+, so 12 shows 9+ and 5 shows 5. Zero or a negative count hides both
     * badges.
     */
    private void bindReportTitleItem(WorkReportName workReport, Report_Title_Item_ViewHolder holder) {
        if (!TextUtils.isEmpty(workReport.name)) {
            holder.tx_title_date.setText(workReport.name.toString());
        } else {
            holder.tx_title_date.setText("");
        }

        if (workReport.notreadcount > 0) {
            holder.tx_title_count_right.setVisibility(View.GONE);
            holder.tx_title_count_left.setVisibility(View.VISIBLE);
            holder.tx_title_count_left.setText("" + workReport.notreadcount);
            if (workReport.notreadcount > 9) {
                holder.tx_title_count_left.setText("9+");
            } else {
                holder.tx_title_count_left.setText("" + workReport.notreadcount);
            }
        } else {
            holder.tx_title_count_right.setVisibility(View.GONE);
            holder.tx_title_count_left.setVisibility(View.GONE);
        }

        // open picks the down arrow for an expanded header and the right arrow for a collapsed
        // one.
        if (workReport.open) {
            holder.img_title_arrow_right.setImageResource(R.drawable.ico_down);
        } else {
            holder.img_title_arrow_right.setImageResource(R.drawable.ico_arrow_right);
        }

    }

    /**
     * Same as the name header, except the badge goes to the right view and the left one is hidden.
     */
    private void bindReportTitleItem(WorkReportDepartment workReport, Report_Title_Item_ViewHolder holder) {
        if (!TextUtils.isEmpty(workReport.name)) {
            holder.tx_title_date.setText(workReport.name.toString());
        } else {
            holder.tx_title_date.setText("");
        }
        if (workReport.notreadcount > 0) {
            holder.tx_title_count_left.setVisibility(View.GONE);
            holder.tx_title_count_right.setVisibility(View.VISIBLE);
            if (workReport.notreadcount > 9) {
                holder.tx_title_count_right.setText("9+");
            } else {
                holder.tx_title_count_right.setText("" + workReport.notreadcount);
            }
        } else {
            holder.tx_title_count_right.setVisibility(View.GONE);
            holder.tx_title_count_left.setVisibility(View.GONE);
        }

        if (workReport.open) {
            holder.img_title_arrow_right.setImageResource(R.drawable.ico_down);
        } else {
            holder.img_title_arrow_right.setImageResource(R.drawable.ico_arrow_right);
        }
    }

    /**
     * Binding splits on the tab. On tab zero, unread rows can be swiped to a mark-read menu. On
     * other tabs only drafts can be swiped, to a delete menu, and drafts show a coloured prefix
     * instead of a status. Every branch sets swipe enablement, dot visibility and status
     * visibility, because holders are reused and earlier state would otherwise carry over.
     */
    private void bindReportItem(final WorkReport workReport, final Report_Item_ViewHolder holder, final int position) {

        // Hands this holder and position to the shared swipe manager before any row state below is
        // set. The isOpen and closeAllExcept calls in the click handlers go through this same
        // manager.
        mItemManger.updateConvertView(holder, position);

        if (mCurrentTabId != 0) {
            if (!workReport.draft) {
                holder.swipeLayout.setRightSwipeEnabled(false);
                if (workReport.isread != 0) {
                    holder.img_dot.setVisibility(View.INVISIBLE);
                } else {
                    holder.img_dot.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(workReport.papername)) {
                    holder.tx_item_date.setText(workReport.papername);
                } else {
                    holder.tx_item_date.setText("");
                }
                // Result codes 0, 1 and 2 each get their own label and colour. Any other non-null
                // code makes the view visible without changing its text or colour.
                if (workReport .applyInfo != null && workReport .applyInfo.getResult() != null) {
                    holder.view_judge.setVisibility(View.VISIBLE);
                    String result = workReport.applyInfo.getResult();
                    switch (result) {
                        case "0":
                            holder.view_judge.setText("未通过");
                            holder.view_judge.setTextColor(ContextCompat.getColor(context, R.color.main_color));
                            break;
                        case "1":
                            holder.view_judge.setText("已通过");
                            holder.view_judge.setTextColor(ContextCompat.getColor(context, R.color.pass_color));
                            break;
                        case "2":
                            holder.view_judge.setText("待审批");
                            holder.view_judge.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            break;

                        default:
                            break;
                    }

                } else {
                    holder.view_judge.setVisibility(View.INVISIBLE);
                }
            } else {

                holder.img_dot.setVisibility(View.INVISIBLE);
                holder.view_judge.setVisibility(View.INVISIBLE);

                // The menu label view is looked up on every bind and given text and a handler
                // here. This lets the same menu view act as delete on this tab and as mark-read on
                // tab zero.
                TextView mTv = (TextView) holder.itemView.findViewById(R.id.view_notice_item_del);
                mTv.setText("删除");
                holder.swipeLayout.setRightSwipeEnabled(true);
                holder.itemView.findViewById(R.id.view_notice_item_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When closeAllExcept reports true, this row is closed too. The callback
                        // then gets the holder's current adapter position, which stays correct
                        // even if rows shifted after binding.
                        if (mItemManger.closeAllExcept(holder.swipeLayout)) {
                            holder.swipeLayout.close();
                        }
                        mOnSwipeLayoutClickListener.onSwipeMenuClick(holder.getAdapterPosition());
                    }
                });
                if (!TextUtils.isEmpty(workReport.papername)) {


                    // The bracketed prefix is four characters long, so the span from 0 to 4
                    // colours exactly the prefix and leaves the paper name in the default colour.
                    SpannableString styledText = new SpannableString("[草稿]" + workReport.papername);
                    styledText.setSpan(new ForegroundColorSpan(Color.rgb(254, 107, 107)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tx_item_date.setText(styledText);
                } else {
                    SpannableString styledText = new SpannableString("[草稿]");
                    styledText.setSpan(new ForegroundColorSpan(Color.rgb(254, 107, 107)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tx_item_date.setText(styledText);
                }

            }

        } else {
            // On tab zero, swiping is allowed only while the row is unread. Read rows get no menu
            // and no dot.
            if (workReport.isread != 0) {
                holder.swipeLayout.setRightSwipeEnabled(false);
                holder.img_dot.setVisibility(View.INVISIBLE);
            } else {
                holder.swipeLayout.setRightSwipeEnabled(true);
                TextView mTv = (TextView) holder.itemView.findViewById(R.id.view_notice_item_del);
                mTv.setText("标为已读");
                holder.itemView.findViewById(R.id.view_notice_item_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemManger.closeAllExcept(holder.swipeLayout)) {
                            holder.swipeLayout.close();
                        }
                        mOnSwipeLayoutClickListener.onSwipeMenuClick(holder.getAdapterPosition());
                        // Hides the dot directly, without waiting for a rebind.
                        holder.img_dot.setVisibility(View.INVISIBLE);
                    }
                });
                holder.img_dot.setVisibility(View.VISIBLE);
            }
            if (workReport .applyInfo != null && workReport .applyInfo.getResult() != null) {
                holder.view_judge.setVisibility(View.VISIBLE);
                String result = workReport.applyInfo.getResult();
                switch (result) {
                    case "0":
                        holder.view_judge.setText("未通过");
                        holder.view_judge.setTextColor(ContextCompat.getColor(context, R.color.main_color));
                        break;
                    case "1":
                        holder.view_judge.setText("已通过");
                        holder.view_judge.setTextColor(ContextCompat.getColor(context, R.color.pass_color));
                        break;
                    case "2":
                        holder.view_judge.setText("待审批");
                        holder.view_judge.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        break;

                    default:
                        break;
                }

            } else {
                holder.view_judge.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(workReport.papername)) {
                holder.tx_item_date.setText(workReport.papername);
            } else {
                holder.tx_item_date.setText("");
            }
        }

        holder.itemView.findViewById(R.id.work_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. A tap on an open row only closes it,
                // and a tap that closed another row's menu is not forwarded as an item click.
                if (mItemManger.isOpen(position)) {
                    holder.swipeLayout.close();
                } else {
                    if (mItemManger.closeAllExcept(holder.swipeLayout)) {
                        holder.swipeLayout.close();
                    } else {
                        mOnSwipeLayoutClickListener.onSwipeItemClick(holder.getAdapterPosition());
                    }
                }
            }
        });

        // Shows the formatted create time, a space, then the weekday. An empty createtime clears
        // the whole line, weekday included.
        if (!TextUtils.isEmpty(workReport.createtime)) {
            holder.tx_item_time.setText(Tools.formatDate(workReport.createtime) + " " + workReport.weekday);
        } else {
            holder.tx_item_time.setText("");
        }

        // Types 0 and 1 hide the tag, and 2, 3 and 4 each show their own icon. Any other value
        // leaves the visibility and image from this holder's previous binding.
        switch (workReport.papertype) {
            case 0:
                holder.img_item_tag.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.img_item_tag.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.img_item_tag.setVisibility(View.VISIBLE);
                holder.img_item_tag.setImageResource(R.drawable.ico_week);
                break;
            case 3:
                holder.img_item_tag.setVisibility(View.VISIBLE);
                holder.img_item_tag.setImageResource(R.drawable.ico_april);
                break;
            case 4:
                holder.img_item_tag.setVisibility(View.VISIBLE);
                holder.img_item_tag.setImageResource(R.drawable.ico_zuzhikuaiba);
                break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == REPORT_TITLE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_work_report_item_title, null);
            return new WorkReportAdapter.Report_Title_Item_ViewHolder(view);
        } else {
            // Each report row gets its right-edge drag view, which holds the swipe menu, once per
            // holder here rather than on every bind.
            View view = LayoutInflater.from(context).inflate(R.layout.view_work_report_item, null, false);
            Report_Item_ViewHolder holder = new Report_Item_ViewHolder(view);
            SwipeLayout swipeLayout = holder.swipeLayout;
            // swipe menu is 80dp wide
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Converts dp to pixels using screen density: at density 3.0 the menu is 240 px wide.
            params.width = (int) (80.0f * AppInfo.SCREEN_DENSITY);
            swipeLayout.setDrag(SwipeLayout.DragEdge.Right, LayoutInflater.from(context).inflate(R.layout.view_notice_item_slidemenu, parent, false), params);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            return holder;
        }

    }

    public class Report_Title_Item_ViewHolder extends RecyclerView.ViewHolder {

        public TextView tx_title_date;

        public TextView tx_title_count_right;

        public TextView tx_title_count_left;

        public ImageView img_title_arrow_right;


        public Report_Title_Item_ViewHolder(View itemView) {
            super(itemView);
            // The click handler is attached only if a listener exists when the holder is built.
            // Holders created before setOnTitleItemClickListener never report taps.
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onTitleItemClick(v, getPosition());
                    }
                });
            }

            tx_title_date = (TextView) itemView.findViewById(R.id.Tx_title_date);
            img_title_arrow_right = (ImageView) itemView.findViewById(R.id.Img_title_arrow_right);
            tx_title_count_right = (TextView) itemView.findViewById(R.id.Tx_title_count_right);
            tx_title_count_left = (TextView) itemView.findViewById(R.id.Tx_count_left);
        }

    }

    /**
     * Swipe-capable row holder. Its swipeLayout comes from SwipeViewHolder and receives the menu
     * drag view in onCreateViewHolder.
     */
    public class Report_Item_ViewHolder extends SwipeViewHolder {

        public ImageView img_item_tag;

        public ImageView img_dot;

        public TextView view_notice_item_del;

        public TextView tx_item_date;

        public TextView tx_item_time;

        public TextView view_judge;

        public Report_Item_ViewHolder(View itemView) {
            super(itemView);
            tx_item_date = (TextView) itemView.findViewById(R.id.Tx_item_date);
            tx_item_time = (TextView) itemView.findViewById(R.id.Tx_item_time);
            img_item_tag = (ImageView) itemView.findViewById(R.id.Img_tag);
            view_notice_item_del = (TextView) itemView.findViewById(R.id.view_notice_item_del);
            view_judge = (TextView) itemView.findViewById(R.id.Tx_judge_status);
            img_dot = (ImageView) itemView.findViewById(R.id.item_Img_dot);
        }

    }

    public void setOnTitleItemClickListener(WorkReportAdapter.OnTitleItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnTitleItemClickListener {
        void onTitleItemClick(View view, int position);
    }

    public void setmOnSwipeLayoutClickListener(OnSwipeLayoutClickListener mOnSwipeLayoutClickListener) {
        this.mOnSwipeLayoutClickListener = mOnSwipeLayoutClickListener;
    }

    /**
     * onSwipeItemClick fires for a tap on the row content and onSwipeMenuClick for a tap on the
     * swipe menu. Both receive the holder's adapter position.
     */
    public interface OnSwipeLayoutClickListener {
        void onSwipeItemClick(int position);

        void onSwipeMenuClick(int position);
    }


}
