/*
 * Shows a paged, pull-to-refresh list fetched through
 * NetApi.meetingOrder.myAttendMeetingOrderOfALL, and opens DaiQueRenActivity for a tapped row. The
 * offset start and the backing list are shared state: cleanData resets both, and each successful
 * page appends to list and advances start by the number of rows received. Every load passes a mode
 * flag, 0 for a fresh first page that clears earlier rows and 1 for appending the next page.
 * initView, pull-down and refresh clear and reload from offset 0, while pull-up continues from the
 * current offset.
 */
package com.quadebex.mtym.module.metting.frgment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BaseFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.model.bean.SettingList;
import com.quadebex.mtym.model.response.MySeetingListResponse;
import com.quadebex.mtym.module.metting.activity.DaiQueRenActivity;
import com.quadebex.mtym.module.metting.activity.ManagerMeetingListActivity;
import com.quadebex.mtym.module.metting.activity.Meetings;
import com.quadebex.mtym.module.metting.adapter.MyCanJiaAdapter;

import java.util.ArrayList;

//我参加的会议 的 会议列表
public class CanJiaFrgment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {

    private View mView;
    private PullToRefreshListView activity_canjia_listview;
    private MyCanJiaAdapter mAdapter;
    /**
     * Empty-state image, shown when a fresh load returns no rows or any request fails, and hidden
     * again when a page with rows arrives.
     */
    public ImageView im_null;
    /**
     * Offset of the next page to request; it equals the rows appended since the last cleanData,
     * e.g. 20 after two pages of 10.
     */
    private int start = 0;
    /**
     * Page size sent with every request.
     */
    private int count = 10;
    /**
     * Created by the first cleanData call, so it stays null until initView runs; every response
     * hands it to the adapter through updateData.
     */
    private ArrayList<SettingList> list;
    /**
     * Made visible only when the fragment arguments carry showButton set to true; otherwise it
     * keeps the visibility from the layout.
     */
    public ImageView iv_meeting_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused when the fragment is shown again. It must first be
        // detached from its old parent, because a view can have only one parent. The code removes
        // the view itself from that parent.
        if (mView != null) {
            ViewGroup vg = (ViewGroup) mView.getParent();
            if (vg != null) {
                vg.removeView(mView);
            }
            return mView;
        }
        // Inflated with no parent, so layout params from the container are not applied; initView
        // then wires the views and starts the first load.
        mView = inflater.inflate(R.layout.activity_metting, null);
        initView();
        return mView;
    }

    /**
     * Wires the list, adapter and listeners, then starts the first load; the progress shown here
     * is hidden by either callback of load_canjia.
     */
    public void initView() {
        Meetings.activity_my_progress.show();
        if (mView == null) {
            return;
        }
        im_null = mView.findViewById(R.id.im_null);
        iv_meeting_list = mView.findViewById(R.id.iv_meeting_list);
        im_null.setVisibility(View.GONE);
        mAdapter = new MyCanJiaAdapter(getActivity());
        activity_canjia_listview = mView.findViewById(R.id.activity_canjia_listview);
        activity_canjia_listview.setOnRefreshListener(this);
        activity_canjia_listview.getRefreshableView().setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        activity_canjia_listview.getRefreshableView().setOnItemClickListener(this);
        // cleanData must run before load_canjia, because it creates list, which the response
        // callback appends to.
        cleanData();
        load_canjia(0);

        // getArguments is checked for null first, since a fragment created without arguments has
        // none.
        if(getArguments()!=null&&getArguments().getBoolean("showButton")){  //显示查看所有会议的按钮
            iv_meeting_list.setVisibility(View.VISIBLE);
            iv_meeting_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ManagerMeetingListActivity.class));
                }
            });
        }
    }


    /**
     * num selects the mode: 0 clears list before adding the response rows, 1 appends to them; the
     * request uses the current start and count.
     */
    private void load_canjia(final int num) {

        // When App.EASEUSER is null nothing is requested and none of the callback steps run.
        if (App.EASEUSER != null) {
            NetApi.meetingOrder.myAttendMeetingOrderOfALL(start, count, new NoHttpCallback<MySeetingListResponse>() {
                @Override
                public void run(MySeetingListResponse bean) {
                    Meetings.activity_my_progress.hide();

                    // Clearing here also resets start to 0 before the page size is added, so after
                    // a fresh page of 10 rows start is 10.
                    if (num == 0) {
                        cleanData();
                    }
                    if (bean.data != null) {
                        // An empty page means nothing more when appending (num 1), and an empty
                        // result when loading fresh, which shows im_null.
                        if (bean.data.size() == 0) {
                            if (num == 1) {
                                MSToast.show("没有更多了");
                                activity_canjia_listview.onRefreshComplete();
                            } else {
                                im_null.setVisibility(View.VISIBLE);
                                activity_canjia_listview.onRefreshComplete();
                            }

                        } else {
                            // start advances by the rows actually returned, e.g. from 10 to 17
                            // when seven arrive, so the next pull-up asks from offset 17.
                            start += bean.data.size();
                            list.addAll(bean.data);
                            activity_canjia_listview.onRefreshComplete();
                            im_null.setVisibility(View.GONE);
                        }
                    }
                    // Runs even when bean.data is null, pushing the current list to the adapter.
                    mAdapter.updateData(list);
                }

                // On failure, rows already in list are kept when appending; a fresh load (num 0)
                // empties list and resets start.
                @Override
                public void onFailed(MySeetingListResponse t) {
                    im_null.setVisibility(View.VISIBLE);
                    im_null.setImageResource(R.drawable.network_error);
                    Meetings.activity_my_progress.hide();
                    activity_canjia_listview.onRefreshComplete();
                    if (num == 0) {
                        cleanData();
                    }
                    MSToast.show("网络错误");
                }
            });
        }
    }

    @Override
    public void onPullDownToRefresh() {
        Meetings.activity_my_progress.show();
        mAdapter.notifyDataSetChanged();
        cleanData();
        load_canjia(0);
    }

    @Override
    public void onPullUpToRefresh() {
        load_canjia(1);
    }

    /**
     * Resets paging to offset 0 and empties list in place, creating it on the first call.
     */
    public void cleanData() {
        start = 0;
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
    }


    /**
     * The row at position in list supplies the id passed to DaiQueRenActivity.show, with 1 as the
     * third argument; nothing happens while list is empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (list != null&&list.size() > 0) {
            DaiQueRenActivity.show(getActivity(), list.get(position).id, 1);
        }
    }

    /**
     * Reloads from the first page with the same steps as a pull-down, but without showing the
     * progress indicator.
     */
    public void refresh() {
        cleanData();
        load_canjia(0);
    }
}
