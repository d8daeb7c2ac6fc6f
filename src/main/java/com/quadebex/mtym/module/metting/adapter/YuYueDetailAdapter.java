/*
 * Fills rows for booking details from DaiQueRenBean items, showing the creator, title, time span
 * and a status image. A non-zero deleteflag shows the cancelled image; otherwise status 1, 0 or 2
 * picks its own image. A listener can be stored through setDaiQueRenListener, and its only method,
 * tiaozhuan, takes a row position.
 */
package com.quadebex.mtym.module.metting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.model.bean.DaiQueRenBean;

public class YuYueDetailAdapter extends ArrayAdapter<DaiQueRenBean> {

	private DaiQueRenListener daiquerenlistener;

	public YuYueDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, final DaiQueRenBean t, ViewGroup parent, final int position) {
		return LayoutInflater.from(context).inflate(R.layout.activity_yuyuexiangqing, null);
	}

	@Override
	public void bindView(View view, final int position, DaiQueRenBean t) {
		if (view == null || t == null) {
			return;
		}

		TextView faqiren = (TextView) view.findViewById(R.id.faqiren);//发起人
		TextView zhuti = (TextView) view.findViewById(R.id.zhuti);//主题
		TextView time = (TextView) view.findViewById(R.id.time);//时间
		 ImageView zhuangtai = (ImageView) view.findViewById(R.id.zhuangtai);//状态
		RelativeLayout daiqueren_item_layout = (RelativeLayout) view.findViewById(R.id.daiqueren_item_layout);

	
		// 发起人
		if (!TextUtils.isEmpty(t.createrName)) {
			faqiren.setText(t.createrName);
		}
		// 主题
		if (!TextUtils.isEmpty(t.meetingtitle)) {
			zhuti.setText(t.meetingtitle);
		}
		// 时间
		if (!TextUtils.isEmpty(t.starttime)) {
			// Only the start time is checked; the end time is appended as it is, for example 09:00
			// ~ 10:00.
			time.setText(t.starttime +" ~ "+t.endtime);
		}
		// 状态
		if (!TextUtils.isEmpty(t.deleteflag+"")&&!TextUtils.isEmpty(t.status+"")) {
			// When deleteflag is 0, statuses other than 0, 1 and 2 leave the image unchanged. Any
			// other deleteflag shows the cancelled image whatever the status is.
			if (t.deleteflag==0) {
				if (t.status==1) {
					zhuangtai.setImageResource(R.drawable.meting_suc);
				}
				if (t.status==0) {
					zhuangtai.setImageResource(R.drawable.meting_now);
				}
				if (t.status==2) {
					zhuangtai.setImageResource(R.drawable.meting_ing);
				}
			}else {
				zhuangtai.setImageResource(R.drawable.meting_no);
			}
		}
	}

	public interface DaiQueRenListener {
		void tiaozhuan(int position);

	}

	public void setDaiQueRenListener(DaiQueRenListener daiquerenlistener) {
		this.daiquerenlistener = daiquerenlistener;
	}
}
