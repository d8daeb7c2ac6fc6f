/*
 * Backs the comment thread RecyclerView. Each top-level InformationComment row shows an avatar, a
 * name and a time, plus URL-decoded content formatted with its @-users. Below that, a LinearLayout
 * holds child comments built as fresh InformationCommentView instances on every bind. Rows with
 * more than three children get a toggle whose state lives in the comment's more field, so it
 * survives row reuse. Child views report through ChildCommentListener, and the adapter forwards to
 * Callback. The activity changes the list through updateData and the add and remove methods, each
 * followed by the matching notify call.
 */
package com.quadebex.mtym.module.information.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilevex.controls.ImageFrame;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.model.bean.InformationComment;
import com.quadebex.mtym.module.contact.UserDetailActivity;
import com.quadebex.mtym.module.information.InformationCommentActivity;
import com.quadebex.mtym.module.information.view.InformationCommentView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class InformationCommentAdapter extends RecyclerView.Adapter<InformationCommentAdapter.ViewHolder> implements InformationCommentView.ChildCommentListener {
    /**
     * Read only in the ViewHolder constructor, so it must be set before holders are created;
     * holders made earlier never get the click handler.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * The activity passed to the constructor; click handlers cast it to Activity to start
     * UserDetailActivity.
     */
    private Context mContext;
    /**
     * Stays null until updateData gets a non-null list; getItemCount reports 0 until then, but the
     * add and remove methods call it directly, so updateData must come first.
     */
    private ArrayList<InformationComment> mData;
    /**
     * Receives views reported by child comment rows through childCommentListener; may stay null.
     */
    private Callback mCallback;

    public interface Callback {
        void onCallback(View view);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public InformationCommentAdapter(InformationCommentActivity mContext) {

        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference rather than a copy and rebinds every row; a null argument
     * is ignored and the old list stays.
     */
    public void updateData(ArrayList<InformationComment> informationComments) {
        if (informationComments == null) {
            return;
        }
        this.mData = informationComments;
        notifyDataSetChanged();

    }

    /**
     * Appends to the children of the row at pos, which must be a valid index, then rebinds that
     * row so its child views are rebuilt.
     */
    public void updatechildData(int pos, InformationComment informationComment) {
        if (informationComment == null) {
            return;
        }
        this.mData.get(pos).childComments.add(informationComment);
        notifyItemChanged(pos);
    }

    /**
     * List.remove(Object) drops the first child equal to the argument, so what matches depends on
     * InformationComment.equals; the row is rebound either way.
     */
    public void removechildData(int pos, InformationComment informationComment) {
        if (informationComment == null) {
            return;
        }
        this.mData.get(pos).childComments.remove(informationComment);
        notifyItemChanged(pos);
    }

    /**
     * Removes the top-level comment at pos and tells RecyclerView so later rows shift up with
     * animation instead of a full refresh.
     */
    public void removeData(int pos) {
        this.mData.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * New comments go at the end, so the inserted index is size - 1, e.g. 4 after adding to a list
     * of 4.
     */
    public void addData(InformationComment informationComment) {
        if (informationComment == null) {
            return;
        }
        this.mData.add(informationComment);
        notifyItemInserted(mData.size() - 1);
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * The view fields are filled by onCreateViewHolder after construction, not by this
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageFrame view_avatar;
        private TextView username;
        private TextView timer;
        private TextView title;
        private LinearLayout information_comment_list;
        private TextView Tx_more;


        public ViewHolder(View view) {
            super(view);
            if (mOnItemClickListener != null) {
                view.setOnClickListener(new View.OnClickListener()

                {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view, getPosition());
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A non-empty avatar URL goes to the ImageFrame through UrlTools with its image suffix;
        // otherwise the default round avatar is set so reused rows are reset.
        if (!TextUtils.isEmpty(mData.get(position).createurl)) {
            holder.view_avatar.getSource().setImageUrl(UrlTools.urlAppend(mData.get(position).createurl), UrlTools.getImageSuffix(mData.get(position).createurl));
        } else {
            holder.view_avatar.getSource().setImageResourceID(R.drawable.avatar_round_default);
        }

        // Handlers read getAdapterPosition at tap time, so inserts or removals since the bind
        // still resolve to the right comment; NO_POSITION taps are dropped.
        holder.view_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The author's createid is passed under the user_id key that UserDetailActivity is
                // started with.
                bundle.putSerializable("user_id", mData.get(pos).createid);
                ActivitysManager.start((Activity) mContext, UserDetailActivity.class, bundle);
            }
        });
        if (!TextUtils.isEmpty(mData.get(position).createname)) {
            holder.username.setText(mData.get(position).createname);
        } else {
            holder.username.setText("");
        }
        holder.username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_id", mData.get(pos).createid);
                ActivitysManager.start((Activity) mContext, UserDetailActivity.class, bundle);
            }
        });
        if (!TextUtils.isEmpty(mData.get(position).createtime)) {
            holder.timer.setText(mData.get(position).createtime);
        } else {
            holder.timer.setText("");
        }
        if (!TextUtils.isEmpty(mData.get(position).content)) {
            String decodername = mData.get(position).content;
            try

            {
                //把不构成转义序列的%替换为%25，再进行解码
                decodername = decodername.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                // After the replacement every % starts a valid escape, so URLDecoder does not
                // reject it: "100% ok" becomes "100%25 ok" and decodes back to "100% ok", while
                // "a%20b" becomes "a b". URLDecoder also turns + into a space. UTF-8 is a required
                // charset, so the catch only logs.
                decodername = URLDecoder.decode(new String(decodername.getBytes(), "UTF-8"), "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The decoded text and the comment's atusers go to AtUserTools, and its result is
            // shown as the content.
            holder.title.setText(AtUserTools.formatCommentAtUserContent(mData.get(position).atusers, decodername));
        } else {
            holder.title.setText("");
        }
        // Each branch removes every child of the layout except its last one, clearing views from
        // an earlier bind; new child rows are inserted at indices 0, 1, … ahead of that kept view.
        if (mData.get(position).childComments != null && mData.get(position).childComments.size() > 0) {
            // With more than three children, collapsed shows the first three with the more label
            // and expanded shows all with the close label; e.g. five children give three views, or
            // five when expanded.
            if (mData.get(position).childComments.size() > 3) {
                if (holder.information_comment_list.getChildCount() > 1) {
                    holder.information_comment_list.removeViews(0, holder.information_comment_list.getChildCount() - 1);
                }
                if (!mData.get(position).more) {
                    holder.Tx_more.setText(mContext.getString(R.string.information_more));
                    for (int i = 0; i < 3; i++) {
                        InformationCommentView model_information_comment = new InformationCommentView(mContext);
                        // Each child model is given its parent row index before it is bound.
                        mData.get(position).childComments.get(i).position = position;
                        model_information_comment.bindModel(mData.get(position).childComments.get(i));
                        // The adapter is each child view's listener, and childCommentListener
                        // forwards to Callback.
                        model_information_comment.setListener(this);
                        holder.information_comment_list.addView(model_information_comment, i);
                    }
                } else {
                    holder.Tx_more.setText(mContext.getString(R.string.information_close));
                    for (int i = 0; i < mData.get(position).childComments.size(); i++) {
                        InformationCommentView model_information_comment = new InformationCommentView(mContext);
                        mData.get(position).childComments.get(i).position = position;
                        model_information_comment.bindModel(mData.get(position).childComments.get(i));
                        model_information_comment.setListener(this);
                        holder.information_comment_list.addView(model_information_comment, i);
                    }
                }
                holder.Tx_more.setVisibility(View.VISIBLE);
            } else {
                if (holder.information_comment_list.getChildCount() > 1) {
                    holder.information_comment_list.removeViews(0, holder.information_comment_list.getChildCount() - 1);
                }
                holder.Tx_more.setVisibility(View.GONE);
                for (int i = 0; i < mData.get(position).childComments.size(); i++) {
                    InformationCommentView model_information_comment = new InformationCommentView(mContext);
                    mData.get(position).childComments.get(i).position = position;
                    model_information_comment.bindModel(mData.get(position).childComments.get(i));
                    model_information_comment.setListener(this);
                    holder.information_comment_list.addView(model_information_comment, i);
                }
            }
        } else {
            // No children: leftover views are cleared and the toggle hidden, so a reused row does
            // not show another comment's replies.
            if (holder.information_comment_list.getChildCount() > 1) {
                holder.information_comment_list.removeViews(0, holder.information_comment_list.getChildCount() - 1);
            }
            holder.Tx_more.setVisibility(View.GONE);
        }

        // The handler reads the holder's current position; tapping flips more on that comment and
        // rebinds the row.
        holder.Tx_more.setOnClickListener(new View.OnClickListener()

        {

            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Child views are dropped at once, ahead of the rebind that notifyItemChanged
                // triggers.
                holder.information_comment_list.removeViews(0, holder.information_comment_list.getChildCount() - 1);
                if (!mData.get(pos).more) {
                    holder.Tx_more.setText(mContext.getString(R.string.information_close));
                    mData.get(pos).more = true;
                } else {
                    holder.Tx_more.setText(mContext.getString(R.string.information_more));
                    mData.get(pos).more = false;
                }
                notifyItemChanged(pos);
            }
        });

    }

    @Override
    @SuppressLint("InflateParams")
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with no parent, so the root's XML layout params are ignored; InflateParams is
        // suppressed for this method.
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_information_comment, null);
        ViewHolder holder = new ViewHolder(v);
        holder.view_avatar = (ImageFrame) v.findViewById(R.id.view_avatar);
        holder.view_avatar.setShape(ImageFrame.Shape.Circle);
        // The limit is density × 160 × 40 × density, e.g. density 2.0 gives 2 × 160 × 40 × 2 =
        // 25600.
        holder.view_avatar.getSource().setLimitSize((int) (AppInfo.SCREEN_DENSITY * 160 * 40
                * AppInfo.SCREEN_DENSITY));
        holder.username = (TextView) v.findViewById(R.id.Tx_user);
        holder.timer = (TextView) v.findViewById(R.id.Tx_timer);
        holder.title = (TextView) v.findViewById(R.id.Tx_title);
        holder.information_comment_list = (LinearLayout) v.findViewById(R.id.Layout_information_comment);
        holder.Tx_more = (TextView) v.findViewById(R.id.Tx_more);
        return holder;
    }

    /**
     * Sets the same field as setmOnItemClickListener; either must be called before holders are
     * created.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    /**
     * 点击事件的接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Passes the reporting child view on to Callback, or does nothing when none is set.
     */
    @Override
    public void childCommentListener(View view) {
        if (mCallback != null) {
            mCallback.onCallback(view);
        }
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
