/*
 * Fills rows for meeting-room search results from SearchMeetingbean items, using the meeting-room
 * row layout but showing only the name and type.
 */
package com.quadebex.mtym.module.metting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.model.bean.SearchMeetingbean;

public class SearchAdapter extends	ArrayAdapter<SearchMeetingbean> {

	public SearchAdapter(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, final SearchMeetingbean t, ViewGroup parent, final int position) {
		return LayoutInflater.from(context).inflate(R.layout.activity_canjia_me, null);
	}

	@Override
	public void bindView(View view, int position, SearchMeetingbean t) {
		if (view==null||t==null) {
			return;
		}
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView name_next = (TextView) view.findViewById(R.id.name_next);
		TextView zhuangtai=(TextView)view.findViewById(R.id.zhuangtai);
		ImageView hongdian = (ImageView) view.findViewById(R.id.hongdian);
		
		// Both the status text and the red dot are hidden on every bind, since this adapter sets
		// neither.
		zhuangtai.setVisibility(View.GONE);
		hongdian.setVisibility(View.GONE);
		
		//会议室名称
		if (!TextUtils.isEmpty(t.name)) {
			// An empty name or type leaves that view's current text in place.
			name.setText(t.name);
		}
		//会议室类型
		if (!TextUtils.isEmpty(t.typename)) {
			name_next.setText(t.typename);
		}
		
	}

}
