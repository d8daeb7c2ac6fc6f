/*
 * Caches the photo, user name, time and content container of one list item, looked up once from
 * the item view.
 */
package com.telravo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class BACollectionViewHolder {
	public ImageView photo;
	public TextView userName;
	public TextView time;
	public LinearLayout layout;
	
	public static BACollectionViewHolder init(View v)
	{
		BACollectionViewHolder holder = new BACollectionViewHolder();
		holder.photo = (ImageView) v.findViewById(R.id.view_collection_photo);
		holder.userName = (TextView) v.findViewById(R.id.view_collection_user_name);
		holder.time = (TextView) v.findViewById(R.id.view_collection_time);
		// Cast to LinearLayout, so a different view type at this id throws ClassCastException when
		// init runs.
		holder.layout =  (LinearLayout) v.findViewById(R.id.view_collection_content);
		return holder;
	}
}
