/*
 * Shows the user's outside attendance records in a sticky-header list that loads in pages of count
 * records and supports pull-to-refresh and load-more. start is the shared paging cursor: a refresh
 * resets it to 0, and each applied reply moves it forward by count. A reply is applied only if
 * start still equals the offset the request was sent with. The first page replaces
 * outsideRecordsList and later pages append to it, and the adapter is refreshed with that same
 * list each time. A floating year and month label tracks the current sticky header, as on the
 * normal-record page.
 */
package com.quadebex.mtym.module.attendance.history;

import android.Manifest;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.punchclock.adpter.StickyRecordsListAdapter;
import com.quadebex.mtym.module.punchclock.objects.AttendanceRecordData;
import com.quadebex.mtym.module.punchclock.objects.getAttendanceRecords;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The type Outside history fragment.
 */
public class OutsideHistoryFragment extends BxySupportFragment {
  /**
   * The Current month.
   */
  @BindView(R.id.CurrentMonth)
  TextView CurrentMonth;
  /**
   * The Current year.
   */
  @BindView(R.id.CurrentYear)
  TextView CurrentYear;
  /**
   * The M iv no data.
   */
  @BindView(R.id.nodataImageView)
  ImageView mIvNoData;
  /**
   * The Xrefreshview.
   */
  @BindView(R.id.xRefreshview)
  XRefreshView xRefreshView;
  /**
   * The M progress dialog.
   */
  @BindView(R.id.progress_dialog)
  ProgressDialog mProgressDialog;
  /**
   * The Lv records.
   */
  @BindView(R.id.lvOutsideRecords)
  StickyListHeadersListView lvOutsideRecords;
  /**
   * The Date tag.
   */
  @BindView(R.id.date_tag)
  RelativeLayout date_tag;
  private StickyRecordsListAdapter outsideRecordsAdapter;
  /**
   * The same instance is handed to the adapter, and replies modify it in place.
   */
  private ArrayList<AttendanceRecordData> outsideRecordsList = new ArrayList<>();
  private String[] months = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
  /**
   * The Start.
   */
  int start = 0;
  /**
   * The Count.
   */
  int count = 20;


  /**
   * New instance outside history fragment.
   *
   * @return the outside history fragment
   */
  public static OutsideHistoryFragment newInstance() {
    return new OutsideHistoryFragment();
  }


  @Override
  public void initView() {
    setIsNeedRefresh(true);
    mProgressDialog.setMessage(getResources().getString(R.string.loading));
    xRefreshView.setPullRefreshEnable(true);
    xRefreshView.setPullLoadEnable(true);
    xRefreshView.setMoveHeadWhenDisablePullRefresh(true);
    xRefreshView.setAutoRefresh(true);
//    为xRefreshView加个监听
    xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
      @Override
      public void onRefresh() {
      }

      @Override
      public void onLoadMore(boolean isSilence) {
        // Requests the page at the current start; that reply appends to the list instead of
        // replacing it.
        loadData();
        xRefreshView.stopLoadMore();
      }

      @Override
      public void onRelease(float direction) {

      }

      @Override
      public void onHeaderMove(double headerMovePercent, int offsetY) {

      }

      //            这个看名字就明白了，监听下拉刷新事件的
      @Override
      public void onRefresh(boolean isPullDown) {
        // Resetting start to 0 makes the next reply replace the list. It also makes a pending
        // load-more reply for a later offset fail the stale check, so that reply is dropped.
        start = 0;
        loadData();
        xRefreshView.stopRefresh();
      }
    });
    date_tag.bringToFront();
    outsideRecordsAdapter = new StickyRecordsListAdapter(mContext, true, outsideRecordsList);
    lvOutsideRecords.setAdapter(outsideRecordsAdapter);
    lvOutsideRecords.setDrawingListUnderStickyHeader(true);
    lvOutsideRecords.setAreHeadersSticky(true);
    // Follows the same one-based header rule as showMonthLabel: id 0 would index -1, so it is
    // skipped.
    lvOutsideRecords.setOnStickyHeaderChangedListener(((l, header, itemPosition, headerId) -> {
      if (headerId > 0) {
        showMonthLabel(headerId, outsideRecordsList);
      }
    }));
    // Requests audio recording and external storage permissions with a rationale message; both
    // result callbacks are empty, so the outcome does not change anything on this page.
    PermissionUtils.requestPermission(mContext,
            "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则无法录音说话！", new PermissionListener() {
              @Override
              public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

              }

              @Override
              public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

              }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

  }

  /**
   * Show month label.
   *
   * @param headerId           the header id
   * @param outsideRecordsList the outside records list
   */
  private void showMonthLabel(long headerId, ArrayList<AttendanceRecordData> outsideRecordsList) {
    // headerId - 1 picks the record. Characters 0 to 3 of its datetime are shown as the year, and
    // characters 5 to 6 choose the month name, so "11" shows months[10]. Shorter text, or
    // non-digits in those places, throw.
    if (!date_tag.isShown()) {
      date_tag.setVisibility(View.VISIBLE);
    }
    String month = outsideRecordsList.get((int) headerId - 1).datetime;
    int monthValue = Integer.valueOf(month.substring(5, 7));
    if (monthValue < 1 || monthValue > 12) {
      return;
    } else {
      CurrentMonth.setText(months[monthValue - 1]);
      CurrentYear.setText(month.substring(0, 4));
    }

  }

  @Override
  protected void initData() {
    hideSoftInput();

    loadData();
  }

  private void loadData() {
    // The progress view is shown for every request, whether it is the first load, a refresh or a
    // load-more.
    if (mProgressDialog != null) {
      mProgressDialog.show();
    }
    // Hidden while loading; the reply decides whether it shows again.
    mIvNoData.setVisibility(View.GONE);

    // Captured so the callback can tell whether start changed while this request was pending, for
    // example through a pull refresh.
    final int requestStart = start;
    NetApi.attendance.attdList(2, 0, start, count, new NoHttpCallback<getAttendanceRecords>() {
      @Override
      public void run(getAttendanceRecords response) {
        // The progress view is hidden before the attached and stale checks, so a dropped reply
        // does not leave it showing.
        if (mProgressDialog != null) {
          mProgressDialog.hide();
        }
        // A reply that arrives after the fragment was detached is ignored and does not advance
        // start.
        if (!isAdded()) {
          return;
        }
        // A response for an offset that is no longer current belongs to an outdated request.
        if (requestStart != start) {
          return;
        }
        if (response.data != null) {
          int size = response.data.size();
          if (size > 0) {
            // Only the first page clears the list. For example, after a refresh the offset-0 reply
            // replaces the old rows, while the reply for offset 20 appends rows 20 to 39.
            if (start == 0) {
              outsideRecordsList.clear();
            }
            AttendanceRecordData recordData;
            for (int i = 0; i < size; i++) {
              recordData = response.data.get(i);
              outsideRecordsList.add(recordData);
            }
          }
          outsideRecordsAdapter.refreshRecordsData(outsideRecordsList);
          // The no-data image depends on the whole list, not on this page, so an empty later page
          // keeps the earlier rows visible.
          if (outsideRecordsList.size() == 0) {
            if (mIvNoData != null) {
              mIvNoData.setVisibility(View.VISIBLE);
            }
          } else {
            if (mIvNoData != null) {
              mIvNoData.setVisibility(View.GONE);
            }
          }
        }
        // start advances even when data is null or empty, so each applied reply moves the next
        // request on by one page, for example 0 to 20 and then 40.
        start += count;
      }

      @Override
      public void onFailed(getAttendanceRecords response) {
        // On failure start stays the same, so the next load-more asks for the same offset again.
        if (mProgressDialog != null) {
          mProgressDialog.hide();
        }
        if (!isAdded()) {
          return;
        }
        MSToast.show(getResources().getString(R.string.NetworkFail));

      }
    });
  }

  @Override
  protected int getLayoutView() {
    return R.layout.fragment_outside_history;
  }
}
