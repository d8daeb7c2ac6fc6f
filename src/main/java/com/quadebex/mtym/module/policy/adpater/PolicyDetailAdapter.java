/*
 * Shows a policy detail screen as a single list: row 0 is the policy body, and the rows after it
 * are the policy's comments. The adapter reads the policy's showComment flag in two places.
 * getItemCount uses it to decide whether any comment rows exist, and onBindPolicy uses it to
 * decide whether the praise, collect and share bar is shown. Bind stores each comment row's index
 * within the comment list as the view tag. The comment holder's click and delete handlers read
 * that tag back and pass it to the OnClickListener, together with the praise, share and collect
 * callbacks from the policy row.
 */
package com.quadebex.mtym.module.policy.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prilevex.controls.ImageFrame;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.WebEnhanceActivity;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.module.policy.bean.Policy;
import com.quadebex.mtym.module.policy.bean.PolicyComment;

import java.util.List;

public class PolicyDetailAdapter extends RecyclerView.Adapter {
    private Policy mPolicy;
    private List<PolicyComment> mCommentList;
    private Context mContext;
    private OnClickListener mOnClickListener;

    public PolicyDetailAdapter(Context context, Policy policy, List<PolicyComment> commentList) {
        mPolicy = policy;
        mCommentList = commentList;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is always the policy row, and every other type is a comment row.
        if(viewType == 0) {
            return new PolicyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.policy_detail_policy_item, null, false));
        } else {
            return new PolicyCommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.policy_detail_comment_item, null, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is the index in mCommentList, not the adapter position. For example, position 3
        // stores tag 2 and binds mCommentList.get(2). The policy row gets tag -1, which no handler
        // reads.
        holder.itemView.setTag(position - 1);
        if(position == 0) {
            onBindPolicy((PolicyViewHolder) holder, mPolicy);
        } else {
            onBindComment((PolicyCommentViewHolder) holder, mCommentList.get(position - 1));
        }
    }

    /**
     * 绑定评论
     */
    private void onBindComment(PolicyCommentViewHolder holder, PolicyComment comment) {
        holder.authorText.setText(comment.getCreatename());
        // 处理头像
        holder.avatarImg.setShape(ImageFrame.Shape.Circle);
        if(!TextUtils.isEmpty(comment.getCreateimg())) {
            // The limit grows with the square of the screen density. For example, a density of 2
            // gives 2 * 140 * 35 * 2 = 19600.
            holder.avatarImg.getSource().setLimitSize((int) (AppInfo.SCREEN_DENSITY * 140.0F * 35.0F * AppInfo.SCREEN_DENSITY));
            holder.avatarImg.getSource().setImageUrl(UrlTools.urlAppend(comment.getCreateimg()), UrlTools.getImageSuffix(comment.getCreateimg()));
        } else {
            // Without this else branch, a recycled avatar view would keep showing the previous
            // comment's image.
            holder.avatarImg.getSource().setImageResourceID(R.drawable.avatar_round_default);
        }
        holder.contentText.setText(comment.getContent());
        holder.timeText.setText(comment.getCreatetime());
        holder.countText.setText(comment.getCommentcount() + "回复");
        // 如果评论人id与登录人ID相同，显示删除按钮
        if(App.EASEUSER.getUserid().equals(comment.getCreateid())) {
            holder.deleteText.setVisibility(View.VISIBLE);
        } else {
            holder.deleteText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定政策正文
     */
    private void onBindPolicy(PolicyViewHolder holder, Policy policy) {
        holder.titleText.setText(policy.getContent());
        holder.timeText.setText(policy.getCreatetime());
        StringBuffer buffer = new StringBuffer();
        // This builds text such as "阅读(12)  点赞(4)", with two spaces separating the read count from
        // the praise count.
        buffer.append("阅读").append("(").append(policy.getReadnum()).append(")")
                .append("  ").append("点赞").append("(").append(policy.getPraise()).append(")");
        holder.statusText.setText(buffer);
        // 设置链接
        holder.urlTitleText.setText(policy.getUrltitle());
        holder.urlContentText.setText(policy.getUrlcontent());
        // When the image fails to load, Glide shows the url_img_empty drawable in its place.
        Glide.with(mContext)
                .load(policy.getUrlimg())
                .apply(new RequestOptions().error(R.drawable.url_img_empty))
                .into(holder.urlImg);
        // 显示是否可以评论操作，及悬浮评论布局
        if(policy.getShowComment()) {
            // 处理点赞布局 mypraise是否点赞（0未赞）
            if("0".equals(policy.getMypraise())) {
                //点赞上的静态文本(没点赞)
                holder.praiseText.setText(mContext.getResources().getString(R.string.information_details_praise_no));
                holder.praiseText.setTextColor(0xFF000000);
                //点赞标签上的图片
                holder.praiseImg.setImageResource(R.drawable.ico_praise_select);
            } else {
                //点赞上的静态文本(已点赞)
                holder.praiseText.setText(mContext.getResources().getString(R.string.information_details_praise_ok).toString());
                holder.praiseText.setTextColor(0xFF04AFF5);
                //点赞标签上的图片
                holder.praiseImg.setImageResource(R.drawable.ico_praise_selected);
            }
            // 处理收藏布局
            if("0".equals(policy.getMycollection())) {
                //收藏上的静态文本
                holder.collectText.setText(mContext.getResources().getString(R.string.information_details_collection_no));
                holder.collectText.setTextColor(0xFF000000);
                //收藏标签上的图片
                holder.collectImg.setImageResource(R.drawable.ico_collection_select);
            } else {
                //收藏上的静态文本
                holder.collectText.setText(mContext.getResources().getString(R.string.information_details_collection_ok));
                holder.collectText.setTextColor(0xFF04AFF5);
                //收藏标签上的图片
                holder.collectImg.setImageResource(R.drawable.ico_collection_selected);
            }
            holder.more.setVisibility(View.VISIBLE);
        } else {
            holder.more.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // When comments are hidden, the list holds only the policy row, and the comment list is
        // never read. With comments shown, 5 comments give 6 rows.
        if(mPolicy.getShowComment()) {
            return mCommentList.size() + 1;
        } else {
            return 1;
        }
    }

    class PolicyViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView authorText;
        TextView statusText;
        // 链接
        TextView urlTitleText;
        TextView urlContentText;
        ImageView urlImg;
        // 评论组件
        View more;
        LinearLayout praiseLayout;
        ImageView praiseImg;
        TextView praiseText;
        ImageView collectImg;
        TextView collectText;
        LinearLayout collectLayout;
        LinearLayout shareLayout;
        // 转跳布局
        RelativeLayout urlLayout;

        public PolicyViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_policy_title);
            timeText = itemView.findViewById(R.id.tv_time);
            authorText = itemView.findViewById(R.id.tv_author);
            statusText = itemView.findViewById(R.id.tv_status);

            urlTitleText = itemView.findViewById(R.id.tv_title);
            urlContentText = itemView.findViewById(R.id.tv_description);
            urlImg = itemView.findViewById(R.id.iv_img);

            // 评论布局
            more = itemView.findViewById(R.id.ll_more);
            praiseLayout = itemView.findViewById(R.id.ll_praise);
            praiseImg = itemView.findViewById(R.id.iv_praise);
            praiseText = itemView.findViewById(R.id.tv_praise);
            collectImg = itemView.findViewById(R.id.iv_collect);
            collectText = itemView.findViewById(R.id.tv_collect);
            collectLayout = itemView.findViewById(R.id.ll_collect);
            shareLayout = itemView.findViewById(R.id.ll_share);
            urlLayout = itemView.findViewById(R.id.rl_url);

                // 绑定点击事件
            praiseLayout.setOnClickListener(v -> {
                if(mOnClickListener != null) {
                    mOnClickListener.onPraiseClick();
                }
            });
            shareLayout.setOnClickListener(v-> {
                if(mOnClickListener != null) {
                    mOnClickListener.onShareClick();
                }
            });
            collectLayout.setOnClickListener(v -> {
                if(mOnClickListener != null) {
                    mOnClickListener.onCollectClick();
                }
            });
            urlLayout.setOnClickListener(v -> {
                // The link opens from mPolicy directly, because this holder only ever binds the
                // single policy of this adapter.
                WebEnhanceActivity.show(mContext, mPolicy.getUrltitle(), mPolicy.getUrllink());
            });
        }
    }

    class PolicyCommentViewHolder extends RecyclerView.ViewHolder {
        ImageFrame avatarImg;
        TextView authorText;
        TextView contentText;
        TextView timeText;
        TextView countText;
        TextView deleteText;

        public PolicyCommentViewHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.iv_avatar);
            authorText = itemView.findViewById(R.id.tv_comment_author);
            contentText = itemView.findViewById(R.id.tv_comment_content);
            timeText = itemView.findViewById(R.id.tv_comment_time);
            countText = itemView.findViewById(R.id.tv_reply_count);
            deleteText = itemView.findViewById(R.id.tv_delete);

            // The tag read here was written in onBindViewHolder as the comment index, so the
            // listener can pass it directly into its own copy of the comment list.
            itemView.setOnClickListener(v -> {
               if(mOnClickListener != null) {
                   mOnClickListener.onCommentItemClick(v, (int) itemView.getTag());
               }
            });
            // The delete button sends the same comment index as a row click. It is only visible on
            // comments whose creator id matches the logged-in user's id.
            deleteText.setOnClickListener(v -> {
                if(mOnClickListener != null) {
                    mOnClickListener.onCommentDeleteClick(v, (int) itemView.getTag());
                }
            });
        }
    }

    public interface OnClickListener {
        /**
         * 点赞按钮点击回调
         */
        void onPraiseClick();
        /**
         * 分享按钮点击回调
         */
        void onShareClick();
        /**
         * 收藏按钮点击回调
         */
        void onCollectClick();
        /**
         * 评论item点击回调
         * @param position item item下标 结合adapter资源
         */
        void onCommentItemClick(View view, int position);
        /**
         * 评论删除按钮点击回调
         * @param position item item下标 结合adapter资源
         */
        void onCommentDeleteClick(View view, int position);
    }

    /**
     * The listener can be set or replaced at any time, because every handler reads the field when
     * the click happens.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
