/*
 * Caches the photo, status image and the name, data, size and user text views of one list row, so
 * an adapter binds them without searching the row again.
 */
package com.telravo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class BAGroupResourceViewHolder {
	public ImageView photo;
	public ImageView downloaded;
	public TextView fileData;
	public TextView fileName;
	public TextView fileSize;
	public TextView fileUser;
	
	/**
	 * The lookups are independent of one another, so their order has no effect. A missing id
	 * leaves only that field null.
	 */
	public static BAGroupResourceViewHolder init(View v)
	{
		BAGroupResourceViewHolder holder = new BAGroupResourceViewHolder();
		holder.photo = (ImageView) v.findViewById(R.id.view_group_resource_photo);
		holder.downloaded = (ImageView) v.findViewById(R.id.view_group_resource_file_status);
		holder.fileName = (TextView) v.findViewById(R.id.view_group_resource_file_name);
		holder.fileData = (TextView) v.findViewById(R.id.view_group_resource_data);
		holder.fileSize = (TextView) v.findViewById(R.id.view_group_resource_file_size);
		holder.fileUser = (TextView) v.findViewById(R.id.view_group_resource_file_user);
		return holder;
	}
}
