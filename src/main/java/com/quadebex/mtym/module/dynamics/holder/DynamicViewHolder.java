/*
 * Binds one dynamic post to a shared item layout inside a RecyclerView. The constructor inflates
 * the layout, looks up the child views and builds two popup menus, and setDynamic then fills in
 * author, read state, text, voice, images, link, location, likes and comments in a fixed order.
 * Taps are routed to listener fields set from outside, and each handler reports the adapter and
 * the position stored at the last bind. The max-comment and show-likes settings are read only
 * while binding, so they must be set before setDynamic runs. Likers' names are turned into
 * clickable text by addClickPart, which opens a user detail screen.
 */
package com.quadebex.mtym.module.dynamics.holder;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.listener.OnDoubleClickListener;
import com.quadebex.mtym.common.listener.OnItemClickListener;
import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.utils.ListUtils;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.StringUtil;
import com.quadebex.mtym.common.widget.VoiceReadButton;
import com.quadebex.mtym.model.bean.Dynamic;
import com.quadebex.mtym.model.bean.DynamicImage;
import com.quadebex.mtym.model.bean.DynamicVoice;
import com.quadebex.mtym.model.bean.UrlPackage;
import com.quadebex.mtym.module.contact.UserDetailActivity;
import com.quadebex.mtym.module.dynamics.adapter.DynamicCommentAdapter1;
import com.quadebex.mtym.module.dynamics.listener.DynamicLikeClickListener;
import com.quadebex.mtym.module.dynamics.listener.DynamicUserClickListener;
import com.quadebex.mtym.module.dynamics.view.ImagesView;
import com.quadebex.mtym.module.dynamics.view.LinkView;
import com.quadebex.mtym.module.dynamics.view.VoicesView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态 公共部分
 */
public abstract class DynamicViewHolder extends RecyclerView.ViewHolder {
    protected LinearLayout userLayout;//用户布局
    protected RoundedImageView userAvatar;//用户头像
    protected TextView userName;//姓名
    protected TextView userInfo;//发布时间
    protected TextView readStatus;
    protected View dynamicDelete;
    protected ImageView attention;//关注
    protected VoiceReadButton voiceRead;//语音阅读
    protected TextView content;//内容

    protected AttachListPopupView copyMenuPopup;//长按  复制  菜单
    protected AttachListPopupView dynamicMenuPopup;  //动态 菜单

    protected View bottomView;
    protected VoicesView voicesView;//语音
    protected ImagesView imagesView;//图片
    protected LinkView linkView;//外链
    protected TextView location;//位置

    protected LinearLayout likeLayout;
    protected ImageView likeImg;//点赞图标
    protected TextView likeNum;//点赞数
    protected LinearLayout commentLayout;
    protected ImageView commentImg;//评论图标
    protected TextView commentNum;//评论数
    protected LinearLayout likeAndCommentLayout;
    protected LinearLayout likePeopleLayout;//点赞人布局
    protected TextView likePeople;//具体点赞的人 文字
    protected TextView likePeopleNum;
    protected LinearLayout commentContentLayout;//评论内容
    protected LinearLayout commentContentListLayout;
    protected RecyclerView commentContentRecyclerView;
    protected DynamicCommentAdapter1 mCommentAdapter;//评论适配器
    protected TextView commentContentNum;

    /**
     * Passed unchanged to each new comment adapter in setComment; a change takes effect only at
     * the next bind.
     */
    private int mMaxShowComment = -1;//最多显示 条评论
    /**
     * Computed once in the constructor as screen width minus 66 density-scaled units.
     */
    private final int mConstantWidth;//固定宽度

    private Vibrator mVibrator;//震动效果
    /**
     * Sent as commentPosition when the comment button itself is tapped rather than a single
     * comment.
     */
    public static final int COMMENT_POSITION = -1;
    /**
     * Updated on every bind; all click handlers read it at tap time, so they report the position
     * from the latest setDynamic call.
     */
    protected int mPosition;//当前位置
    protected RecyclerView.Adapter mAdapter;
    protected OnItemClickListener mOnItemClickListener;//点击事件
    protected OnItemClickListener mOnItemDeteleClickListener;
    protected OnItemClickListener mOnItemAttentionClickListener;
    protected OnItemClickListener mOnItemCollectionClickListener;
    protected OnItemCommentCilckListener mOnItemCommentClickListener;//对某一条评论点击事件
    protected DynamicLikeClickListener dynamicLikeClickListener;//点赞事件
    protected DynamicUserClickListener dynamicUserClickListener;

    protected Dynamic mDynamic;
    /**
     * Defaults to false, which keeps the likes-and-comments container hidden unless
     * setShowLikeAndComment(true) is called before binding.
     */
    protected boolean mIsShowLikeAndComment = false;
    /**
     * setDynamic casts this to Activity when formatting @-mentions, so the holder must be created
     * with an Activity context.
     */
    protected Context mContext;


    public DynamicViewHolder(Context context, RecyclerView.Adapter adapter) {
        // Inflated without a parent and not attached; the RecyclerView attaches the item view
        // itself.
        super(LayoutInflater.from(context).inflate(R.layout.dynamic_item, null, false));
        mContext = context;
        mAdapter = adapter;
        // initView must run before anything else touches the views, because every field it assigns
        // is used by setDynamic and the popups.
        initView();
        mConstantWidth = (int) (AppInfo.SCREEN_WIDTH - (AppInfo.SCREEN_DENSITY * 66));
        this.mVibrator = (Vibrator) this.mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void initView() {
        DynamicViewHolder holder = this;
        // Reads the listener field at tap time, so setting a listener after binding still works.
        itemView.setOnClickListener((view) -> {
            if (holder.mOnItemClickListener != null) {
                holder.mOnItemClickListener.onItemClick(view, holder.mAdapter, holder.mPosition);
            }
        });
        userLayout = itemView.findViewById(R.id.user_layout);
        userAvatar = itemView.findViewById(R.id.user_avatar_img);
        userName = itemView.findViewById(R.id.user_name_tv);
        userInfo = itemView.findViewById(R.id.user_info_tv);
        readStatus = itemView.findViewById(R.id.dynamic_read_tv);
        dynamicDelete = itemView.findViewById(R.id.dynamic_delete);
        voiceRead = itemView.findViewById(R.id.voice_read_img);
        attention = itemView.findViewById(R.id.attention_btn);
        content = itemView.findViewById(R.id.content_tv);
        // A double tap starts reading the text aloud; a single tap behaves like tapping the whole
        // item.
        content.setOnClickListener(new OnDoubleClickListener() {//双击语音阅读
            @Override
            public void onDoubleClick(View v) {
                voiceRead.startRead();
            }

            @Override
            public void onSingleClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, mAdapter, mPosition);
                }
            }
        });
        // The copy popup is built once per holder and watches the content view. Its only entry,
        // index 0, copies the content's current text to the clipboard as plain text, and the popup
        // is dismissed after any selection.
        copyMenuPopup = new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .watchView(content)
                .asAttachList(new String[]{"  复制      "}, null,
                        (index, text) -> {
                            if (index == 0) {
                                ClipboardManager clipboard = (ClipboardManager) holder.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                //创建一个新的文本clip对象
                                ClipData clip = ClipData.newPlainText("Label", holder.content.getText().toString());
                                //把clip对象放在剪贴板中
                                clipboard.setPrimaryClip(clip);
                            }
                            copyMenuPopup.dismiss();
                        });
        // Built with no entries; setAttention fills in its two labels and its selection handler
        // each time the attention button is tapped.
        dynamicMenuPopup = new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .atView(attention)
                .asAttachList(null, null, null);
        // Returns true, consuming the long press, after a short vibration and showing the copy
        // menu when the content is visible or has text; otherwise it returns false so the press is
        // not consumed.
        View.OnLongClickListener onLongClickListener = (view) -> {
            if (holder.content.getVisibility() == View.VISIBLE || !"".equals(holder.content.getText().toString())) {
                vibrate();
                copyMenuPopup.show();
                return true;
            } else {
                return false;
            }
        };
        content.setOnLongClickListener(onLongClickListener);
        bottomView = itemView.findViewById(R.id.bottom_view);
        voicesView = itemView.findViewById(R.id.voices_view);
        imagesView = itemView.findViewById(R.id.images_view);
        linkView = itemView.findViewById(R.id.link_view);
        location = itemView.findViewById(R.id.location_tv);
        likeLayout = itemView.findViewById(R.id.like_layout);
        likeImg = itemView.findViewById(R.id.like_img);
        likeNum = itemView.findViewById(R.id.like_num_tv);
        commentLayout = itemView.findViewById(R.id.comment_layout);
        commentImg = itemView.findViewById(R.id.comment_img);
        commentNum = itemView.findViewById(R.id.comment_num_tv);
        likeAndCommentLayout = itemView.findViewById(R.id.dynamic_like_and_comment_layout);
        likePeopleLayout = itemView.findViewById(R.id.like_people_layout);
        likePeople = itemView.findViewById(R.id.like_people_tv);
        likePeopleNum = itemView.findViewById(R.id.like_people_num_tv);
        commentContentLayout = itemView.findViewById(R.id.comment_content_layout);
        commentContentListLayout = itemView.findViewById(R.id.comment_content_list_layout);
        commentContentRecyclerView = itemView.findViewById(R.id.comment_content_recycler_view);
        commentContentRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        commentContentNum = itemView.findViewById(R.id.comment_content_num_tv);
    }

    /**
     * Order matters here: mDynamic and the position are stored first because later steps read
     * mDynamic and tag views with mPosition, and updateLikeAndCommentLayout runs last because it
     * checks visibilities set by setLike and setComment.
     */
    public void setDynamic(Dynamic dynamic, int position) {
        mDynamic = dynamic;
        setPosition(position);
        setUser(dynamic);
        // An isread of 0 shows an unread label in red; any other value shows a read label in the
        // gray color_9.
        if (mDynamic.dynamic.isread == 0) {//未读
            readStatus.setText("未读");
            readStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        } else {//已读
            readStatus.setText("已读");
            readStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_9));
        }
        setAttention(dynamic);
        // The cleaned text goes to both the @-mention formatter and the voice reader; the reader
        // gets the unformatted string.
        String dynamicContent = StringUtil.getDynamicContent(mDynamic.dynamic.content);
        setContent(AtUserTools.formatDynamicAtUserContent((Activity) mContext, dynamic.dyaboutusrs, dynamicContent));
        // Needed so ClickableSpans in the formatted content react to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        setVoiceRead(dynamicContent);
        setVoices(dynamic.dysounds);
        setImages(getImages(dynamic));
        // Only the first URL package is shown; a null or empty list hides the link view.
        if (dynamic.dynamicUrls != null && dynamic.dynamicUrls.size() > 0) {
            setLink(dynamic.dynamicUrls.get(0));
        } else {
            setLink(null);
        }
        setLocation(dynamic.dynamic.address);
        setLike(dynamic);
        setComment(dynamic);
        updateLikeAndCommentLayout();
    }

    protected void setPosition(int position) {
        mPosition = position;
    }

    protected void setUser(Dynamic dynamic) {
        // One listener is created lazily and then reused on later binds of a recycled holder,
        // receiving only the new dynamic.
        if (dynamicUserClickListener == null) {
            dynamicUserClickListener = new DynamicUserClickListener(mContext, dynamic);
        } else {
            dynamicUserClickListener.setDynamic(dynamic);
        }
        userLayout.setOnClickListener(dynamicUserClickListener);
        userAvatar.setOnClickListener(dynamicUserClickListener);
        userName.setText(dynamic.dynamic.createname);
        userInfo.setText(dynamic.dynamic.createtime);
        UrlTools.imgurlAppend(dynamic.dynamic.createurl);
        // Loads the avatar from the URL built by UrlTools.imgurlAppend, with the round default
        // avatar as placeholder.
        ImageLoader.loaderImage(userAvatar, UrlTools.imgurlAppend(dynamic.dynamic.createurl), R.drawable.avatar_round_default);
    }

    protected void setAttention(Dynamic dynamic) {
        // When the creator id matches the logged-in user, the post is treated as one's own:
        // attention and read status are hidden and the delete button is shown.
        if (mDynamic.dynamic.createid.equals(App.EASEUSER.getUserid())) {//是自己发的动态
            attention.setVisibility(View.GONE);
            dynamicDelete.setVisibility(View.VISIBLE);
            readStatus.setVisibility(View.GONE);
            DynamicViewHolder holder = this;
            // Forwards to the delete listener with the adapter and the stored position; nothing
            // happens when no delete listener is set.
            dynamicDelete.setOnClickListener((view -> {
                if (holder.mOnItemDeteleClickListener != null) {
                    holder.mOnItemDeteleClickListener.onItemClick(view, holder.mAdapter, holder.mPosition);
                }
            }));
        } else {//不是自己发的
            readStatus.setVisibility(View.VISIBLE);
            dynamicDelete.setVisibility(View.GONE);
            attention.setVisibility(View.VISIBLE);
            DynamicViewHolder holder = this;
            attention.setOnClickListener((view) -> {
                // The labels are worked out at tap time, so they reflect the follow and collect
                // state at the moment of the tap. Index 0 holds the follow or unfollow label and
                // index 1 the collect or uncollect label.
                String[] dynamicMenuList = new String[2];
                if (dynamic.dynamic.isrelation == 0) {//关注
                    dynamicMenuList[0] = "  关注      ";
                } else {//取消关注
                    dynamicMenuList[0] = "  取消关注  ";
                }
                if (holder.mDynamic.dynamic.isCollected == 1) {//取消收藏
                    dynamicMenuList[1] = "  取消收藏  ";
                } else {//收藏
                    dynamicMenuList[1] = "  收藏      ";
                }
                holder.dynamicMenuPopup.setStringData(dynamicMenuList, null);
                // Replaced on every tap so index 0 goes to the attention listener and index 1 to
                // the collection listener, both with the current position.
                holder.dynamicMenuPopup.setOnSelectListener((position, text) -> {
                    if (position == 0) {
                        if (holder.mOnItemAttentionClickListener != null) {
                            holder.mOnItemAttentionClickListener.onItemClick(view, holder.mAdapter, holder.mPosition);
                        }
                    } else if (position == 1) {
                        if (holder.mOnItemCollectionClickListener != null) {
                            holder.mOnItemCollectionClickListener.onItemClick(view, holder.mAdapter, holder.mPosition);
                        }
                    }
                });
                holder.dynamicMenuPopup.show();
            });
        }
    }

    protected void setContent(CharSequence content) {
        // Empty or null text hides the view instead of showing a blank line.
        if (TextUtils.isEmpty(content)) {
            this.content.setVisibility(View.GONE);
        } else {
            this.content.setVisibility(View.VISIBLE);
            this.content.setText(content);
        }
    }

    /**
     * Without text there is nothing to read, so the read button is hidden.
     */
    protected void setVoiceRead(String content) {
        if (TextUtils.isEmpty(content)) {
            voiceRead.setVisibility(View.GONE);
        } else {
            voiceRead.setVisibility(View.VISIBLE);
            voiceRead.setReadString(content);
        }
    }

    protected void setVoices(List<DynamicVoice> list1) {
        // A null or empty list hides the voice view.
        if (list1 == null || list1.size() == 0) {
            voicesView.setVisibility(View.GONE);
        } else {
            voicesView.setVisibility(View.VISIBLE);
            voicesView.setVoiceList(list1);
        }
    }

    protected void setImages(ArrayList<String> list) {
        if (list == null || list.isEmpty()) {
            imagesView.setVisibility(View.GONE);
        } else {
            imagesView.setVisibility(View.VISIBLE);
            imagesView.setImages(list);
            // Passes the dynamic's id to the images view along with the URLs.
            imagesView.setId(mDynamic.dynamic.id);
        }
    }

    protected void setLink(UrlPackage urllist) {
        if (urllist == null) {
            linkView.setVisibility(View.GONE);
        } else {
            // Shown only when a link is present and at least one of title or content is not empty;
            // for example a link with only a title is shown, a link with neither is hidden.
            if (TextUtils.isEmpty(urllist.getUrllink())) {
                linkView.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(urllist.getUrltitle()) && TextUtils.isEmpty(urllist.getUrlcontent())) {
                linkView.setVisibility(View.GONE);
            } else {
                linkView.setVisibility(View.VISIBLE);
                linkView.setUrl(urllist);
                linkView.setDynamicId(mDynamic.dynamic.id);
            }
        }
    }

    protected void setLocation(String location) {
        if (TextUtils.isEmpty(location)) {
            this.location.setVisibility(View.GONE);
        } else {
            this.location.setVisibility(View.VISIBLE);
            this.location.setText(location);
        }
    }

    protected void setLike(Dynamic dynamic) {
        // Either created here on first bind or injected earlier through
        // setOnItemDynamicLikeClickListener; in both cases it only receives the new dynamic
        // afterwards.
        if (dynamicLikeClickListener == null) {
            dynamicLikeClickListener = new DynamicLikeClickListener(mAdapter, dynamic);
        } else {
            dynamicLikeClickListener.setDynamic(dynamic);
        }
        // The icon depends only on ispraise equal to 1, while the count is the size of the likers
        // list.
        boolean isPraised = dynamic.dynamic.ispraise == 1;
        int likeSize = ListUtils.getListSize(dynamic.dypraises);
        if (isPraised) {//已赞
            likeImg.setImageResource(R.drawable.dynamic_like_on_img);
        } else {//未赞
            likeImg.setImageResource(R.drawable.dynamic_like_off_img);
        }
        likeNum.setText(String.valueOf(likeSize));
        // The tag carries the bound position to the like listener, which is why setPosition must
        // run first.
        likeLayout.setTag(mPosition);
        likeLayout.setOnClickListener(dynamicLikeClickListener);
        if (likeSize > 0) {
            likePeopleLayout.setVisibility(View.VISIBLE);
            StringBuilder users = new StringBuilder();
            // mDynamic is the same object as dynamic here, because setDynamic assigns it first.
            for (int i = 0; i < mDynamic.dypraises.size(); i++) {
                // Each entry is the HTML-escaped name followed directly by the raw creator id
                // inside a font tag, then a comma. addClickPart later relies on this name-then-id
                // layout.
                users.append("<font color='#5f739a'>" + TextUtils.htmlEncode(mDynamic.dypraises.get(i).createname) + mDynamic.dypraises.get(i).createid + "</font>");
                users.append(","); //加上逗号区分多个用户
            }
            likePeople.setMovementMethod(LinkMovementMethod.getInstance());

            likePeople.setSingleLine(false);
            String clickAble;
            // Every entry ends with a comma, so the last one is cut off; "A,B," becomes "A,B".
            if (users.toString().contains(",")) {//去掉最后面的标志逗号
                clickAble = users.substring(0, users.lastIndexOf(","));
            } else {
                clickAble = users.substring(0, users.length());
            }
            // Html.fromHtml turns the markup into styled text and decodes escaped characters
            // before addClickPart rebuilds it with clickable names.
            likePeople.setText(addClickPart(Html.fromHtml(clickAble)), TextView.BufferType.SPANNABLE);
        } else {
            likePeopleLayout.setVisibility(View.GONE);
        }
    }

    protected void setComment(Dynamic dynamic) {
        //评论数量
        commentNum.setText(String.valueOf(dynamic.commentscount));
        DynamicViewHolder holder = this;
        // With no comment listener set, a tap falls back to the item click listener on the whole
        // item view, so one of the two must be set.
        commentLayout.setOnClickListener((view -> {
            if (holder.mOnItemCommentClickListener != null) {
                holder.mOnItemCommentClickListener.onCommentClick(view, holder.mAdapter, holder.mPosition, COMMENT_POSITION);
            } else {
                holder.mOnItemClickListener.onItemClick(itemView, holder.mAdapter, holder.mPosition);
            }
        }));
        if (dynamic.commentscount > 0) {
            commentContentLayout.setVisibility(View.VISIBLE);
            // A fresh comment adapter is created on every bind with the current max-comment
            // setting.
            mCommentAdapter = new DynamicCommentAdapter1(mContext, dynamic.dycomments, mMaxShowComment);
            // The adapter reports which comment was tapped; that index is sent on as
            // commentPosition along with the post's position.
            mCommentAdapter.setOnItemClickListener(((view, adapter, position) -> {
                if (holder.mOnItemCommentClickListener != null) {
                    holder.mOnItemCommentClickListener.onCommentClick(view, holder.mAdapter, holder.mPosition, position);
                }
            }));
            commentContentRecyclerView.setAdapter(mCommentAdapter);
            commentContentRecyclerView.setVisibility(View.VISIBLE);
            // The list layout stays hidden; comments are shown through the RecyclerView instead.
            commentContentListLayout.setVisibility(View.GONE);
            // When the adapter hides some comments, a "view all N comments" line appears, filled
            // with the total count, and tapping it acts like tapping the item.
            if (mCommentAdapter.getHideSize() > 0) {
                commentContentNum.setVisibility(View.VISIBLE);
                commentContentNum.setOnClickListener((view -> {
                    if (holder.mOnItemClickListener != null) {
                        holder.mOnItemClickListener.onItemClick(view, holder.mAdapter, holder.mPosition);
                    }
                }));
                commentContentNum.setText(String.format("查看全部%d条评论", dynamic.commentscount));
            } else {
                commentContentNum.setVisibility(View.GONE);
            }
        } else {
            commentContentLayout.setVisibility(View.GONE);
        }
    }

    protected void updateLikeAndCommentLayout() {
        // The container is shown only when enabled and at least one of the likers line or the
        // comment list is visible.
        if (mIsShowLikeAndComment) {//显示
            if (likePeopleLayout.getVisibility() == View.VISIBLE || commentContentLayout.getVisibility() == View.VISIBLE) {

                likeAndCommentLayout.setVisibility(View.VISIBLE);
            } else {
                likeAndCommentLayout.setVisibility(View.GONE);
            }
        } else {//不显示
            likeAndCommentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置  最多显示可显示  评论
     *
     * @param maxShow 最多显示的评论数
     */
    public void setMaxShowComment(int maxShow) {
        mMaxShowComment = maxShow;
    }

    private void vibrate() {
        // Standard pattern: no delay, then 10 ms of vibration; -1 means the pattern is not
        // repeated.
        long[] pattern = {0, 10};
        this.mVibrator.vibrate(pattern, -1);
    }

    /**
     * commentPosition is COMMENT_POSITION when the comment button is tapped, otherwise the index
     * reported by the comment adapter.
     */
    public interface OnItemCommentCilckListener {
        /**
         * @param view            被点击控件
         * @param adapter         点击控件被绑定的Adapter
         * @param position        点击控件被绑定的Adapter中的位置
         * @param commentPosition 评论的位置  -1表示 没有评论 点击事件
         */
        void onCommentClick(View view, RecyclerView.Adapter adapter, int position, int commentPosition);
    }

    /**
     * 获取图片链接地址
     */
    public static ArrayList<String> getImages(Dynamic dynamic) {
        ArrayList<String> imagesString = new ArrayList<>();
        if (dynamic.dyimgs != null) {
            for (DynamicImage image : dynamic.dyimgs) {
                imagesString.add(UrlTools.urlAppend(image.imgurl));
            }
        }
        return imagesString;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemDeleteClickListener(OnItemClickListener listener) {
        mOnItemDeteleClickListener = listener;
    }

    public void setOnItemAttentionClickListener(OnItemClickListener listener) {
        this.mOnItemAttentionClickListener = listener;
    }

    public void setOnItemCommentClickListener(OnItemCommentCilckListener commentCilckListener) {
        mOnItemCommentClickListener = commentCilckListener;
    }

    /**
     * Replaces the lazily created like listener; setLike will then only update this instance's
     * dynamic.
     */
    public void setOnItemDynamicLikeClickListener(DynamicLikeClickListener dynamicLikeClickListener) {
        this.dynamicLikeClickListener = dynamicLikeClickListener;
    }

    public void setOnItemCollectionClickListener(OnItemClickListener mOnItemCollectionClickListener) {
        this.mOnItemCollectionClickListener = mOnItemCollectionClickListener;
    }

    /**
     * Read in updateLikeAndCommentLayout during binding, so set it before setDynamic.
     */
    public void setShowLikeAndComment(boolean mIsShowLikeAndComment) {
        this.mIsShowLikeAndComment = mIsShowLikeAndComment;
    }

    /**
     * Rebuilds the likers text as plain names with each name made clickable. Lowercase-letter and
     * digit runs are stripped to get the shown text, and each comma-separated segment is then
     * located in that stripped text.
     */
    private SpannableStringBuilder addClickPart(Spanned users) {
        // The prefix is empty, so spanStr.length() adds 0 to every offset below.
        SpannableString spanStr = new SpannableString("");
        spanStr.setSpan(null, 0, 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
        ssb.append(users);
        // Built from toString(), so spans from the HTML step are dropped and colors are reapplied
        // per name below.
        SpannableStringBuilder spannableString = SpannableStringBuilder.valueOf(ssb.toString().replaceAll("[a-z0-9]{1,33}", ""));
        MSLog.i("DynamicDetailHead", "   ");
        MSLog.i("DynamicDetailHead", "users = " + users.toString());
        MSLog.i("DynamicDetailHead", "users.toString().replaceAll(reg, \"\") = " + users.toString().replaceAll("[a-z0-9]{1,33}", ""));
        String userName = users.toString();
        // Splits the unstripped text so each segment still holds its id for the click handler.
        String[] split = userName.split(",");
        if (split.length > 0) {
            int searchFrom = 0;
            for (int i = 0; i < split.length; i++) {
                String user_name = split[i];
                String spanUserName = user_name.replaceAll("[a-z0-9]{1,33}", "");
                // Example with segments "张三a1" and "李四b2": the stripped text is "张三,李四", so the
                // first name starts at 0 and the search moves to 2; the second starts at
                // indexOf("李四", 2) = 3. The spans are [0,2) and [3,5).
                int start = users.toString().replaceAll("[a-z0-9]{1,33}", "").indexOf(spanUserName, searchFrom) + spanStr.length();
                // Searching from the end of the previous match means a name that appears twice
                // gets its own occurrence each time.
                searchFrom = start + spanUserName.length();

                MSLog.i("DynamicDetailHead", "   ");
                MSLog.i("DynamicDetailHead", "All = " + user_name);
                MSLog.i("DynamicDetailHead", "user_name = " + spanUserName);
                MSLog.i("DynamicDetailHead", "spanStr = " + spanStr.toString());
                MSLog.i("DynamicDetailHead", "spanStr.length() = " + spanStr.length());

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Removes CJK ideographs from the raw segment to leave the id; in the
                        // example, "张三a1" yields "a1".
                        String userId = user_name.replaceAll("[\u4E00-\u9FA5]", "");
                        MSLog.i("DynamicDetailHead", "user_id = " + userId);
                        MSLog.i("DynamicDetailHead", "   ");
                        Bundle b = new Bundle();
                        // The id is passed under "user_id" to the user detail screen.
                        b.putSerializable("user_id", userId);
                        ActivitysManager.start(mContext, UserDetailActivity.class, b);

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the default link styling and then removes only the underline.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);//去掉下划线
                    }
                };
                // Makes exactly the name's range tappable; the comma between names stays plain.
                spannableString.setSpan(clickableSpan, start, start + spanUserName.length(), 0);
                // Paints the name's range in the dynamic_user_name color.
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_user_name)), start, start + spanUserName.length(), 0);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_user_name)), start, start + spanUserName.length(), 0);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_user_name)), start, start + spanUserName.length(), 0);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_user_name)), start, start + spanUserName.length(), 0);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_user_name)), start, start + spanUserName.length(), 0);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_user_name)), start, start + spanUserName.length(), 0);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_user_name)), start, start + spanUserName.length(), 0);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_user_name)), start, start + spanUserName.length(), 0);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_user_name)), start, start + spanUserName.length(), 0);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_user_name)), start, start + spanUserName.length(), 0);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_user_name)), start, start + spanUserName.length(), 0);
            }
        }
        return spannableString;

    }

}
