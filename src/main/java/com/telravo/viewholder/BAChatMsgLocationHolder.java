/*
 * Holds a title, a content text and an icon image found once under a given view, so binding code
 * can fill them directly.
 */
package com.telravo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class BAChatMsgLocationHolder {

	public TextView title;
	public TextView contentText;
	public ImageView iv_icon;
	
	/**
	 * Returns a fresh holder on each call and caches nothing, so the caller must keep it to avoid
	 * repeating the lookups.
	 */
	public static BAChatMsgLocationHolder init(View view){
		BAChatMsgLocationHolder chatMsgLocationHolder = new  BAChatMsgLocationHolder();
		chatMsgLocationHolder.contentText =(TextView)view.findViewById(R.id.tv_chat_location);
		chatMsgLocationHolder.title =(TextView)view.findViewById(R.id.iv_chat_loc_title);
		chatMsgLocationHolder.iv_icon =(ImageView)view.findViewById(R.id.iv_chat_loc_icon);
		return chatMsgLocationHolder;
	}

}
