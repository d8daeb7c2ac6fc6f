/*
 * Fills rows for meetings the user takes part in from SettingList items, showing the room name,
 * meeting title and a coloured status label with a red dot. A non-zero deleteflag marks the row
 * cancelled in gray. Otherwise status 1, 2, 3 or 0 picks the label and its colour, and only status
 * 1 shows the dot. The helper defaultColor keeps the label's starting colours so a row can return
 * to them.
 */
package com.quadebex.mtym.module.metting.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.model.bean.SettingList;

public class MyCanJiaAdapter extends ArrayAdapter<SettingList> {

	public MyCanJiaAdapter(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, final SettingList t, ViewGroup parent, final int position) {
		return LayoutInflater.from(context).inflate(R.layout.frgment_canjia_me, null);
	}

	@Override
	public void bindView(View view, int position, SettingList t) {
		if (view==null||t==null) {
			return;
		}
		TextView name = (TextView) view.findViewById(R.id.name);//会议室名称
		TextView name_next = (TextView) view.findViewById(R.id.name_next);//会议名称
		ImageView hongdian=(ImageView)view.findViewById(R.id.hongdian);//小红点
		TextView zhuangtai = (TextView) view.findViewById(R.id.zhuangtai);//状态
		// This is read before any setTextColor call below, so on a view's first bind it captures
		// the colours the layout gave the label.
		ColorStateList defaultColor = defaultColor(zhuangtai);
		
		// 会议室名称
		if (!TextUtils.isEmpty(t.roomname)) {
			name.setText(t.roomname);
		}
		// 会议名称
		if (!TextUtils.isEmpty(t.meetingtitle)) {
			name_next.setText(t.meetingtitle);
		}
		//会议状态
		if (!TextUtils.isEmpty(t.deleteflag+"")) {
			if (t.deleteflag==0) {
				if (!TextUtils.isEmpty(t.status+"")) {
					if (t.status==1) {
						zhuangtai.setText("未开始");
						zhuangtai.setTextColor(Color.parseColor("#A1D27A"));
						//说明待开会
						hongdian.setVisibility(View.VISIBLE);
					}
					if (t.status==2) {
						hongdian.setVisibility(View.GONE);
						zhuangtai.setTextColor(Color.parseColor("#F6DC92"));
						zhuangtai.setText("进行中");
					}
					// Statuses 3 and 0 use the layout's default text colour.
					// Statuses outside 0 to 3 change nothing.
					if (t.status==3) {
						hongdian.setVisibility(View.GONE);
						zhuangtai.setTextColor(defaultColor);
						zhuangtai.setText("已结束");
					}
					if (t.status==0) {
						hongdian.setVisibility(View.GONE);
						zhuangtai.setTextColor(defaultColor);
						zhuangtai.setText("未确认");
					}
				}
			}else {
				zhuangtai.setText("已取消");
				hongdian.setVisibility(View.GONE);
				zhuangtai.setTextColor(Color.GRAY);
			}
		}
		
	}

	/**
	 * Stores the colours in the view's tag under the R.id.zhuangtai key on the first call and
	 * returns the stored value on later calls. A label already turned green, yellow or gray can
	 * therefore still be reset to its original colours.
	 */
	private static ColorStateList defaultColor(TextView v) {
		Object c = v.getTag(R.id.zhuangtai);
		if (c == null) {
			c = v.getTextColors();
			v.setTag(R.id.zhuangtai, c);
		}
		return (ColorStateList) c;
	}

}
