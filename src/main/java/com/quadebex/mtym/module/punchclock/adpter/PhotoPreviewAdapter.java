/*
 * Feeds a ViewPager from a list of PhotoPreviewView pages that already exist, and each page object
 * is the view itself, attached in instantiateItem and detached in destroyItem. changData swaps in
 * a new list and calls notifyDataSetChanged. That call records the page count in mChildCount, and
 * getItemPosition answers POSITION_NONE that many times, so the pager drops its current pages and
 * instantiates them again.
 */
package com.quadebex.mtym.module.punchclock.adpter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quadebex.mtym.module.punchclock.PhotoPreviewView;

import java.util.ArrayList;

public class PhotoPreviewAdapter extends PagerAdapter {

	/**
	 * Never null, because a null list passed in is replaced by an empty one, so getCount always
	 * works.
	 */
	private ArrayList<PhotoPreviewView> views;
	/**
	 * Countdown of pending POSITION_NONE answers, refilled on each notifyDataSetChanged.
	 */
	private int mChildCount = 0;

	public PhotoPreviewAdapter(ArrayList<PhotoPreviewView> data)
	{
		initData(data);
	}


	private void initData(ArrayList<PhotoPreviewView> data)
	{
		if (data != null)
		{
			views = data;
		}else
		{
			views = new ArrayList<PhotoPreviewView>();
		}
	}

	public void changData(ArrayList<PhotoPreviewView> data)
	{
		if (data != null)
		{
			views = data;
		}else
		{
			views = new ArrayList<PhotoPreviewView>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		PhotoPreviewView view = views.get(position);
		// The list's own view instance is attached, so it must have no other parent at this point.
		container.addView(view);
		
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// Removes the page object itself, which is still the attached view even after changData
		// swapped in a different or shorter list.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// An identity check is enough because instantiateItem returns the view itself.
		return arg0 == arg1;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// This is set before super runs, so the getItemPosition calls made during the refresh see
		// the new count.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}
	
	// Forces the pager to rebuild every page after a data change
	@Override
	public int getItemPosition(Object object) {
	  // With 3 pages the counter is 3, so the next 3 calls return POSITION_NONE and later calls
	  // fall back to the default.
	  if ( mChildCount > 0) {
	    mChildCount --;
	    return POSITION_NONE;
	    }

	  return super.getItemPosition(object);
	} 

}
