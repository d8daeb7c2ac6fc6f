/*
 * Wraps a given view and resolves a photo, a name text and an add control in the constructor.
 * ivUserAdd is a plain View, so any widget type may sit at that id.
 */
package com.telravo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class BAUserBaseInfoHolder {
	
	public View parent;
	public ImageView userPhoto;
	public TextView userName;
	public View ivUserAdd;
	
	public BAUserBaseInfoHolder(View v)
	{
		parent = v;
		userPhoto = (ImageView) parent.findViewById(R.id.iv_user_photo);
		userName = (TextView) parent.findViewById(R.id.tv_user_name);
		ivUserAdd = parent.findViewById(R.id.iv_user_add);
	}

}
