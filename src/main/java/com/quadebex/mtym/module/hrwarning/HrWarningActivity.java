/*
 * Lists HR alert types with their counts in a pull-to-refresh RecyclerView and opens a detail
 * screen for the tapped type. initView builds the refresh header, the list adapter and then an
 * MVCUltraHelper that loads from HrWarningRequest. initData cancels any running load and starts a
 * refresh. Results flow through mDataAdapter into mData, which the CommonAdapter renders, and
 * onDestroy destroys the helper.
 */
package com.quadebex.mtym.module.hrwarning;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.hrwarning.bean.AlertType;
import com.quadebex.mtym.module.hrwarning.request.HrWarningRequest;
import com.quadebex.mtym.module.report.view.DividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HrWarningActivity extends BxySwipeBackActivity {

  /**
   * Shared with mAdapter by reference. It is only cleared and refilled, never reassigned, so the
   * adapter keeps seeing the current rows.
   */
  private List<AlertType> mData = new ArrayList<>();
  private CommonAdapter<AlertType> mAdapter;
  private MVCUltraHelper<List<AlertType>> mMvcHelper;
  private HrWarningRequest mRequest;
  @BindView(R.id.mTitleBar) TitleBar mTitleBar;
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  @BindView(R.id.ultra_refresh_view) PtrClassicFrameLayout mUltraRefreshView;

  public static void show(Object o) {
    ActivitysManager.startObject(o, HrWarningActivity.class);
  }

  @Override protected void initView() {
    initTitleBar();
    setMsgToRead("HR_ALERT");

    CommonHeader commonHeader = new CommonHeader(mContext);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the full width and is as tall
    // as its content.
    PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(-1, -2);
    commonHeader.setLayoutParams(lp);
    commonHeader.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
    mUltraRefreshView.setHeaderView(commonHeader);
    // Registered as a UI handler as well as set as the header, so it receives the pull and refresh
    // state changes it draws.
    mUltraRefreshView.addPtrUIHandler(commonHeader);
    mUltraRefreshView.setLoadingMinTime(800);
    // With false, a refresh starts when the user releases past the trigger point, not as soon as
    // that point is reached. The 800 ms minimum keeps the loading header visible even when the
    // response is fast.
    mUltraRefreshView.setPullToRefresh(false);

    // The adapter must exist before initMvcHelper, which hands it to the helper.
    initRecyclerView();
    initMvcHelper();
  }

  @Override protected void initData() {
    super.initData();
    // Relies on initView having created mMvcHelper. Cancelling first keeps an earlier load from
    // landing after this refresh.
    mMvcHelper.cancel();
    mMvcHelper.refresh();
  }

  private void initTitleBar() {
    mTitleBar.setTitle(getString(R.string.alert_hints));
    mTitleBar.setLeftClickListener(v -> finish());
    mTitleBar.setRightIcon(R.drawable.title_help);
    mTitleBar.setRightClickListener(v -> UIHelper.showHelp(mContext, "HR_ALERT"));
  }

  private void initRecyclerView() {
    mAdapter = new CommonAdapter<AlertType>(mContext, R.layout.hr_warning_item, mData) {
      @Override
      protected void convert(ViewHolder holder, AlertType alertType, int position) {
        holder.setText(R.id.item_tv_title, alertType.getTypename());
        holder.setText(R.id.item_tv_number, alertType.getCount() + "");
      }
    };
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Position indexes the adapter's list, so the tapped row's type name and code go to the
        // detail screen as the typeName and typeCode extras.
        AlertType alertType = mAdapter.getDatas().get(position);
        String code = alertType.getTypecode();
        String name = alertType.getTypename();
        Bundle bundle = new Bundle();
        bundle.putString("typeName", name);
        bundle.putString("typeCode", code);
        ActivitysManager.start(HrWarningActivity.this, HrWarningDetailActivity.class, bundle);
      }

      @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
      }
    });
  }

  private final IDataAdapter<List<AlertType>> mDataAdapter = new IDataAdapter<List<AlertType>>() {
    @Override public void notifyDataChanged(List<AlertType> data, boolean isRefresh) {
      // Every load replaces the whole list whether or not it is a refresh, because isRefresh is
      // ignored.
      mData.clear();
      mData.addAll(data);
      mAdapter.notifyDataSetChanged();
    }

    @Override public List<AlertType> getData() {
      return mData;
    }

    @Override public boolean isEmpty() {
      return mData == null || mData.isEmpty();
    }
  };

  private void initMvcHelper() {
    mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
    mRequest = new HrWarningRequest();
    mMvcHelper.setDataSource(mRequest);
    mMvcHelper.setAdapter2(mAdapter, mDataAdapter, null);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    mMvcHelper.destory();
  }

  @Override protected int getContentView() {
    return R.layout.hr_warning_activity;
  }
}
