/*
 * Binds "@me" notices to swipeable rows that show an avatar, name, decoded content, time and a
 * highlighted "mentioned you in <module>" title. Each row has a right-edge pull-out delete menu.
 * Row taps and delete taps go to an OnSwipeLayoutClickListener with the bound position. A
 * SwipeItemManagerImpl created in the constructor is passed each holder and position on bind, and
 * callers reach it through getSwipeItemManager. The list is supplied by reference through
 * updateData, and the item methods then edit that same list in place and send matching change
 * notifications.
 */
package com.quadebex.mtym.module.notice.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilevex.controls.ImageFrame;
import com.doumi.widget.swipe.SwipeItemManagerImpl;
import com.doumi.widget.swipe.SwipeLayout;
import com.doumi.widget.swipe.SwipeViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.model.bean.NoticeAtme;
import com.quadebex.mtym.module.notice.listener.OnSwipeLayoutClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class NoticeAtmeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<NoticeAtme> atMeData;
    private Activity mContext;
    private OnSwipeLayoutClickListener mOnSwipeLayoutClickListener;
    /**
     * Overwritten on every bind with the item being bound; the rest of bindNoticeAtMeItem reads
     * from it.
     */
    private NoticeAtme model;
    public NoticeAtmeAdapter(Activity context) {
        mContext = context;
        mItemManger = new SwipeItemManagerImpl();
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        return atMeData == null || atMeData.size() == 0 ? 0 : atMeData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AtMe_Notice_Item_ViewHolder atmeHolder = (AtMe_Notice_Item_ViewHolder) holder;
        NoticeAtme noticeAtme = atMeData.get(position);
        bindNoticeAtMeItem(noticeAtme, atmeHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_noticeatme, parent, false);
        AtMe_Notice_Item_ViewHolder itemViewHolder = new AtMe_Notice_Item_ViewHolder(view);
        SwipeLayout swipeLayout = itemViewHolder.swipeLayout;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Menu width is 80 density units, for example 240 pixels at a screen density of 3.
        lp.width = (int) (80 * AppInfo.SCREEN_DENSITY);
        swipeLayout.setDrag(SwipeLayout.DragEdge.Right,
                LayoutInflater.from(mContext).inflate(R.layout.view_notice_item_slidemenu, parent, false), lp);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        return itemViewHolder;
    }

    /**
     * Runs for every bind, so the delete text and both click listeners are reset each time and
     * capture this bind's position rather than an earlier one.
     */
    private void bindNoticeAtMeItem(NoticeAtme mData, AtMe_Notice_Item_ViewHolder mHolder, final int position) {
        model = mData;
        mItemManger.updateConvertView(mHolder, position);
        mHolder.swipeLayout.setRightSwipeEnabled(true);
        //swipeItem菜单设置
        ((TextView) mHolder.itemView.findViewById(R.id.view_notice_item_del)).setText("删除");
        mHolder.itemView.findViewById(R.id.view_notice_item_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSwipeLayoutClickListener.onSwipeMenuClick(position);
            }
        });
        mHolder.itemView.findViewById(R.id.noticeatme_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSwipeLayoutClickListener.onSwipeItemClick(position);
            }
        });
        // A non-empty creator URL loads through UrlTools. Otherwise the default round avatar is
        // set, so a recycled row never keeps the previous image.
        if (!TextUtils.isEmpty(model.createurl)) {
            mHolder.touxiang.getSource()
                    .setImageUrl(UrlTools.urlAppend(model.createurl), UrlTools.getImageSuffix(model.createurl));
        } else {
            mHolder.touxiang.getSource().setImageResourceID(R.drawable.avatar_round_default);
        }
        if (!TextUtils.isEmpty(model.createname)) {
            mHolder.atme_name.setText(model.createname);
        } else {
            mHolder.atme_name.setText("");
        }
        if (!TextUtils.isEmpty(model.content)) {
            String content = model.content;
            try {
                // Escapes any '%' that is not followed by two hex digits, so it decodes back to a
                // literal percent sign instead of making URLDecoder fail. For example, "50%off"
                // becomes "50%25off" and then decodes to "50%off", while "%20" still decodes to a
                // space.
                content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                content = java.net.URLDecoder.decode(new String(content.getBytes(), "UTF-8"),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mHolder.atme_content.setText(content);
        } else {
            mHolder.atme_content.setText("");
        }
        if (!TextUtils.isEmpty(model.createtime)) {
            mHolder.atme_time.setText(model.createtime);
        } else {
            mHolder.atme_time.setText("");
        }

        // Module types 1 to 11 each pick a label. Any other value leaves the label empty.
        String atmetitle = "";
        if (model.moduletype == 1) {
            atmetitle = "动态";
        }
        if (model.moduletype == 2) {
            atmetitle = "任务";
        }
        if (model.moduletype == 3) {
            atmetitle = "日报";
        }
        if (model.moduletype == 4) {
            atmetitle = "周报";
        }
        if (model.moduletype == 5) {
            atmetitle = "资讯";
        }
        if (model.moduletype == 6) {
            atmetitle = "工作报告";
        }
        if (model.moduletype == 7) {
            atmetitle = "外出打卡";
        }
        if (model.moduletype == 8) {
            atmetitle = "问题反映";
        }
        if (model.moduletype == 9) {
            atmetitle = "政策管理";
        }
        if (model.moduletype == 10) {
            atmetitle = "预警中心";
        }
        if (model.moduletype == 11) {
            atmetitle = "群组动态";
        }
        SpannableString s = new SpannableString("在" + atmetitle + "中@你");
        // Colours only the label, which starts after the one-character prefix. A two-character
        // label spans indices 1 to 3. An empty label gives the span 1 to 1, which colours nothing.
        s.setSpan(new ForegroundColorSpan(Color.rgb(0, 162, 210)), 1, atmetitle.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHolder.atme_title.setText(s);
    }


    public void updateData(ArrayList<NoticeAtme> mData) {
        // A null argument is ignored, so the earlier list and rows stay shown.
        if (mData == null) {
            return;
        }
        atMeData = mData;

        notifyDataSetChanged();
    }

    public void updateItem(NoticeAtme mData, int position) {
        // Replaces the entry at the same index and refreshes only that row.
        atMeData.remove(position);
        atMeData.add(position,mData);
        notifyItemChanged(position);
    }

    /**
     * Delete an item from the adapter
     *
     * @param mData the data being in the item position will be removed
     */
    public void removeItem(NoticeAtme mData) {
        int position = atMeData.indexOf(mData);
        atMeData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * @param mData    add the data in to the position of adapter list.
     * @param position position to add
     */
    public void addItem(NoticeAtme mData, int position) {
        atMeData.add(position, mData);
        notifyItemInserted(position);
    }

    public void addItemALL(ArrayList<NoticeAtme> mData, int position) {
        // Inserts the new items after the given position. For example, position 2 with three items
        // fills indices 3, 4 and 5, and the notification starts at 3 with a count of 3.
        for (int i = 0; i < mData.size(); i++)
            atMeData.add(position + i + 1, mData.get(i));
        notifyItemRangeInserted(position + 1, mData.size());
    }

    public void setmOnSwipeLayoutClickListener(OnSwipeLayoutClickListener listener) {
        this.mOnSwipeLayoutClickListener = listener;
    }

    /* ************************** STUFF FOR SWIPELAYOUT ****************************** */
    public class AtMe_Notice_Item_ViewHolder extends SwipeViewHolder {
        public TextView atme_name;
        public TextView atme_content;
        public TextView atme_time;
        public TextView atme_title;

        public ImageFrame touxiang;

        public AtMe_Notice_Item_ViewHolder(View itemView) {
            super(itemView);
            // This listener is attached only when a listener is already registered at the time the
            // holder is created.
            if (mOnSwipeLayoutClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnSwipeLayoutClickListener.onSwipeItemClick(position);
                    }
                });
            }

            touxiang = (ImageFrame) itemView.findViewById(R.id.touxiangimageFrame);
            touxiang.setShape(ImageFrame.Shape.Circle);
            // The limit is 160 × 40 scaled by the square of the density, for example 25600 at a
            // density of 2.
            touxiang.getSource().setLimitSize((int) (160 * 40 * AppInfo.SCREEN_DENSITY * AppInfo.SCREEN_DENSITY));

            atme_name = (TextView) itemView.findViewById(R.id.atme_name);
            atme_content = (TextView) itemView.findViewById(R.id.atme_content);
            atme_time = (TextView) itemView.findViewById(R.id.atme_time);
            atme_title = (TextView) itemView.findViewById(R.id.atme_title);
        }
    }

    /**
     * Created in the constructor, so it is non-null for every bind.
     */
    protected SwipeItemManagerImpl mItemManger;

    public SwipeItemManagerImpl getSwipeItemManager() {
        return mItemManger;
    }

}
