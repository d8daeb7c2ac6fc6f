/*
 * Turns each Approval into a list row: newView inflates the item layout and records the context,
 * then bindView fills in the title, the applicant line, the time and a status icon. bindView uses
 * the context stored by newView, so a row must be created before it is bound.
 */
package com.quadebex.mtym.module.approval.not;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.module.approval.model.bean.Approval;

public class MyAdapter extends ArrayAdapter<Approval>{

	/**
	 * Set only in newView; bindView reads it for the applicant prefix string.
	 */
	private Context context;

	public MyAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View newView(Context context, Approval data, ViewGroup parent,
						int position) {
		this.context = context;
		// The row is inflated without a parent, so no parent layout parameters are applied to it.
		return LayoutInflater.from(context).inflate(R.layout.approval_item, null);
	}

	@Override
	public void bindView(View view, int position, Approval data) {
		// A null view or record leaves the row untouched.
		if(view == null || data == null) {
			return;
		}
		// An empty field is written as an empty string rather than skipped, so a reused row never
		// keeps text from another record.
		if(!TextUtils.isEmpty(data.flowname)) {
			((TextView)view.findViewById(R.id.view_approval_item_title)).setText(data.flowname);
		}else {
			((TextView)view.findViewById(R.id.view_approval_item_title)).setText("");
		}

		// The applicant name is shown after the localized prefix, for example the prefix followed
		// by the creator's name.
		if(!TextUtils.isEmpty(data.createname)) {
			((TextView)view.findViewById(R.id.view_approval_item_name)).setText(context.getString(R.string.apply_name) + data.createname);
		}else {
			((TextView)view.findViewById(R.id.view_approval_item_name)).setText("");
		}
		if(!TextUtils.isEmpty(data.time)) {
			((TextView)view.findViewById(R.id.image_approval_item_time)).setText(data.time);
		}else {
			((TextView)view.findViewById(R.id.image_approval_item_time)).setText("");
		}
		// Status 1 and status 2 each get their own icon; 3, 4 and every other value share a third
		// icon.
		if(data.status == 1){
			((ImageView)view.findViewById(R.id.image_approval_item_reddot)).setImageResource(R.drawable.ico_through_small);
		}else if(data.status == 2){
			((ImageView)view.findViewById(R.id.image_approval_item_reddot)).setImageResource(R.drawable.ico_nothrough_small);
		}else if(data.status == 3){
			((ImageView)view.findViewById(R.id.image_approval_item_reddot)).setImageResource(R.drawable.ico_through_small_);
		}else if(data.status == 4){
			((ImageView)view.findViewById(R.id.image_approval_item_reddot)).setImageResource(R.drawable.ico_through_small_);
		}else {
			((ImageView)view.findViewById(R.id.image_approval_item_reddot)).setImageResource(R.drawable.ico_through_small_);
		}
	}

}
