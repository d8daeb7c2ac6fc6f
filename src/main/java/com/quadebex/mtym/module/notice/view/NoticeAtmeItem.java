/*
 * A list row showing one NoticeAtme entry: avatar, sender name, content, time, and a line naming
 * the module where the user was mentioned, with the module name colored. Build it with an
 * Activity, then call bind for each entry to refresh every field. bindSlideMenu wires the delete
 * view to the listener, using the model from the latest bind. The listener must be set first,
 * because the click calls it without a null check.
 */
package com.quadebex.mtym.module.notice.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevex.controls.ImageFrame;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.SlideView;
import com.quadebex.mtym.model.bean.NoticeAtme;
import com.quadebex.mtym.module.notice.listener.NoticeListener;

public class NoticeAtmeItem extends RelativeLayout {

	private ImageFrame touxiang;
	private TextView name;
	private TextView content;
	private TextView time;
	private TextView title;
	/**
	 * Public and never assigned in this class, so callers manage it directly.
	 */
	public SlideView mSlideView;

	private NoticeAtme model;
	public NoticeListener listener;

	public NoticeAtmeItem(Activity context) {
		super(context);
		// Inflates into this view itself, which lets initView find the children with findViewById.
		LayoutInflater.from(context).inflate(R.layout.view_noticeatme, this);
		initView();
	}

	private void initView() {
		touxiang = (ImageFrame) findViewById(R.id.touxiangimageFrame);
		touxiang.setShape(ImageFrame.Shape.Circle);
		// The avatar load size limit grows with the square of screen density.
		touxiang.getSource().setLimitSize((int)(AppInfo.SCREEN_DENSITY * 160.0F * 40.0F * AppInfo.SCREEN_DENSITY));

		name = (TextView) findViewById(R.id.atme_name);
		content = (TextView) findViewById(R.id.atme_content);
		time = (TextView) findViewById(R.id.atme_time);
		title = (TextView) findViewById(R.id.atme_title);
	}

	/**
	 * data must be a NoticeAtme, or the cast throws ClassCastException.
	 */
	public void bind(Object data) {

		model = (NoticeAtme) data;

		// A null or empty URL falls back to the default round avatar.
		if (!TextUtils.isEmpty(model.createurl)){
			touxiang.getSource().setImageUrl(UrlTools.urlAppend(model.createurl), UrlTools.getImageSuffix(model.createurl));
		} else {
			touxiang.getSource().setImageResourceID(R.drawable.avatar_round_default);
		}

		// Empty values are written as "" explicitly, so a rebound view keeps no text from its
		// previous item.
		if (!TextUtils.isEmpty(model.createname)) {
			name.setText(model.createname);
		} else {
			name.setText("");
		}

		if (!TextUtils.isEmpty(model.content)) {
			content.setText(model.content);
		} else {
			content.setText("");
		}


		if (!TextUtils.isEmpty(model.createtime)) {
			time.setText(model.time);
		} else {
			time.setText("");
		}

		// Maps moduletype to a label. A value matching none of the checks leaves the label empty.
		String type = "";
		if (model.moduletype == 7) {
			type = "外出打卡";
		}
		if(model.moduletype == 1){
			type = "动态";
		}
		if(model.moduletype == 3){
			type = "日报";
		}
		if(model.moduletype == 4){
			type = "周报";
		}
		if(model.moduletype == 5){
			type = "集团资讯";
		}
		if(model.moduletype == 6){
			type = "工作报告";
		}
		if(model.moduletype == 2){
			type = "任务";
		}
		if(model.moduletype == 11){
			type = "群组动态";
		}
		if(model.moduletype == 8){
			type = "问题反映";
		}
		SpannableString ss = new SpannableString("在" + type + "中@你");
		// The span starts after the one-character prefix "在" and covers the label. A two-character
		// label colors indices 1 to 3. An empty label gives a zero-length span, so nothing is
		// colored.
		ss.setSpan(new ForegroundColorSpan(Color.rgb(0, 162, 210)), 1, type.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		title.setText(ss);
	}

	public void bindSlideMenu() {
		findViewById(R.id.view_notice_item_del).setOnClickListener(
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the bound model's id and the fixed value 2 to the listener's del. The
					// model is read when the click happens, so it reflects the latest bind.
					listener.del(model.id, 2);
				}
			});
	}

	public void setListener(NoticeListener listener) {
		this.listener = listener;
	}
}
