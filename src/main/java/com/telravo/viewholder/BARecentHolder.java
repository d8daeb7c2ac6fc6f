/*
 * Holds the views of one row: a content area, photo, name tag, name, sub-name, time and a point
 * label. They are found once so the adapter can rebind them cheaply.
 */
package com.telravo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class BARecentHolder {
	
	public View llContent;
	public ImageView recentPhoto;
	public ImageView recentNameTag;
	public TextView recentName;
	public TextView recentSubName;
	public TextView recentTime;
	public TextView recentPoint;
	
	public static BARecentHolder init(View v)
	{
		BARecentHolder holder = new BARecentHolder();
		// Kept as a plain View so the container can be any layout type without a cast.
		holder.llContent = v.findViewById(R.id.ll_content);
		holder.recentPhoto = (ImageView) v.findViewById(R.id.iv_recent_photo);
		holder.recentName = (TextView) v.findViewById(R.id.tv_recent_name);
		holder.recentNameTag = (ImageView) v.findViewById(R.id.im_recent_name_tag);
		holder.recentSubName= (TextView) v.findViewById(R.id.tv_recent_sub_name);
		holder.recentTime= (TextView) v.findViewById(R.id.tv_recent_time);
		holder.recentPoint= (TextView) v.findViewById(R.id.tv_recent_point);
		return holder;
	}

}
