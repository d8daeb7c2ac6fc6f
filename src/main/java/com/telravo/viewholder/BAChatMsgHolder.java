/*
 * Gathers the views of one chat-message row into a holder built once per inflated row: the time,
 * sender name and photo, selection icon, info and flag labels, notice text, and the containers.
 * Binding code then reads these fields instead of searching the view tree on every bind.
 */
package com.telravo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telravo.component.BAChatMsgContentLayout;
import com.quadebex.mtym.R;

public class BAChatMsgHolder {
	
	public LinearLayout msgContainer;
	public LinearLayout llContentContainer;
	public TextView msgTime;
	public TextView msgUserName;
	public TextView msgInfo;
	public TextView msgFlag;
	public TextView noticeMsgContent;
	public ImageView msgUserPhoto;
	public ImageView msgSelector;
	public RelativeLayout rlMsgAllInfo;
    public BAChatMsgContentLayout msgContent;
    public View vSelect;
	
	/**
	 * Looks up each id under v and casts the result to the field's type. A view of another type at
	 * an id throws ClassCastException here, while a missing id leaves that field null.
	 */
	public static BAChatMsgHolder init(View v)
	{
		BAChatMsgHolder holder = new BAChatMsgHolder();
		holder.noticeMsgContent = (TextView) v.findViewById(R.id.tv_chat_notice_msg_content);
		holder.msgTime = (TextView) v.findViewById(R.id.tv_chat_msg_time);
		holder.msgSelector = (ImageView) v.findViewById(R.id.iv_chat_msg_select_icon);
		holder.msgUserPhoto = (ImageView) v.findViewById(R.id.iv_chat_user_photo);
		holder.msgUserName = (TextView) v.findViewById(R.id.tv_chat_user_name);
		holder.msgContainer = (LinearLayout) v.findViewById(R.id.ll_chat_msg_content);
		holder.msgInfo = (TextView) v.findViewById(R.id.tv_chat_msg_info);
		holder.msgFlag = (TextView) v.findViewById(R.id.tv_chat_msg_flag);
		holder.rlMsgAllInfo = (RelativeLayout) v.findViewById(R.id.rl_chat_msg_all_info);
		holder.llContentContainer  = (LinearLayout) v.findViewById(R.id.ll_chat_msg_content_container);
		// Kept as a plain View with no cast, so any widget type at this id is accepted.
		holder.vSelect  = v.findViewById(R.id.v_select);
		return holder;
	}

}
