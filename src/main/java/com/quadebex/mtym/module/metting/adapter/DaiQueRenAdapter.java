/*
 * Fills rows for a list of DaiQueRenBean items, each showing the creator, title and time span,
 * with a cancel control that is shown or hidden by status. newView inflates the row layout, and
 * bindView fills it and wires two click handlers that report the row position to a listener set
 * through setDaiQueRenListener. With no listener set, clicks do nothing.
 */
package com.quadebex.mtym.module.metting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.model.bean.DaiQueRenBean;

public class DaiQueRenAdapter extends ArrayAdapter<DaiQueRenBean> {

	/**
	 * Both click handlers read this field when the click happens, so a listener set after binding
	 * still receives clicks.
	 */
	private DaiQueRenListener daiquerenlistener;
	public TextView quxiao;

	public DaiQueRenAdapter(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, final DaiQueRenBean t, ViewGroup parent, final int position) {
		return LayoutInflater.from(context).inflate(R.layout.activity_daiqueren_item, null);
	}

	@Override
	public void bindView(View view, final int position, DaiQueRenBean t) {
		if (view == null || t == null) {
			return;
		}

		TextView faqiren = (TextView) view.findViewById(R.id.faqiren);
		TextView zhuti = (TextView) view.findViewById(R.id.zhuti);
		TextView time = (TextView) view.findViewById(R.id.time);
		 quxiao = (TextView) view.findViewById(R.id.quxiao);

		RelativeLayout daiqueren_item_layout = (RelativeLayout) view.findViewById(R.id.daiqueren_item_layout);// 条目跳转

		// 条目跳转
		daiqueren_item_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (daiquerenlistener != null) {
					// Passes the position this row was bound with, so the listener looks up the
					// item itself.
					daiquerenlistener.tiaozhuan(position);
				}
			}
		});
		// 取消会议
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (daiquerenlistener != null) {
					daiquerenlistener.quxiao(position);
				}
			}
		});
		// 发起人
		if (!TextUtils.isEmpty(t.createrName)) {
			faqiren.setText(t.createrName);
		}
		// 主题
		if (!TextUtils.isEmpty(t.meetingtitle)) {
			zhuti.setText(t.meetingtitle);
		}
		// 时间
		if (!TextUtils.isEmpty(t.starttime) && !TextUtils.isEmpty(t.endtime)) {
			// The time is shown only when both ends exist, joined as start - end, for example
			// 09:00 - 10:00; otherwise the view keeps its current text.
			time.setText(t.starttime + " - " + t.endtime);
		}
		// 状态
		if (!TextUtils.isEmpty(t.status + "")) {
			// Status 1 shows the cancel control and status 0 hides it; any other status leaves its
			// visibility as it was.
			if (t.status == 1) {
				quxiao.setVisibility(View.VISIBLE);
			}
			if (t.status == 0) {
				quxiao.setVisibility(View.GONE);
			}
		}

	}

	public interface DaiQueRenListener {
		void tiaozhuan(int position);

		void quxiao(int position);
	}

	public void setDaiQueRenListener(DaiQueRenListener daiquerenlistener) {
		this.daiquerenlistener = daiquerenlistener;
	}
}
