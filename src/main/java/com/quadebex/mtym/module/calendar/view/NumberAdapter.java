/*
 * Supplies TosGallery rows from a list of strings, each shown as a centred black TextView. The
 * adapter keeps the caller's list, not a copy; updateDate swaps in another list, and getView reads
 * the current one by position on every call.
 */
package com.quadebex.mtym.module.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NumberAdapter extends BaseAdapter {

	ArrayList<String> myNumList;
	/**
	 * Row height in pixels, passed straight to LayoutParams; the text size, by contrast, is given
	 * in dip.
	 */
	int mHeight = 85;
	private Context context;

	public NumberAdapter(ArrayList<String> myNumList, Context context) {
		super();
		this.myNumList = myNumList;
		this.context = context;
	}
	
	/**
	 * Only replaces the list reference; observers are not notified here.
	 */
	public void updateDate(ArrayList<String> myNumList){
		this.myNumList = myNumList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return myNumList!=null?myNumList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0, so listeners get no item or
		// id from the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.i("info", "--------------myNumList.get(position)"+position);
		String text = String.valueOf(myNumList.get(position));
		TextView tv = null;
		 // tv is set only for a newly created view, which is also styled then. A recycled
		 // convertView is cast instead and keeps its earlier styling, so only its text changes.
		 if (convertView == null) {
	            convertView = new TextView(context);
	            // LayoutParams 必须是 TosGallery.LayoutParams
	            convertView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
	            tv = ((TextView) convertView);
	            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	            tv.setTextColor(Color.BLACK);
	            tv.setGravity(Gravity.CENTER);
	        }
	        (tv != null ? tv : ((TextView) convertView)).setText(text);
	        return convertView;

	}

}
