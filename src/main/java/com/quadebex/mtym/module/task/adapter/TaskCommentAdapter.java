/*
 * Binds one TaskComments item into a comment row: the time, the avatar, the content with its
 * at-user formatting, and a name line. When the comment answers another user, the name line
 * becomes a colored reply label. newView supplies an inflated row, and bindView fills it from a
 * single item.
 */
package com.quadebex.mtym.module.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilevex.controls.ImageFrame;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.model.bean.TaskComments;

public class TaskCommentAdapter extends ArrayAdapter<TaskComments> {

	public TaskCommentAdapter(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, TaskComments item, ViewGroup container, int position) {
		return LayoutInflater.from(context).inflate(R.layout.view_task_comment_item, null);
	}

	@Override
	public void bindView(View view, int position, TaskComments item) {
		if (view == null || item == null) {
			return;
		}
		((TextView) view.findViewById(R.id.view_task_comment_item_time)).setText(item.createtime.substring(5, 16));
		// Only the URL branch sets the circle shape. An empty or null createimg falls back to the
		// bundled default avatar.
		if (!TextUtils.isEmpty(item.createimg)) {
			((ImageFrame) view.findViewById(R.id.view_task_comment_item_avatar)).setShape(ImageFrame.Shape.Circle);
			((ImageFrame) view.findViewById(R.id.view_task_comment_item_avatar)).getSource().setImageUrl(
					UrlTools.urlAppend(item.createimg), UrlTools.getImageSuffix(item.createimg));
		} else {
			((ImageFrame) view.findViewById(R.id.view_task_comment_item_avatar)).getSource()
					.setImageResourceID(R.drawable.avatar_round_default);
		}
		// Setting an empty string on the else path means no text from an earlier bind of this view
		// stays behind.
		if (!TextUtils.isEmpty(item.content)) {
			((TextView) view.findViewById(R.id.view_task_comment_item_content)).setText(AtUserTools
					.formatCommentAtUserContent(item.atusers, item.content));
		} else {
			((TextView) view.findViewById(R.id.view_task_comment_item_content)).setText("");
		}
		if (!TextUtils.isEmpty(item.relusername)) {
			String sourcename = item.createname + mContext.getString(R.string.replay_back) + item.relusername + ":";
			SpannableString customCode = new SpannableString(sourcename);
			// The span starts right after createname and covers two characters, which are the
			// first two of the replay_back string. For example, a three-character createname
			// colors indices 3 and 4.
			int customStart = item.createname.length();
			customCode.setSpan(new ForegroundColorSpan(Color.rgb(4, 175, 245)), customStart, customStart + 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			((TextView) view.findViewById(R.id.view_task_comment_item_name)).setText(customCode);
		} else {
			((TextView) view.findViewById(R.id.view_task_comment_item_name)).setText(item.createname);
		}
	}
}
