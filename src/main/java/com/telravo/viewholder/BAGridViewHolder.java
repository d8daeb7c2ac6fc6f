/*
 * Holds one grid cell's GifImageView, from the android-gif-drawable library, and its info text,
 * found once under the cell view.
 */
package com.telravo.viewholder;

import android.view.View;
import android.widget.TextView;

import com.quadebex.mtym.R;

import pl.droidsonroids.gif.GifImageView;

public class BAGridViewHolder {
	
	public GifImageView gridImage;
	public TextView gridInfo;
	
	public static BAGridViewHolder initView(View v){
		BAGridViewHolder holder = new BAGridViewHolder();
		holder.gridImage = (GifImageView) v.findViewById(R.id.iv_grid_image);
		holder.gridInfo = (TextView) v.findViewById(R.id.tv_grid_info);
		return holder;
	}

}
