/*
 * Builds a banner header: a pager over InfoByTypeData items, a title line and one dot indicator
 * per item. mRunnable reposts itself every 4000 ms, advances currentItem with wrap-around, and
 * sends that index as the message code to viewHandler. viewHandler then moves the pager and
 * updates the title. A page selection, whether from the timer or a swipe, updates the title and
 * highlights the matching dot. The timer is restarted on attach, and every pending callback and
 * message is dropped on detach. The data list must be non-empty, because initView reads item 0.
 */
package com.quadebex.mtym.module.information.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.InfoByTypeData;
import com.quadebex.mtym.module.information.adapter.Information_itemAdapter;

import java.util.ArrayList;

public class InformationHeadView extends LinearLayout {

	/**
	 * 当前轮播页
	 */
	private int currentItem = 0;
	private ImageView navigationpoint_img;
	/**
	 * 存放图片的点view的数组
	 */
	private ImageView[] imageViews;
	private Context mContext;
	/**
	 * 轮播数据
	 */
	private ArrayList<InfoByTypeData> mBanner = new ArrayList<InfoByTypeData>();
	/**
	 * 轮播图控件
	 */
	private MyViewPager myViewPager;
	/**
	 * 轮播条目标题
	 */
	private TextView Tx_title;
	/**
	 * 轮播图控件的点
	 */
	private ViewGroup viewGroup;

	/**
	 * The list is kept by reference and must contain at least one item.
	 */
	public InformationHeadView(Context context, ArrayList<InfoByTypeData> data) {
		super(context);
		this.mContext = context;
		this.mBanner = data;
		initView();
	}

	/**
	 * 实例化控件
	 */
	@SuppressWarnings({ "deprecation" })
	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundResource(android.R.color.white);
		// AbsListView parameters let the header sit inside a list view.
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
		LayoutInflater.from(mContext).inflate(R.layout.view_information_item_viewpager, this);
		myViewPager = (MyViewPager) this.findViewById(R.id.myViewPager);
		viewGroup = (ViewGroup) this.findViewById(R.id.viewGroup);
		Tx_title = (TextView) this.findViewById(R.id.Tx_title);

		Information_itemAdapter mViewPagerAdapter = new Information_itemAdapter(mContext, mBanner);

		myViewPager.setAdapter(mViewPagerAdapter);
		initNavigationpoint();
		myViewPager.setOnPageChangeListener(new BannerPageChangeListener());
		myViewPager.setCurrentItem(currentItem);
		Tx_title.setText(mBanner.get(currentItem).title);
		// Removing before posting keeps repeated setup from running two timers at once.
		viewHandler.removeCallbacks(mRunnable);
		viewHandler.postDelayed(mRunnable, 4000);
	}

	/**
	 * 导航点
	 */
	@SuppressWarnings("deprecation")
	private void initNavigationpoint() {
		// One 15×15 px dot per item, spaced 15 px apart; only the first starts as selected.
		imageViews = new ImageView[mBanner.size()];
		viewGroup.removeAllViews();
		for (int i = 0; i < mBanner.size(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(15, 0, 0, 0);
			navigationpoint_img = new ImageView(mContext);
			navigationpoint_img.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
			imageViews[i] = navigationpoint_img;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.banner_selected);// 设置底部小点选中状态
			} else {
				imageViews[i].setBackgroundResource(R.drawable.banner_select);// 设置底部小点未选中状态
			}
			viewGroup.addView(imageViews[i], lp);
		}
	}

	/**
	 * 轮播控件监听事件
	 */
	private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Indexes beyond the data are ignored; inside that range, arg0 % length equals arg0.
			if (arg0 < mBanner.size()) {
				Tx_title.setText(mBanner.get(arg0).title);
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[arg0 % imageViews.length]
							.setBackgroundResource(R.drawable.banner_selected);
					if (arg0 % imageViews.length != i) {
						imageViews[i]
								.setBackgroundResource(R.drawable.banner_select);
					}
				}
			}
		}
	}

	/**
	 * 轮播图的轮询
	 */
	private Runnable mRunnable = new Runnable() {
		public void run() {
			// Reposting first keeps the 4 s cycle going even though this run only sends a message.
			viewHandler.postDelayed(mRunnable, 4000);// 没隔4s发送一次
			// 定义消息索引
			++currentItem;
			if (currentItem == mBanner.size()) {
				currentItem = 0;
			}
			viewHandler.sendEmptyMessage(currentItem);
		}
	};
	/**
	 * 利用handler来传递消息
	 */
	@SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Guards against an index that is out of range for the current list.
			if (msg.what < mBanner.size()) {
				myViewPager.setCurrentItem(msg.what);
				Tx_title.setText(mBanner.get(msg.what).title);
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Cleared first, so that attaching again never leaves two timers running.
		viewHandler.removeCallbacks(mRunnable);
		viewHandler.postDelayed(mRunnable, 4000);
	}

	@Override
	protected void onDetachedFromWindow() {
		// A null token removes both the pending runnable and any queued index messages.
		viewHandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

}
