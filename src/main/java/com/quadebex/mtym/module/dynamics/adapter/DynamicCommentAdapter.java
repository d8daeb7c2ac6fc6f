/*
 * Adapts DynamicComment items for an ArrayAdapter-based list and renders each comment as one
 * coloured line. A tap reports the row position through Callback. A long press opens
 * CommentContextMenuActivity for a result with request code 21 and passes the comment under
 * "message". getCommentSpannableString is static, so other code can build the same text without an
 * adapter.
 */
package com.quadebex.mtym.module.dynamics.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.model.bean.AtUser;
import com.quadebex.mtym.model.bean.DynamicComment;
import com.quadebex.mtym.module.dynamics.CommentContextMenuActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * 动态评论adapter
 */
public class DynamicCommentAdapter extends ArrayAdapter<DynamicComment> {
    private Activity mContext;
    private Callback mCallback;

    public DynamicCommentAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @SuppressLint("InflateParams")
    @Override
    public View newView(Context context, DynamicComment data, ViewGroup root, int position) {
        // Inflating with a null root means the layout parameters of the layout's own root are not
        // applied.
        return LayoutInflater.from(context).inflate(R.layout.view_dynamic_comment, null);
    }

    @Override
    public void bindView(View view, final int position, final DynamicComment data) {
        if (view == null || data == null) {
            return;
        }
        // Only the first comment shows the icon; INVISIBLE rather than GONE keeps the text of
        // later rows aligned with it.
        if (position == 0) {
            view.findViewById(R.id.view_dynamic_comment_icon).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.view_dynamic_comment_icon).setVisibility(View.INVISIBLE);
        }
        TextView content = view.findViewById(R.id.view_dynamic_comment_text);
        content.setText(getCommentSpannableString(data));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so the callback receives the
                // position this view was last bound to.
                if (mCallback != null) {
                    mCallback.onCommentClick(position);
                }
            }
        });
        content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (mContext == null || data == null) {
                    return false;
                }
                Intent intent = new Intent(mContext, CommentContextMenuActivity.class);
                intent.putExtra("message", data);
                mContext.startActivityForResult(intent, CommentContextMenuActivity.REQUEST_CODE_COMMENT_CONTEXT_MENU);
                return true;
            }
        });
    }

    /**
     * Builds "creator回复replied：content", with the reply part only when relusername is set, and
     * counts offsets in chars. For creator "Tom" replying to "Amy", chars 0–3 hold Tom, 3–5 the
     * two-char 回复, 5–8 Amy, and from 8 to the end the colon and the content. Both names share one
     * colour and the rest another. Mentions are recoloured on top of this.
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
        String content = data.content.toString().trim();
        // Content made only of letters, digits, CJK ideographs and the listed punctuation is shown
        // as it is; anything else, such as a space or %, sends it through URL decoding.
        if (!content.matches("^[A-Za-z0-9\u4e00-\u9fa5.，,。？“”@]+$")) {// 判断是否含有特殊字符
            try {
                // 不构成转义序列的 % 先转成 %25，再做 URL 解码
                content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                // For example, "50%off" becomes "50%25off" and decodes back to "50%off" instead of
                // making URLDecoder throw IllegalArgumentException; a + also decodes to a space.
                content = URLDecoder.decode(new String(content.getBytes(), "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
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
        // content was appended last, so inside sb it starts at last - content.length().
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
            // split drops trailing empty pieces, so the loop only finds mentions that have text
            // after them. For "hi @Bob ok @Bob" the pieces are "hi " and " ok ", and the single
            // pass colours the first @Bob; the endsWith check above coloured the last one.
            String[] strings = content.split(Pattern.quote(name));
            if (strings == null || strings.length == 0) {
                continue;
            }
            int endIndex = last - content.length();
            // Each piece except the last is followed by one mention, so a mention starts at the
            // previous mention's end plus the length of that piece.
            for (int i = 0; i < strings.length - 1; i++) {
                int startIndex = endIndex + strings[i].length();
                endIndex = startIndex + name.length();
                ss.setSpan(new ForegroundColorSpan(Color.rgb(4, 175, 245)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ss;
    }

    public interface Callback {
        void onCommentClick(int position);
    }
}
