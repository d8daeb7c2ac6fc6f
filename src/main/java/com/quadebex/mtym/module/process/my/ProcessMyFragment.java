/*
 * Shows the current user's created processes in a pull-to-refresh list backed by
 * ProcessMyDataSource. The MVC helper pulls pages from the data source and passes them to
 * mDataAdapter, which either resets or extends mData before the list adapter redraws. Each row
 * shows the title, status, warning icon and attachment icon, and a tap opens the detail screen.
 * The search bar opens SearchProcessMyActivity, and an OK result from any started activity reloads
 * from page 1.
 */
package com.quadebex.mtym.module.process.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.SearchView;
import com.quadebex.mtym.module.process.detail.ProcessDetailActivity;
import com.quadebex.mtym.module.process.model.bean.Process;

import java.util.ArrayList;
import java.util.List;

public class ProcessMyFragment extends BxySupportFragment {
	@BindView(R.id.search_view) SearchView searchView;
	@BindView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.list_view) ListView mListView;
	private CommonAdapter<Process> mListAdapter;
	private MVCSwipeRefreshHelper<List<Process>> mMvcHelper;

	/**
	 * The single list read by both the CommonAdapter and mDataAdapter; it is mutated in place so
	 * both see the same items.
	 */
	private List<Process> mData = new ArrayList<>();
	/**
	 * A refresh replaces the items and a load-more appends to them. The search bar is hidden while
	 * the list is empty.
	 */
	private final IDataAdapter<List<Process>> mDataAdapter = new IDataAdapter<List<Process>>() {
		@Override
		public void notifyDataChanged(List<Process> data, boolean isRefresh) {
			if(isRefresh) {
				mData.clear();
			}
			mData.addAll(data);
			// searchView can be null once the views are unbound, while a late response can still
			// arrive.
			if(searchView != null) {
				searchView.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
			}
			mListAdapter.notifyDataSetChanged();
		}

		@Override
		public List<Process> getData() {
			return mData;
		}

		@Override
		public boolean isEmpty() {
			return mData == null || mData.isEmpty();
		}
	};

	/**
	 * Creates the fragment with an empty argument Bundle; nothing is read from it here.
	 */
	public static ProcessMyFragment newInstance() {
		Bundle args = new Bundle();
		ProcessMyFragment fragment = new ProcessMyFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.fragment_process_list;
	}

	@Override
	protected void initView() {
		searchView.setOnClickListener(v -> startSearch());

		initMvcHelper();
	}

	/**
	 * Opens the search screen with a fade-in transition. The null check guards against the
	 * fragment being detached.
	 */
	private void startSearch() {
		ActivitysManager.start(getActivity(), SearchProcessMyActivity.class);
		if(getActivity() != null) {
			getActivity().overridePendingTransition(R.anim.fade_in, 0);
		}
	}

	private void initMvcHelper() {
		setIsNeedRefresh(true);
		mRefreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_orange_light,
				R.color.green, android.R.color.holo_blue_light);
		mMvcHelper = new MVCSwipeRefreshHelper<>(mRefreshLayout);
		mMvcHelper.setDataSource(new ProcessMyDataSource());
		mMvcHelper.setAdapter2(mListAdapter, mDataAdapter);
		// The adapter wraps mData itself, so notifyDataSetChanged in mDataAdapter is enough to
		// show new items.
		mListView.setAdapter(mListAdapter = new CommonAdapter<Process>(mContext, R.layout.item_process, mData) {
			@Override
			protected void convert(ViewHolder holder, Process item, int position) {
				// Stores the item on the title view so the click listener can recover it without
				// indexing into mData.
				holder.setTag(R.id.item_tv_title, item);

				// The title line is formed as dept〔year〕number号（title）; for example, parts A, B, 5
				// and T give A〔B〕5号（T）.
				holder.setText(R.id.item_tv_title, item.getTopDeptName() + "〔" + item.getYeartitle() + "〕" + item.getNumtitle() + "号（" + item.getTitle() + "）");
				holder.setText(R.id.item_tv_author, item.getContent());
				holder.setText(R.id.item_tv_time, item.getCreatetime());
				// Only C, R and F are mapped. Any other status clears the state text.
				if(item.getStatus().equals("C")) {
					holder.setText(R.id.item_tv_state, "审核中");
					holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_continue));
				} else if(item.getStatus().equals("R")) {
					holder.setText(R.id.item_tv_state, "未通过");
					holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_refuse));
				} else if(item.getStatus().equals("F")) {
					holder.setText(R.id.item_tv_state, "已通过");
					holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_finish));
				} else {
					holder.setText(R.id.item_tv_state, "");
				}
				// A warning level of "1" or "2" picks its own icon, and any other value or null
				// falls back to process_important_3. The icon is shown in every case.
				if(item.getWarningtypeLevel() != null) {
					if(item.getWarningtypeLevel().equals("1")) {
						holder.setVisible(R.id.item_iv_important, true);
						holder.setImageResource(R.id.item_iv_important, R.drawable.process_important_1);
					} else if(item.getWarningtypeLevel().equals("2")) {
						holder.setVisible(R.id.item_iv_important, true);
						holder.setImageResource(R.id.item_iv_important, R.drawable.process_important_2);
					} else {
						holder.setVisible(R.id.item_iv_important, true);
						holder.setImageResource(R.id.item_iv_important, R.drawable.process_important_3);
					}
				} else {
					holder.setVisible(R.id.item_iv_important, true);
					holder.setImageResource(R.id.item_iv_important, R.drawable.process_important_3);
				}
				// The attachment icon is shown only when the sign list has at least one entry, and
				// it is hidden again on reused rows.
				if(item.getSignList() != null && item.getSignList().size() > 0) {
					holder.setVisible(R.id.iv_file, true);
				} else {
					holder.setVisible(R.id.iv_file, false);
				}
			}
		});
		// Recovers the row's Process from the tag set in convert. It reads the tag from the row
		// view when that view is itself a TextView, and otherwise from its title view. Rows
		// without a tag are ignored.
		mListView.setOnItemClickListener((parent, view, position, id) -> {
				Process p;
				if(view instanceof TextView) {
					p = (Process) view.getTag();
				} else {
					p = (Process) ((TextView) view.findViewById(R.id.item_tv_title)).getTag();
				}
				if(p == null) {
					return;
				}
				ProcessDetailActivity.show(mContext, p.getId(), -1);
		});
	}

	@Override
	protected void initData() {
		loadData();
	}

	/**
	 * Cancels any request in flight before refreshing, so a stale page cannot land after the new
	 * first page.
	 */
	private void loadData() {
		mMvcHelper.cancel();
		mMvcHelper.refresh();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the helper once the views are gone, since its callbacks would otherwise touch
		// an unbound layout.
		mMvcHelper.destory();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any activity that returns RESULT_OK triggers a reload from page 1, whatever the request
		// code.
		if(resultCode == Activity.RESULT_OK) {
			loadData();
		}
	}
}
