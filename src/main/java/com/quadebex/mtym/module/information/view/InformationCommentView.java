/*
 * Renders one comment as a tappable text row. bindModel keeps the comment and shows the text built
 * by getCommentSpannableString. That text is the author name, an optional reply marker with the
 * target name, a full-width colon and the URL-decoded content, with each segment colored and any
 * "@name" mentions in the content picked out in blue. Clicks go to the ChildCommentListener given
 * through setListener. onClick calls that listener directly, so it must be set before the view can
 * be clicked.
 */
package com.quadebex.mtym.module.information.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.AtUser;
import com.quadebex.mtym.model.bean.InformationComment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public class InformationCommentView extends TextView implements View.OnClickListener {
    public InformationComment model;

    public InformationCommentView(Context context) {
        super(context);
        initView();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        // Padding is in raw pixels, not density-scaled.
        setPadding(5, 5, 5, 5);
        setTextColor(0xFF5F739A);
        setTextSize(14);
        setOnClickListener(this);
        setBackgroundResource(R.drawable.dynamic_comment_selector);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    public void bindModel(InformationComment comment) {
        model = comment;
        setText(getCommentSpannableString(comment));
    }

    /**
     * Static, so it can build the same styled text without a view instance; createname and content
     * must be non-null.
     */
    public static SpannableString getCommentSpannableString(InformationComment comment) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(comment.createname);

        boolean isReply = false;
        if (!TextUtils.isEmpty(comment.relusername)) {
            isReply = true;
            // The marker is two characters long, which is why the span offsets below add 2.
            stringBuilder.append("回复");
            stringBuilder.append(comment.relusername);
        }

        String contentString = comment.content;
        try {
            // Any '%' not followed by two hex digits becomes "%25", so URLDecoder does not reject
            // it: "50%off" becomes "50%25off" and decodes back to "50%off". URLDecoder also turns
            // '+' into a space.
            contentString = contentString.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            contentString = URLDecoder.decode(new String(contentString.getBytes(), "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        stringBuilder.append("：");
        stringBuilder.append(contentString);

        // position is where the content-colored tail starts. For createname "Ann" and relusername
        // "Bo" the text is "Ann回复Bo：hi", with the name at 0–3, the marker at 3–5, the target at
        // 5–7 and the tail at 7 to the end, colon included.
        int position = comment.createname.length();
        SpannableString string = new SpannableString(stringBuilder.toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(95, 115, 154));
        string.setSpan(span, 0, comment.createname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isReply) {
            ForegroundColorSpan span2 = new ForegroundColorSpan(Color.rgb(53, 55, 68));
            string.setSpan(span2, comment.createname.length(), comment.createname.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(Color.rgb(95, 115, 154)), comment.createname.length() + 2, comment.createname.length() + 2 + comment.relusername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            position = comment.createname.length() + 2 + comment.relusername.length();
        }
        string.setSpan(new ForegroundColorSpan(Color.rgb(53, 55, 68)), position, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (comment.atusers == null || comment.atusers.isEmpty())
            return string;

        // The content is the tail of the text, so it starts at maxLength -
        // contentString.length().
        int maxLength = stringBuilder.length();
        for (AtUser atUser : comment.atusers) {
            if (TextUtils.isEmpty(atUser.name))
                continue;
            String at = "@" + atUser.name;
            // split drops trailing empty strings, so a mention at the very end has no piece after
            // it and is colored here instead. For example, "hi @Bo" splits to ["hi "], the loop
            // below runs zero times, and this check colors the last three characters.
            if (contentString.endsWith(at)) {
                string.setSpan(new ForegroundColorSpan(Color.rgb(4, 175, 245)), maxLength - at.length(), maxLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Pattern.quote makes the name match literally, even when it contains regex
            // characters.
            String[] subAt = contentString.split(Pattern.quote(at));
            if (subAt == null || subAt.length == 0)
                continue;
            // The content is the tail of the text, so this is where it starts within the full
            // string.
            int tempIndex = maxLength - contentString.length();
            // Every piece except the last is followed by one mention. For content "a@Bo b@Bo c"
            // starting at base, the spans are base+1..base+4 and base+6..base+9.
            for (int i = 0; i < subAt.length - 1; i++) {
                int start = tempIndex + subAt[i].length();
                int end = start + at.length();
                string.setSpan(new ForegroundColorSpan(Color.rgb(4, 175, 245)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tempIndex = end;
            }
        }
        return string;
    }


    /**
     * Receives clicks; onClick assumes it is set.
     */
    private ChildCommentListener mListener;

    public void setListener(ChildCommentListener list) {
        this.mListener = list;
    }

    @Override
    public void onClick(View view) {
        mListener.childCommentListener(this);
    }

    public interface ChildCommentListener {
        void childCommentListener(View view);
    }

}
