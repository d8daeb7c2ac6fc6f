/*
 * Loads the user's normal attendance records once, when the fragment's data is initialised, and
 * shows them in a list grouped under sticky headers. A single request fills normalRecordsList,
 * which is the same list object the adapter was built with, and then the adapter is refreshed with
 * it. An image replaces the list when the reply holds no records. While the user scrolls, each new
 * sticky header updates a floating year and month label from the record that the header points to.
 */
package com.quadebex.mtym.module.attendance.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.module.punchclock.adpter.StickyRecordsListAdapter;
import com.quadebex.mtym.module.punchclock.objects.AttendanceRecordData;
import com.quadebex.mtym.module.punchclock.objects.getAttendanceRecords;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The type Normal history fragment.
 */
public class NormalHistoryFragment extends BxySupportFragment {
  /**
   * The Lv records.
   */
  @BindView(R.id.lvRecords)
  StickyListHeadersListView lvRecords;
  /**
   * The Nodata.
   */
  @BindView(R.id.nodataImageView)
  ImageView nodata;
  /**
   * The Date tag.
   */
  @BindView(R.id.date_tag)
  RelativeLayout date_tag;
  /**
   * The Current year.
   */
  @BindView(R.id.CurrentYear)
  TextView CurrentYear;
  /**
   * The Current month.
   */
  @BindView(R.id.CurrentMonth)
  TextView CurrentMonth;

  private StickyRecordsListAdapter RecordsAdapter;
  /**
   * This list is shared with the adapter from initView on, and the reply callback clears and
   * refills this same instance rather than replacing it.
   */
  private ArrayList<AttendanceRecordData> normalRecordsList = new ArrayList<>();
  /**
   * Indexed by month number minus one, so the twelve entries cover months 1 to 12.
   */
  private String[] months = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};


  /**
   * New instance normal history fragment.
   *
   * @return the normal history fragment
   */
  public static NormalHistoryFragment newInstance() {
    return new NormalHistoryFragment();
  }

  @Override
  public void initView() {
    // Raised above the list so that the floating month label is drawn over the scrolling rows.
    date_tag.bringToFront();
    RecordsAdapter = new StickyRecordsListAdapter(mContext, false, normalRecordsList);
    lvRecords.setAdapter(RecordsAdapter);
    lvRecords.setDrawingListUnderStickyHeader(true);
    lvRecords.setAreHeadersSticky(true);
    lvRecords.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {
      @Override
      public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
        // Header ids are read as one-based positions into the record list, so an id of 0 or less
        // is skipped, since it would map to index -1 or below.
        if (headerId > 0) {
          showMonthLabel(headerId, normalRecordsList);
        }
      }
    });
  }

  /**
   * Takes the record at headerId - 1 and reads its datetime as text whose first four characters
   * are the year and whose characters five and six are the month. Text shorter than seven
   * characters, or non-digits in those places, throw. For example, month digits "03" give
   * monthValue 3 and show months[2], the third name.
   */
  private void showMonthLabel(long headerId, ArrayList<AttendanceRecordData> RecordsDataList) {
    if (!date_tag.isShown()) {
      date_tag.setVisibility(View.VISIBLE);
    }
    String month = RecordsDataList.get((int) headerId - 1).datetime;
    int monthValue = Integer.valueOf(month.substring(5, 7));
    // A month outside 1 to 12 leaves the label showing its previous text.
    if (monthValue < 1 || monthValue > 12) {
      return;
    } else {
      CurrentMonth.setText(months[monthValue - 1]);
      CurrentYear.setText(month.substring(0, 4));
    }
  }

  @Override
  protected void initData() {
    getPunchingRecords();
  }

  private void getPunchingRecords() {
    // Hidden while the request runs; the reply decides whether it shows again.
    nodata.setVisibility(View.GONE);
    // Asks for one batch with offset 0 and size 100, in the positions that carry start and count
    // in the outside fragment. There is no paging on this page.
    NetApi.attendance.attdList(1, 0, 0, 100, new NoHttpCallback<getAttendanceRecords>() {
      @Override
      public void run(getAttendanceRecords response) {
        // A null data field leaves both the list and the no-data image as they were.
        if (response.data != null) {
          normalRecordsList.clear();
          int size = response.data.size();
          if (size > 0) {
            for (int i = 0; i < size; i++) {
              AttendanceRecordData mRecordData = new AttendanceRecordData();
              mRecordData = response.data.get(i);
              normalRecordsList.add(mRecordData);
            }
          }
          // The null checks on nodata below matter because unbind sets that field to null, and the
          // reply may arrive after that.
          RecordsAdapter.refreshRecordsData(normalRecordsList);
          if (normalRecordsList.size() == 0) {
            if (nodata != null) {
              nodata.setVisibility(View.VISIBLE);
            }
          } else {
            if (nodata != null) {
              nodata.setVisibility(View.GONE);
            }
          }
        }
      }

      @Override
      public void onFailed(getAttendanceRecords response) {
        MSToast.show(getResources().getString(R.string.NetworkFail));
      }
    });
  }

  @Override
  protected int getLayoutView() {
    return R.layout.fragment_normal_history;
  }
}
