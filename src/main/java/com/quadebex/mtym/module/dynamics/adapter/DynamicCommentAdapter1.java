/*
 * Shows a dynamic's comments as coloured lines, optionally capped at mMaxSize rows. It works
 * either as a RecyclerView adapter or by adding rows straight into a ViewGroup through
 * bindViewHolderToLayout. Each holder owns an attached one-entry menu, opened by long press, that
 * copies the comment's plain text to the clipboard. A tap reports the row through
 * OnItemClickListener using the position stored in the item view's tag.
 */
package com.quadebex.mtym.module.dynamics.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.listener.OnItemClickListener;
import com.quadebex.mtym.common.utils.StringUtil;
import com.quadebex.mtym.model.bean.AtUser;
import com.quadebex.mtym.model.bean.DynamicComment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DynamicCommentAdapter1 extends RecyclerView.Adapter<DynamicCommentAdapter1.ViewHolder> {
    private List<DynamicComment> mDynamicComments;
    private Context mContext;
    /**
     * A negative value such as this default of -1 means no cap; getItemCount and getHideSize both
     * check for it.
     */
    private int mMaxSize = -1;

    /**
     * Each new holder overwrites this field, so it holds the menu of the most recently created
     * holder.
     */
    protected AttachListPopupView copyMenuPopup;

    private OnItemClickListener mOnItemClickListener;

    public DynamicCommentAdapter1(Context context) {
        this.mContext = context;
        mDynamicComments = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, so outside changes to it show here after a
     * notify call.
     */
    public DynamicCommentAdapter1(Context context, List<DynamicComment> dynamicComments, int maxSize) {
        this.mContext = context;
        mDynamicComments = dynamicComments;
        mMaxSize = maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.mMaxSize = maxSize;
        notifyDataSetChanged();
    }

    public void setData(List<DynamicComment> dynamicComments) {
        mDynamicComments.clear();
        // Copies into the current backing list, which is the caller's list when the three-argument
        // constructor was used; a null argument throws.
        mDynamicComments.addAll(dynamicComments);
        notifyDataSetChanged();
    }

    /**
     * Counts the comments beyond the cap and is never negative. With 5 comments, a cap of 3 gives
     * 2, a cap of 10 gives 0, and no cap always gives 0.
     */
    public int getHideSize() {
        int hideNum = 0;
        if (mMaxSize >= 0) {
            hideNum = mDynamicComments.size() - mMaxSize;
            return hideNum > 0 ? hideNum : 0;
        }
        return hideNum;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_dynamic_comment, null, false);
        return new DynamicCommentAdapter1.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DynamicComment dynamicComment = mDynamicComments.get(position);
        // The tap listener reads this tag as the row index, which also works for rows that
        // bindViewHolderToLayout added outside any RecyclerView.
        holder.itemView.setTag(position);
        holder.content.setText(getCommentSpannableString(dynamicComment));
        // The copy menu copies this plain text, not the spanned line with the names.
        holder.setContentStr(StringUtil.getDynamicContent(dynamicComment.content.trim()));
    }

    /**
     * Adds getItemCount rows, so the cap applies. Nothing is removed first, so the parent must be
     * cleared before a second call, and later data changes do not reach these views.
     */
    public void bindViewHolderToLayout(ViewGroup parent) {
        for (int i = 0; i < getItemCount(); i++) {
            ViewHolder holder = onCreateViewHolder(parent, getItemViewType(i));
            onBindViewHolder(holder, i);
            parent.addView(holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        // With a cap of 3 and 5 comments this returns 3; a negative cap or a shorter list returns
        // the full size.
        if (mMaxSize >= 0 && mMaxSize < mDynamicComments.size()) {
            return mMaxSize;
        }
        return mDynamicComments.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        private String contentStr;
        // 每个条目持有自己的复制菜单
        private AttachListPopupView menuPopup;

        public void setContentStr(String contentStr) {
            this.contentStr = contentStr;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // The menu's select lambda runs only after the constructor has assigned menuPopup
            // below, so referring to menuPopup inside it is valid.
            copyMenuPopup = new XPopup.Builder(mContext)
                    .hasShadowBg(false)
                    .watchView(itemView)
                    .asAttachList(new String[]{"复制"}, null,
                            (i, s) -> {
                                // Index 0 is the only entry, "copy"; contentStr is whatever the
                                // most recent bind set.
                                if (i == 0) {
                                    ClipboardManager cmb = (ClipboardManager) getOwner().mContext.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                                    ClipData mClipData = ClipData.newPlainText("Label", contentStr);
                                    cmb.setPrimaryClip(mClipData);
                                }
                                menuPopup.dismiss();
                            });
            menuPopup = copyMenuPopup;
            // The icon is hidden on every row here, unlike DynamicCommentAdapter, which shows it
            // on the first row.
            itemView.findViewById(R.id.view_dynamic_comment_icon).setVisibility(View.GONE);
            content =  itemView.findViewById(R.id.view_dynamic_comment_text);
            itemView.setOnLongClickListener(view -> {
                menuPopup.show();
                return true;
            });
            itemView.setOnClickListener(view -> {
                // Passes the adapter itself and the tagged row index, so a holder must be bound
                // before it is tapped.
                if (getOwner().mOnItemClickListener != null) {
                    getOwner().mOnItemClickListener.onItemClick(view, getOwner(), (Integer) view.getTag());
                }
            });
        }

        private DynamicCommentAdapter1 getOwner() {
            return DynamicCommentAdapter1.this;

        }
    }

    /**
     * Uses the same span layout and mention colouring as
     * DynamicCommentAdapter.getCommentSpannableString, but cleans the content with
     * StringUtil.getDynamicContent instead of the character check and URL decoding.
     */
    public static SpannableString getCommentSpannableString(DynamicComment data) {
        StringBuilder sb = new StringBuilder();
        sb.append(data.createname);

        boolean isReply = false;
        if (!TextUtils.isEmpty(data.relusername)) {
            isReply = true;
            sb.append("回复");
            sb.append(data.relusername);
        }
        String content = StringUtil.getDynamicContent(data.content.trim());
        sb.append("：");
        sb.append(content);

        int end = data.createname.length();
        SpannableString ss = new SpannableString(sb.toString());
        ss.setSpan(new ForegroundColorSpan(Color.rgb(95, 115, 154)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isReply) {
            int start = end;
            end = start + 2;
            ss.setSpan(new ForegroundColorSpan(Color.rgb(53, 55, 68)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = end;
            end = start + data.relusername.length();
            ss.setSpan(new ForegroundColorSpan(Color.rgb(95, 115, 154)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ss.setSpan(new ForegroundColorSpan(Color.rgb(53, 55, 68)), end, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (data.atusers == null || data.atusers.isEmpty()) {
            return ss;
        }
        // The mention offsets rely on content being the tail of sb, which holds because content is
        // appended last.
        int last = sb.length();
        for (AtUser atUser : data.atusers) {
            if (TextUtils.isEmpty(atUser.name)) {
                continue;
            }
            // 获取@的人
            String name = "@" + atUser.name;
            if (content.endsWith(name)) {// 如果comment是以@xxx结尾，那么最后一个xxx也需要匹配进去
                ss.setSpan(new ForegroundColorSpan(Color.rgb(4, 175, 245)), last - name.length(), last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // As in the other adapter, split drops trailing empty pieces, so a mention at the very
            // end is coloured only by the endsWith check above, and content that is just the
            // mention splits to an empty array.
            String[] strings = content.split(Pattern.quote(name));
            if (strings == null || strings.length == 0) {
                continue;
            }
            int endIndex = last - content.length();
            for (int i = 0; i < strings.length - 1; i++) {
                int startIndex = endIndex + strings[i].length();
                endIndex = startIndex + name.length();
                ss.setSpan(new ForegroundColorSpan(Color.rgb(4, 175, 245)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ss;
    }
}
