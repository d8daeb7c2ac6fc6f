/*
 * Fills each row of the work-report comment list: newView inflates the row layout and bindView
 * writes one ReportComment into it. bindView sets the formatted time, the avatar from the
 * creator's image URL or a default drawable, the comment text with @-mentions formatted, and a
 * name line that becomes "creator + reply word + target:" when the comment replies to someone.
 * Tapping the avatar or the name opens UserDetailActivity for the comment's creator. Those taps
 * cast mContext to Activity, so the adapter has to be built with an Activity context.
 */
package com.quadebex.mtym.module.report.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilevex.controls.ImageFrame;
import com.umeng.socialize.utils.Log;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.model.bean.ReportComment;
import com.quadebex.mtym.module.contact.UserDetailActivity;

/**
 * 工作汇报评论列表adapter
 * 
 */
public class ReportCommentAdapter extends ArrayAdapter<ReportComment>
{

    public ReportCommentAdapter(Context context)
    {
        super(context);
    }

    @SuppressLint("InflateParams") @Override
    public View newView(Context context, ReportComment data, ViewGroup root, int position)
    {
        // Inflating with a null parent means the row root's XML layout params are not applied; the
        // lint warning for that is suppressed above.
        return LayoutInflater.from(context).inflate(R.layout.view_report_comment_item, null);
    }

    /**
     * Every branch below writes its view, empty cases included, so a recycled row never keeps text
     * or images from the comment it showed before. The avatar size limit is four times the square
     * of the screen width, e.g. 4 * 1080 * 1080 = 4,665,600 on a 1080-pixel-wide screen.
     */
    @Override
    public void bindView(View convertView, int pos, final ReportComment data)
    {
        ((ImageFrame) convertView.findViewById(R.id.view_report_comment_item_avatar)).getSource()
                .setLimitSize(4 * AppInfo.SCREEN_WIDTH * AppInfo.SCREEN_WIDTH);
        if (convertView != null && data != null)
        {
            // Logs the raw creation time at error level before it is formatted for display.
            Log.e("时间", data.createtime);
            ((TextView) convertView.findViewById(R.id.view_report_comment_item_time))
                    .setText(Tools.formatDisplayTime(data.createtime, "yyyy-MM-dd HH:mm:ss"));
            // The circle shape is set only in this branch, and the URL is loaded together with the
            // image suffix taken from the same URL.
            if (!TextUtils.isEmpty(data.createimgurl))
            {
                ((ImageFrame) convertView.findViewById(R.id.view_report_comment_item_avatar))
                        .setShape(ImageFrame.Shape.Circle);
                ((ImageFrame) convertView.findViewById(R.id.view_report_comment_item_avatar))
                        .getSource().setImageUrl(UrlTools.urlAppend(data.createimgurl),
                                UrlTools.getImageSuffix(data.createimgurl));
            }
            else
            {
                ((ImageFrame) convertView.findViewById(R.id.view_report_comment_item_avatar))
                        .getSource().setImageResourceID(R.drawable.avatar_round_default);
            }

            // atusers lets AtUserTools mark the mentioned users inside the content; empty content
            // clears the view instead of calling the formatter.
            if (!TextUtils.isEmpty(data.content))
            {
                ((TextView) convertView.findViewById(R.id.view_report_comment_item_content))
                        .setText(AtUserTools.formatCommentAtUserContent(data.atusers, data.content));
            }
            else
            {
                ((TextView) convertView.findViewById(R.id.view_report_comment_item_content))
                        .setText("");
            }

            if (!TextUtils.isEmpty(data.relusername))
            {
                // A reply's name line is the creator name, the replay_back string, the target's
                // name and a colon.
                String nameText = data.createname + mContext.getString(R.string.replay_back)
                        + data.relusername + ":";
                SpannableString styledText = new SpannableString(nameText);
                // The gray span starts right after the creator's name and covers two characters.
                // For example, createname "Ann" gives start 3, so indices 3 and 4 are colored,
                // which are the first two characters of the replay_back text.
                int start = data.createname.length();
                styledText.setSpan(new ForegroundColorSpan(Color.rgb(100, 100, 100)), start,
                        start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) convertView.findViewById(R.id.view_report_comment_item_name))
                        .setText(styledText);
            }
            else
            {
                ((TextView) convertView.findViewById(R.id.view_report_comment_item_name))
                        .setText(data.createname);
            }

            ((ImageFrame) convertView.findViewById(R.id.view_report_comment_item_avatar))
                    .setOnClickListener(new View.OnClickListener()
                    {

                        // Puts the creator's id under "user_id" as a Serializable extra and opens
                        // the user detail screen.
                        @Override
                        public void onClick(View v)
                        {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("user_id", data.createid);
                            ActivitysManager.start((Activity) mContext, UserDetailActivity.class,
                                    bundle);
                        }
                    });
            ((TextView) convertView.findViewById(R.id.view_report_comment_item_name))
                    .setOnClickListener(new View.OnClickListener()
                    {

                        // Same action as the avatar tap, so either the picture or the name opens
                        // the creator's profile.
                        @Override
                        public void onClick(View v)
                        {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("user_id", data.createid);
                            ActivitysManager.start((Activity) mContext, UserDetailActivity.class,
                                    bundle);
                        }
                    });
        }
    }

}
