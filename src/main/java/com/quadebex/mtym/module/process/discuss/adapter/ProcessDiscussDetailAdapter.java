/*
 * Lists the replies of one discussion, one row per reply, each showing the reply as colored text;
 * only the first row shows the comment icon. newView inflates the row layout and bindView fills
 * it, both called through the ArrayAdapter base. The text comes from getCommentSpannableString,
 * which composes and colors it the same way as the static method of that name in
 * ProcessDiscussAdapter.
 */
package com.quadebex.mtym.module.process.discuss.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.module.process.model.bean.DiscussReply;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ProcessDiscussDetailAdapter extends ArrayAdapter<DiscussReply> {

    private Callback mCallback;
    private Activity mContext;

    public ProcessDiscussDetailAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public View newView(Context context, DiscussReply data, ViewGroup parent, int position) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // list.
        return LayoutInflater.from(context).inflate(R.layout.process_discuss_comment_item, null);
    }

    @Override
    public void bindView(View convertView, int position, DiscussReply item) {
        // A null view or item leaves the row unchanged.
        if (convertView == null || item == null) {
            return;
        }

        if (position == 0) {
            convertView.findViewById(R.id.view_dynamic_comment_icon).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so later rows keep the same
            // offset as the first.
            convertView.findViewById(R.id.view_dynamic_comment_icon).setVisibility(View.INVISIBLE);
        }

        TextView comment = (TextView) convertView.findViewById(R.id.view_dynamic_comment_text);
        comment.setText(getCommentSpannableString(item));
    }

    /**
     * With sender "Li", no target and content "ok", the result is "Li：ok" with a name span 0-2 and
     * a text span 2-5. Content outside the plain-character pattern gets its stray '%' signs
     * escaped to %25 and is then URL-decoded before it is appended.
     */
    public SpannableString getCommentSpannableString(DiscussReply comment) {
        boolean haveSender = false;
        StringBuilder sb = new StringBuilder();
        sb.append(comment.getUsername());
        if (!TextUtils.isEmpty(comment.getTargetUserName())) {
            haveSender = true;
            sb.append("回复");
            sb.append(comment.getTargetUserName());
        }
        String content = comment.getContent().trim();
        if (!content.matches("^[A-Za-z0-9\u4E00-\u9FA5.，,。？“”@]+$")) {
            try {
                content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                content = URLDecoder.decode(new String(content.getBytes(), "UTF-8"), "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        sb.append("：");
        sb.append(content);
        int senderLength = comment.getUsername().length(), sendToLength;
        SpannableString spanStr = new SpannableString(sb.toString());
        spanStr.setSpan(new ForegroundColorSpan(Color.rgb(95, 115, 154)),
                0, senderLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (haveSender) {
            spanStr.setSpan(new ForegroundColorSpan(Color.rgb(53, 55, 68)),
                    senderLength, senderLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sendToLength = comment.getUsername().length() + 2 + comment.getTargetUserName().length();
            spanStr.setSpan(new ForegroundColorSpan(Color.rgb(95, 115, 154)),
                    senderLength + 2, sendToLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            senderLength = sendToLength;
        }
        sendToLength = sb.length();
        spanStr.setSpan(new ForegroundColorSpan(Color.rgb(53, 55, 68)),
                senderLength, sendToLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public interface Callback {
        void onCommentClick(int position);
    }
}
