/*
 * Holds the image, name, name tag, sub-name, info, name-info, an extra icon and a divider of one
 * list row. initHolder resolves them once, so each bind only sets values.
 */
package com.telravo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class BAContactHolder {
	
	public ImageView itemImage;
	public ImageView itemDivider;
	public ImageView itemNameTag;
	public TextView itemName;
	public TextView itemSubName;
	public TextView itemInfo;
	public TextView itemNameInfo;
	public ImageView itemFun;
	
	/**
	 * Unlike the other holders' init, this factory is named initHolder. It builds a new instance
	 * per call and leaves null any field whose id is absent from v.
	 */
	public static BAContactHolder initHolder(View v)
	{
		BAContactHolder holder = new BAContactHolder();
		holder.itemImage = (ImageView) v.findViewById(R.id.iv_item_image);
		holder.itemName = (TextView) v.findViewById(R.id.tv_item_name);
		holder.itemNameTag = (ImageView) v.findViewById(R.id.im_contact_name_tag);
		holder.itemNameInfo = (TextView) v.findViewById(R.id.tv_item_name_info);
		holder.itemSubName = (TextView) v.findViewById(R.id.tv_item_sub_name);
		holder.itemInfo = (TextView) v.findViewById(R.id.tv_item_info);
		holder.itemFun = (ImageView) v.findViewById(R.id.iv_item_fun);
		holder.itemDivider = (ImageView) v.findViewById(R.id.iv_item_divider);
		return holder;
	}

}
