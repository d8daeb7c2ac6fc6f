/*
 * Holds a title and a content text view found under a given view, so binding code can look them up
 * once and then set them directly.
 */
package com.telravo.viewholder;

import android.view.View;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class BAAttachOriginalHolder {

	public TextView title;
	public TextView contentText;
	
	public static BAAttachOriginalHolder init(View view){
		BAAttachOriginalHolder attachOriginalHolder = new  BAAttachOriginalHolder();
		attachOriginalHolder.contentText =(TextView)view.findViewById(R.id.tv_chat_original_content);
		attachOriginalHolder.title =(TextView)view.findViewById(R.id.iv_chat_original_title);
		return attachOriginalHolder;
	}

}
