/*
 * Shows each DssAttention as a row with its monitor path as title and its monitor name below. The
 * list is supplied only by notifyDataSetChanged(List), which keeps the same list object, so
 * changes the activity makes appear after the matching notify call.
 */
package com.quadebex.mtym.module.hkdss.edit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.hkdss.been.DssAttention;

import java.util.List;

public class HKDssEditAdapter extends RecyclerView.Adapter<HKDssEditAdapter.MyViewHolder> {
	private LayoutInflater mInflater;
	private List<DssAttention> list;


	public HKDssEditAdapter(Context context) {
		mInflater = LayoutInflater.from(context);

	}


	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(mInflater.inflate(R.layout.dss_item_edit, parent, false));
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// getItemCount and this bind read the list as given, so both need
		// notifyDataSetChanged(List) to have run first.
		holder.setData(list.get(position));
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public void notifyDataSetChanged(List<DssAttention> data) {
		list = data;
		super.notifyDataSetChanged();
	}


	static class MyViewHolder extends RecyclerView.ViewHolder {
		private TextView tv_title;
		private TextView tv_name;

		public MyViewHolder(View itemView) {
			super(itemView);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
		}

		/**
		 * Text is set fresh on every bind, so a recycled row never keeps the previous item's
		 * values.
		 */
		public void setData(DssAttention mData) {
			tv_title.setText(mData.getMonitorPath());
			tv_name.setText(mData.getMonitorName());
		}
	}

}
