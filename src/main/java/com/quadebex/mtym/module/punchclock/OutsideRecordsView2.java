/*
 * Shows one attendance record as a card, but only when its attdtype is 1: the time, a three-column
 * photo grid and an optional address, with no reason text or voice clips. Each photo cell gets
 * this view as its TupianListener, and yulan opens PhotosPreviewActivity with the record's images
 * in read-only mode.
 */
package com.quadebex.mtym.module.punchclock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevex.AppContext;
import com.prilevex.tools.ViewExtensions;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.punchclock.listener.TupianListener;
import com.quadebex.mtym.module.punchclock.objects.AttendanceRecordObj;
import com.quadebex.mtym.module.punchclock.objects.DisplayOutsidePunchPicsData;
import com.quadebex.mtym.module.punchclock.objects.ImageInfoObj;

public class OutsideRecordsView2 extends FrameLayout implements TupianListener {
	private RelativeLayout ousideHistoricalRecords;
	private TextView recordsTime;
	private TextView outsideReason;
	private GridLayout photoGrid;
	private AttendanceRecordObj outRecs;
	private TextView recordLocation;
	public OutsideRecordsView2(Context context) {
		super(context);
		ViewExtensions.loadLayout(this, R.layout.outside_records_view2);
		init();
	}

	private void init(){
		ousideHistoricalRecords=(RelativeLayout)findViewById(R.id.ousideHistoricalRecords);
		recordsTime=(TextView)findViewById(R.id.recordsTime);
		outsideReason=(TextView)findViewById(R.id.outsideReason);
		photoGrid = (GridLayout)findViewById(R.id.imageGridLayout);
		photoGrid.setUseDefaultMargins(true);
		photoGrid.setColumnCount(3);
		recordLocation=(TextView)findViewById(R.id.recordLocation);
	}

	/**
	 * The record must be non-null, and for type 1 attdtime must be non-null.
	 */
	public void setData(AttendanceRecordObj outRecs){
		this.outRecs=outRecs;
		if(this.outRecs.attdtype==1){
			ousideHistoricalRecords.setVisibility(View.VISIBLE);
			// Characters 11 to 15 of the timestamp, for example "HH:mm" out of "yyyy-MM-dd
			// HH:mm:ss"; a shorter string throws.
			recordsTime.setText(this.outRecs.attdtime.substring(11,16));

			// The grid is emptied on every call, so rebinding the same card replaces the photo
			// cells instead of adding to them.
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
			// A null or empty address hides the location line.
			if(this.outRecs.attdaddr!=null&&!this.outRecs.attdaddr.equals("")){
				recordLocation.setVisibility(View.VISIBLE);
				recordLocation.setText(this.outRecs.attdaddr);
			}else{
				recordLocation.setVisibility(View.GONE);
			}
		}else{
			ousideHistoricalRecords.setVisibility(View.GONE);
		}
	}



	@Override
	public void uploadPic() {
	}

	/**
	 * Copies the url and id of every image of the stored record into a picture set with deletion
	 * turned off and starts the preview from the activity AppContext reports as current. It needs
	 * setData to have stored a record with a non-null image list.
	 */
	@Override
	public void yulan(String selectid) {
		DisplayOutsidePunchPicsData picSources=new DisplayOutsidePunchPicsData();
		picSources.allowDelete=false;
		picSources.selectid=selectid;
		for (int i=0;i<outRecs.imgs.size();i++){
			picSources.pic=picSources.NewPic();
			picSources.pic.imgurl = outRecs.imgs.get(i).resurl;
			picSources.pic.id = outRecs.imgs.get(i).attdresid;
			picSources.picSources.add(picSources.pic);
		}

		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, PhotosPreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("picSourcesObj", picSources);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
