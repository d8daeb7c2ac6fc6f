/*
 * Wraps a given view and resolves its name, info and icon children in the constructor. The view
 * itself is kept in parent so callers can still reach the whole row.
 */
package com.telravo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class BAItemBaseInfoHolder {
	
	public View parent;
	public TextView itemName;
	public TextView itemInfo;
	public ImageView  itemIcon;
	
	public BAItemBaseInfoHolder(View v)
	{
		parent = v;
		itemName = (TextView) parent.findViewById(R.id.tv_item_name);
		itemInfo = (TextView) parent.findViewById(R.id.tv_item_info);
		itemIcon = (ImageView) parent.findViewById(R.id.iv_item_icon);
	}

}
