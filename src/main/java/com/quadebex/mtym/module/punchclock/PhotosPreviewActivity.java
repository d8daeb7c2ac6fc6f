/*
 * Pages through images in a ViewPager, with a "current/total" title above them. Its input is a
 * DisplayOutsidePunchPicsData passed in the intent under "picSourcesObj". When allowDelete is set,
 * the pages come instead from the static lists in OutsidePunchView, imgstrs for urls and
 * imgLocalstrs for matching, and the title bar offers a delete. The delete removes the current
 * entry from both lists at the same index, so the two lists must stay the same length and order. A
 * Handler running on the thread that built the activity moves the pager or finishes the activity
 * after a dialog click.
 */
package com.quadebex.mtym.module.punchclock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bramerel.photoselector.util.AnimationUtil;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.punchclock.adpter.PhotoPreviewAdapter;
import com.quadebex.mtym.module.punchclock.objects.DisplayOutsidePunchPicsData;
import com.quadebex.mtym.module.punchclock.objects.ImageInfoObj;

import java.util.ArrayList;

public class PhotosPreviewActivity extends BaseActivity {
	private DisplayOutsidePunchPicsData picSources = new DisplayOutsidePunchPicsData();
	private ViewPager viewPager;
	protected boolean isUp;
	private TitleBar mTitleBar;
	private PhotoPreviewAdapter adapter;
	private ArrayList<PhotoPreviewView> photos;
	private int curPicIndex;
	private int PicNums;
	private boolean canDelete;
	/**
	 * what 1 moves the pager to curPicIndex and what 2 closes the activity. Other values are
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				viewPager.setCurrentItem(curPicIndex);
				break;
			case 2:
				finish();
				break;
			}
		}
	};

	@Override
	protected int getContentView() {
		return R.layout.activity_photopreview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry this extra, or the calls that follow throw.
		picSources = (DisplayOutsidePunchPicsData) getIntent().getExtras().getSerializable("picSourcesObj");
		mTitleBar = (TitleBar)findViewById(R.id.showOutsidePunchPic);
		
		if(picSources.allowDelete){
			canDelete=true;
			// In delete mode the page count comes from imgLocalstrs, not from the passed picture
			// set.
			PicNums=OutsidePunchView.imgLocalstrs.size();
			mTitleBar.setRightText(getResources().getString(R.string.deletePic));
		}else{
			canDelete=false;
			PicNums=picSources.picSources.size();
		}
		
		mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
			@Override
			public void onClick(View Clickview) {
				mTitleBar.setVisibility(View.GONE);
				finish();
			}
		});
		if(canDelete){
			mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
			@Override
			public void onClick(View Clickview) {
				deletUnuploadPic();
			}
			});
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				curPicIndex = arg0;
				// A zero-based index of 2 out of 5 pages gives the title "3/5".
				mTitleBar.setTitle((curPicIndex + 1) + "/" + PicNums);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		photos = new ArrayList<PhotoPreviewView>();
		// Delete mode builds pages from the static lists. With deletion off and a count of 0, the
		// loop below runs no times.
		if(picSources.allowDelete||picSources.picSources==null||PicNums<=0){
			for (int i = 0; i < PicNums; i++) {
				ImageInfoObj img = new ImageInfoObj();
				img.imgurl = OutsidePunchView.imgstrs.get(i).resurl;
				PhotoPreviewView pp = new PhotoPreviewView(PhotosPreviewActivity.this);
				pp.bind(img);
				pp.setOnClickListener(photoItemClickListener);
				photos.add(pp);
				// Finds the selected page by comparing selectid with the local path list, while
				// the page image itself comes from imgstrs at the same index.
				if(picSources.selectid.equals(OutsidePunchView.imgLocalstrs.get(i).resurl)){
					curPicIndex = i;
					mTitleBar.setTitle((curPicIndex + 1) + "/" + PicNums);
				}
			}
		}else{
			// In read-only mode each page is built from the passed picture set. These pages get no
			// tap listener, so tapping does not slide the title bar.
			for (int i = 0; i < PicNums; i++) {
				ImageInfoObj img = new ImageInfoObj();
				img.imgurl = picSources.picSources.get(i).imgurl;
				PhotoPreviewView pp = new PhotoPreviewView(PhotosPreviewActivity.this);
				pp.bind(img);
				photos.add(pp);
				// The title is only set here when some url equals selectid. With no match,
				// curPicIndex stays 0 and the title stays unset until the page changes.
				if(picSources.selectid.equals(picSources.picSources.get(i).imgurl)){
					curPicIndex = i;
					mTitleBar.setTitle((curPicIndex + 1) + "/" + PicNums);
				}
			}
		}
		

		adapter = new PhotoPreviewAdapter(photos);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(curPicIndex);
	}

	/**
	 * Asks for confirmation, then deletes the current picture from both static lists and refreshes
	 * the grid that owns them.
	 */
	public void deletUnuploadPic(){
		Dialog asc =  new AlertDialog.Builder(PhotosPreviewActivity.this).setMessage(getResources().getString(R.string.asktoDeletePic)).setCancelable(false).setPositiveButton(getResources().getString(R.string.punch_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(OutsidePunchView.imgLocalstrs.size() > 0){
					OutsidePunchView.imgLocalstrs.remove(curPicIndex);
					OutsidePunchView.imgstrs.remove(curPicIndex);
					OutsidePunchView.refreshGridPics(curPicIndex);
					// Deleting any page but the first steps back one page, for example from index
					// 2 of 3 to index 1 of 2, and rebuilds every page from imgstrs. Deleting the
					// first page closes the activity instead.
					if(curPicIndex>0){
						curPicIndex=curPicIndex-1;
						PicNums=PicNums-1;
						photos.clear();
						for (int i = 0; i < OutsidePunchView.imgstrs.size(); i++) {
							ImageInfoObj img = new ImageInfoObj();
							img.imgurl = OutsidePunchView.imgstrs.get(i).resurl;
							PhotoPreviewView pp = new PhotoPreviewView(PhotosPreviewActivity.this);
							pp.bind(img);
							pp.setOnClickListener(photoItemClickListener);
							photos.add(pp);
						}
						viewPager.removeAllViews();
						adapter.changData(photos);
					}else{
						handler.sendEmptyMessage(2);
					}
				}else{
					handler.sendEmptyMessage(2);
				}
				// Sent on every path. It runs after the click returns, so the pager moves to the
				// new curPicIndex, or the finish message queued before it closes the activity
				// first.
				handler.sendEmptyMessage(1);
				dialog.cancel();
			}
		}).setNegativeButton(getResources().getString(R.string.punch_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).create();
		asc.show();
	}
	
	/**
	 * Tapping a page slides the title bar up or back down. isUp records which way it last moved,
	 * and setFillAfter keeps the bar where the animation ends.
	 */
	private View.OnClickListener photoItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (!isUp) {
				new AnimationUtil(getApplicationContext(), R.anim.translate_up).setInterpolator(new LinearInterpolator()).setFillAfter(true).startAnimation(mTitleBar);
				isUp = true;
			} else {
				new AnimationUtil(getApplicationContext(), R.anim.translate_down_current).setInterpolator(new LinearInterpolator()).setFillAfter(true).startAnimation(mTitleBar);
				isUp = false;
			}
		}
	};
}
