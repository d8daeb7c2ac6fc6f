/*
 * Shows one attendance record as a card, but only when its attdtype is 2: the time, an optional
 * reason text, a three-column grid of photo cells, a list of voice boxes and an optional address.
 * setData fills every part from the record and rebuilds the grid and voice list each time. Each
 * photo cell gets this view as its TupianListener, and a call to yulan opens PhotosPreviewActivity
 * with all of the record's images in read-only mode. The static view field holds the voice box
 * built most recently, and the attach and detach hooks keep it pointing at a box in a card that is
 * on screen.
 */
package com.quadebex.mtym.module.punchclock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevex.AppContext;
import com.prilevex.tools.ViewExtensions;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.punchclock.listener.TupianListener;
import com.quadebex.mtym.module.punchclock.objects.AttendanceRecordObj;
import com.quadebex.mtym.module.punchclock.objects.DisplayOutsidePunchPicsData;
import com.quadebex.mtym.module.punchclock.objects.ImageInfoObj;
import com.quadebex.mtym.module.punchclock.objects.SoundOperation;

public class OutsideRecordsView extends FrameLayout implements TupianListener{
	private RelativeLayout ousideHistoricalRecords;
	private TextView recordsTime;
	private TextView outsideReason;
	private RelativeLayout outsideReasonLayout;
	private LinearLayout voiceLinearLayout;
	/**
	 * This field is static, so it holds the voice box most recently built by any attached instance
	 * of this class. It is overwritten once for each sound.
	 */
	public static VoiceLayoutBox view;
	private GridLayout photoGrid;
	private AttendanceRecordObj outRecs;
	private TextView recordLocation;
	public OutsideRecordsView(Context context) {
		super(context);
		ViewExtensions.loadLayout(this, R.layout.outside_records_view);
		init();
	}

	private void init(){
		ousideHistoricalRecords=(RelativeLayout)findViewById(R.id.ousideHistoricalRecords);
		recordsTime=(TextView)findViewById(R.id.recordsTime);
		outsideReason=(TextView)findViewById(R.id.outsideReason);
		outsideReasonLayout=(RelativeLayout)findViewById(R.id.outsideReasonLayout);
		voiceLinearLayout=(LinearLayout)findViewById(R.id.voiceLinearLayout);
		photoGrid = (GridLayout)findViewById(R.id.imageGridLayout);
		photoGrid.setUseDefaultMargins(true);
		photoGrid.setColumnCount(3);
		recordLocation=(TextView)findViewById(R.id.recordLocation);
	}
	
	/**
	 * On reattach, points the shared field back at the last voice box in this card. With no voice
	 * boxes, or a last child of another type, the field keeps whatever it held.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		int count = voiceLinearLayout.getChildCount();
		if (count > 0 && voiceLinearLayout.getChildAt(count - 1) instanceof VoiceLayoutBox) {
			view = (VoiceLayoutBox) voiceLinearLayout.getChildAt(count - 1);
		}
	}

	/**
	 * Clears the shared field only when the box it holds sits in this card's voice list, so
	 * detaching one card leaves a box owned by another attached card in place.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (view != null && view.getParent() == voiceLinearLayout) {
			view = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void uploadPic() {
	}
	
	/**
	 * Collects every image of the stored record into a read-only picture set and passes it,
	 * serialized under "picSourcesObj", to PhotosPreviewActivity, which uses selectid to choose
	 * the first page.
	 */
	@Override
	public void yulan(String selectid) {
		DisplayOutsidePunchPicsData picSources=new DisplayOutsidePunchPicsData();
		picSources.allowDelete=false;
		picSources.selectid=selectid;
		// Needs setData to have run with a non-null image list; grid cells, the usual source of
		// this call, are only created when that list is non-empty.
		for (int i=0;i<outRecs.imgs.size();i++){
			picSources.pic=picSources.NewPic();
			picSources.pic.imgurl = outRecs.imgs.get(i).resurl;
			picSources.pic.id = outRecs.imgs.get(i).attdresid;
			picSources.picSources.add(picSources.pic);
		}

		// Launches from whichever activity AppContext reports as current, not from this view's own
		// context.
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, PhotosPreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("picSourcesObj", picSources);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	/**
	 * The record must be non-null, and for type 2 both attdtime and content must be non-null as
	 * well.
	 */
	public void setData(AttendanceRecordObj outRecs){
		this.outRecs=outRecs;
		if(this.outRecs.attdtype==2){
			ousideHistoricalRecords.setVisibility(View.VISIBLE);
			// Keeps characters 11 to 15, so a value in the form "yyyy-MM-dd HH:mm:ss" shows as
			// "HH:mm"; a string shorter than 16 characters throws.
			recordsTime.setText(this.outRecs.attdtime.substring(11,16));
			if(!this.outRecs.content.equals("")){
				// Turns each literal two-character "/n" in the stored text into a real line break.
				String s=this.outRecs.content.replaceAll("/n", "\n");
				outsideReasonLayout.setVisibility(View.VISIBLE);
				outsideReason.setText(s);
			}else{
				outsideReasonLayout.setVisibility(View.GONE);
			}

			// Clearing before hiding or refilling makes repeated setData calls on the same card
			// replace the grid rather than append to it.
			if(this.outRecs.imgs==null||this.outRecs.imgs.size()==0){
				photoGrid.removeAllViews();
				photoGrid.setVisibility(View.GONE);
			}else{
				photoGrid.setVisibility(View.VISIBLE);
				photoGrid.removeAllViews();
				for(int i=0;i<this.outRecs.imgs.size();i++) {
					photoGridView pv = new photoGridView(getContext());
					ImageInfoObj img = new ImageInfoObj();
					img.id=this.outRecs.imgs.get(i).attdresid;
					img.imgurl=this.outRecs.imgs.get(i).resurl;
					img.name=this.outRecs.imgs.get(i).resname;
					pv.setImgObj(img);
					pv.setListener(this);
					photoGrid.addView(pv);
				}
			}
			if(this.outRecs.sounds==null||this.outRecs.sounds.size()==0){
				voiceLinearLayout.removeAllViews();
				voiceLinearLayout.setVisibility(View.GONE);
			}else{
				voiceLinearLayout.setVisibility(View.VISIBLE);
				voiceLinearLayout.removeAllViews();
				for(int i=0;i<this.outRecs.sounds.size();i++) {
					SoundOperation tool = new SoundOperation();
					// Reassigns the static field for every sound, so after the loop it holds the
					// last box in this list.
					view = new VoiceLayoutBox(getContext());
					tool.bCanDelete=false;
					// The number is stored as text, so a spendtime of 12 becomes "12".
					tool.duration=this.outRecs.sounds.get(i).spendtime+ "";
					tool.remoteUrl=this.outRecs.sounds.get(i).resurl;
					tool.localUrl="";
					tool.restype=this.outRecs.sounds.get(i).restype;
					tool.id=this.outRecs.sounds.get(i).attdresid;
					tool.attdid=this.outRecs.sounds.get(i).attdid;
					tool.name = this.outRecs.sounds.get(i).resname;
					view.setData(tool);
					voiceLinearLayout.addView(view);
				}
			}


			// A null or empty address hides the location line.
			if(this.outRecs.attdaddr!=null&&!this.outRecs.attdaddr.equals("")){
				recordLocation.setVisibility(View.VISIBLE);
				recordLocation.setText(this.outRecs.attdaddr);
			}else{
				recordLocation.setVisibility(View.GONE);
			}
		}else{
			// Any other type hides the whole card; the other child views keep whatever an earlier
			// setData left in them.
			ousideHistoricalRecords.setVisibility(View.GONE);
		}
	}
}
