/*
 * Fills rows for a list of meeting rooms from MeetingRoomsbean items. The room name and type come
 * from the nested meetingroom object, and a red dot appears when the item's markPoint count is
 * non-zero. The status text in the row layout is always hidden here.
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
import com.quadebex.mtym.model.bean.MeetingRoomsbean;

public class MeetListsAdapter extends ArrayAdapter<MeetingRoomsbean> {

	public MeetListsAdapter(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, final MeetingRoomsbean t, ViewGroup parent, final int position) {
		return LayoutInflater.from(context).inflate(R.layout.activity_canjia_me, null);
	}

	@Override
	public void bindView(View view, int position, MeetingRoomsbean t) {
		if (view==null||t==null) {
			return;
		}
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView name_next = (TextView) view.findViewById(R.id.name_next);
		TextView zhuangtai=(TextView)view.findViewById(R.id.zhuangtai);
		ImageView hongdian = (ImageView) view.findViewById(R.id.hongdian);
		
		// Hidden on every bind because this adapter never shows a status.
		zhuangtai.setVisibility(View.GONE);
		//会议室名称
		if (!TextUtils.isEmpty(t.meetingroom.name)) {
			name.setText(t.meetingroom.name);
		}
		//会议室类型
		if (!TextUtils.isEmpty(t.meetingroom.typename)) {
			name_next.setText(t.meetingroom.typename);
		}
		//条目上的小红点
		//会议条数
		if (!TextUtils.isEmpty(t.markPoint+"")) {
			//根据条数来决定小红点是否显示
			if (t.markPoint!=0) {
				// A non-zero markPoint, such as 2, shows the dot and 0 hides it, so each bind sets
				// the dot one way or the other.
				hongdian.setVisibility(View.VISIBLE);
			}else {
				hongdian.setVisibility(View.GONE);
			}
		}
	}

}
