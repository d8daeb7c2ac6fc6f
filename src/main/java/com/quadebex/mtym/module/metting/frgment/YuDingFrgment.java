/*
 * Lets the user browse meeting rooms in pages and search for rooms free between a chosen start and
 * end time, using two pull-to-refresh lists that share one offset, start. Rooms are loaded by
 * load_yuding once load_canjia's request succeeds; the search list is filled by tosearch after
 * sousuo converts the picked times and shijiancha checks that the end is later than the start.
 * cleanData resets start and empties both lists, and issousuo, set once a search returns data,
 * makes pull-down repeat the search instead of reloading rooms. Tapping a room opens YuYueDetail;
 * tapping a search result opens YuDing with the room and times.
 */
package com.quadebex.mtym.module.metting.frgment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BaseFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.DateTools;
import com.quadebex.mtym.model.bean.MeetingRoomsbean;
import com.quadebex.mtym.model.bean.SearchMeetingbean;
import com.quadebex.mtym.model.response.MySeetingListResponse;
import com.quadebex.mtym.model.response.SearchMeetingResponse;
import com.quadebex.mtym.model.response.SearchResponse;
import com.quadebex.mtym.module.metting.activity.Meetings;
import com.quadebex.mtym.module.metting.activity.YuDing;
import com.quadebex.mtym.module.metting.activity.YuYueDetail;
import com.quadebex.mtym.module.metting.adapter.MeetListsAdapter;
import com.quadebex.mtym.module.metting.adapter.SearchAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

//会议预定
public class YuDingFrgment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener {

    private View mView;
    private RelativeLayout start_layout, end_layout;

    /**
     * Paged room list, made visible once load_yuding gets a response.
     */
    private PullToRefreshListView activity_yuding_listview;
    /**
     * The free-room request takes no offset, so this list is filled by one response and pull-up on
     * it loads nothing more.
     */
    private PullToRefreshListView activity_sousuo_listview;
    private MeetListsAdapter adapter;
    private TextView start_time, end_time;
    private SearchAdapter searchResultAdapter;
    private TextView sousuo;

    /**
     * Offset shared by both lists; only load_yuding advances it, by the rows each page returns.
     */
    private int start = 0;//默认每页20条
    private int count = 20;
    private ArrayList<MeetingRoomsbean> roomList;
    private ArrayList<SearchMeetingbean> searchResultList;
    /**
     * Raw text of the two time views as read by the last sousuo call.
     */
    private String time_starta;
    private String time_enda;
    /**
     * Set to true once a search response carries data and never set back to false, so later
     * pull-downs with both times filled repeat the search.
     */
    private boolean issousuo = false;

    /**
     * Start and end in yyyy-MM-dd HH:mm:ss, sent to getFreeMeetingRoom and checked by shijiancha.
     */
    private String searchStartTime;
    private String searchEndTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view already built is detached from its old parent and returned, so initView and the
        // first load run only once per fragment instance.
        if (mView != null) {
            ViewGroup vg = (ViewGroup) mView.getParent();
            if (vg != null) {
                vg.removeView(mView);
            }
            return mView;
        }
        mView = inflater.inflate(R.layout.activity_searchmeeting, null);
        initView();
        return mView;
    }

    /**
     * Builds both adapters and lists, wires item clicks and the time views, clears both time
     * texts, then starts loading through load_canjia.
     */
    public void initView() {
        Meetings.activity_my_progress.show();
        if (mView == null) {
            return;
        }
        adapter = new MeetListsAdapter(getActivity());
        searchResultAdapter = new SearchAdapter(getActivity());
        activity_yuding_listview = mView.findViewById(R.id.activity_yuding_listview);
        activity_sousuo_listview = mView.findViewById(R.id.activity_sousuo_listview);
        activity_yuding_listview.setOnRefreshListener(this);
        activity_sousuo_listview.setOnRefreshListener(this);
        activity_yuding_listview.getRefreshableView().setAdapter(adapter);
        activity_sousuo_listview.getRefreshableView().setAdapter(searchResultAdapter);
        // The row at position in roomList gives the meetingroom id and name passed to YuYueDetail
        // with request code 1114; nothing happens while the list is empty.
        activity_yuding_listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (roomList != null && roomList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("roomid", roomList.get(position).meetingroom.id);
                    bundle.putString("roomname", roomList.get(position).meetingroom.name);
                    ActivitysManager.start(getActivity(),YuYueDetail.class,bundle,1114);
                }
            }
        });
        activity_sousuo_listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row at position in searchResultList gives the room id and name passed to
                // YuDing with request code 1115, together with both times.
                if (searchResultList != null && searchResultList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("roomid", searchResultList.get(position).id);
                    bundle.putString("roomname", searchResultList.get(position).name);
                    // The raw picker text is passed on here, not the converted searchStartTime and searchEndTime.
                    bundle.putString("start_time",time_starta);
                    bundle.putString("end_time",time_enda);
                    ActivitysManager.start(getActivity(),YuDing.class,bundle,1115);
                }
            }
        });
        start_time = mView.findViewById(R.id.start_time);
        end_time =  mView.findViewById(R.id.end_time);
        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        // Both times start empty, and pull-down and pull-up treat a blank time as browsing mode
        // and load rooms.
        start_time.setText("");
        end_time.setText("");
        sousuo = mView.findViewById(R.id.sousuo);
        sousuo.setOnClickListener(this);

        start_layout = mView.findViewById(R.id.start_layout);
        end_layout = mView.findViewById(R.id.end_layout);
        start_layout.setOnClickListener(this);
        end_layout.setOnClickListener(this);

        load_canjia();

    }

    /**
     * Hides both lists and shows progress, then sends myAttendMeetingOrderOfALL; the response
     * content is not read, and success only clears state and starts the room load at offset 0.
     */
    public void load_canjia() {

        activity_yuding_listview.setVisibility(View.GONE);
        activity_sousuo_listview.setVisibility(View.GONE);
        Meetings.activity_my_progress.show();
        if (App.EASEUSER != null) {

            NetApi.meetingOrder.myAttendMeetingOrderOfALL(start, count, new NoHttpCallback<MySeetingListResponse>() {
                @Override
                public void run(MySeetingListResponse bean) {

                    // A response that arrives after the fragment is detached stops here, before
                    // any list or view is touched.
                    if (!isAdded()){return;}

                    cleanData();
                    load_yuding(0);
                }

                @Override
                public void onFailed(MySeetingListResponse t) {
                    Meetings.activity_my_progress.hide();
                    if(isAdded()){
                        MSToast.show(getString(R.string.network_error));
                    }
                }
            });
        }
    }


    //获取会议房间
    private void load_yuding(final int num) {
        // num 0 replaces the room list, num 1 appends the next page from offset start; start and
        // count are sent as strings.
        if (App.EASEUSER != null) {
            NetApi.meetingroom.meetingRoomList(String.valueOf(start), String.valueOf(count), new NoHttpCallback<SearchResponse>() {
                @Override
                public void run(SearchResponse bean) {

                    // Clearing resets start to 0 and empties both roomList and searchResultList.
                    if (num == 0) {
                        cleanData();
                    }
                    activity_yuding_listview.onRefreshComplete();
                    Meetings.activity_my_progress.hide();

                    // A null bean is treated as a network error, after the refresh state and
                    // progress have already been closed.
                    if (bean == null) {
                        MSToast.show("网络错误");
                        return;
                    }
                    if (bean.data != null) {
                        // The room list becomes visible whenever data is present, even an empty
                        // page, while the search list's visibility is left as it was.
                        activity_yuding_listview.setVisibility(View.VISIBLE);
                        if (bean.data.size() == 0) {
                            if (num == 1) {
                                MSToast.show("没有更多了");
                            }
                        } else {
                            roomList.addAll(bean.data);
                            adapter.updateData(roomList);
                            // start grows by the rows received: after pages of 20 and 5 it is 25,
                            // and the next pull-up asks from 25.
                            start += bean.data.size();

                        }
                    }
                }

                // On failure the room list is shown again with whatever rows it already held, and
                // the message appears only while the fragment is attached.
                @Override
                public void onFailed(SearchResponse t) {
                    activity_yuding_listview.onRefreshComplete();
                    Meetings.activity_my_progress.hide();
                    activity_yuding_listview.setVisibility(View.VISIBLE);
                    if (isAdded()) {
                        MSToast.show(getString(R.string.network_error));
                    }
                }
            });
        }
    }

    /**
     * Shows progress and clears both lists first; the search is repeated only when both time texts
     * are non-blank and a search has returned data before, otherwise rooms reload from offset 0.
     */
    @Override
    public void onPullDownToRefresh() {
        Meetings.activity_my_progress.show();
        cleanData();
        if (start_time.getText().toString().trim().isEmpty() || end_time.getText().toString().trim().isEmpty()) {
            load_yuding(0);
        } else {
            if (issousuo) {
                sousuo(0);
            } else {
                load_yuding(0);
            }
        }
    }

    /**
     * With either time blank, or before any search, the next room page is loaded; after a search
     * there is nothing to page, so the search list's refresh is just closed.
     */
    @Override
    public void onPullUpToRefresh() {
        if (start_time.getText().toString().trim().isEmpty() || end_time.getText().toString().trim().isEmpty()) {
            load_yuding(1);
        } else {
            if (issousuo) {
                MSToast.show("没有更多了");
                activity_sousuo_listview.onRefreshComplete();

            } else {
                load_yuding(1);
            }
        }
    }


    /**
     * On the first call both lists are created; later calls clear them in place and notify each
     * adapter so the cleared rows disappear.
     */
    public void cleanData() {
        start = 0;
        if (roomList == null) {
            roomList = new ArrayList<>();
        } else {
            roomList.clear();
            adapter.notifyDataSetChanged();
        }
        if (searchResultList == null) {
            searchResultList = new ArrayList<>();
        } else {
            searchResultList.clear();
            searchResultAdapter.notifyDataSetChanged();
        }

    }


    /**
     * start_time and end_time set the static DateTools.textView to themselves before opening the
     * picker; sousuo starts a search in mode 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time:
                DateTools.textView = start_time;
                DateTools.selectDateAndTime(getActivity(), false);
                break;
            case R.id.end_time:
                DateTools.textView = end_time;
                DateTools.selectDateAndTime(getActivity(), false);
                break;
            case R.id.sousuo:
                sousuo(0);
                break;
        }
    }

    /**
     * Reads both time texts, rejects an empty one with its own message, and otherwise hands the
     * converted times and num on to shijiancha.
     */
    @SuppressLint("SimpleDateFormat")
    private void sousuo(final int num) {

        // format1 expects the text as yyyy年MM月dd日 HH:mm and converts it to yyyy-MM-dd HH:mm:ss for
        // the request. If parsing fails, searchStartTime and searchEndTime keep whatever they held before.
        time_starta = start_time.getText().toString();
        time_enda = end_time.getText().toString();
        // An empty start is reported first; the end is checked only when the start has text.
        if (TextUtils.isEmpty(time_starta)) {
            MSToast.show(getString(R.string.empty_starttime));
        } else if (TextUtils.isEmpty(time_enda)) {
            MSToast.show(getString(R.string.empty_endtime));

        } else {
            //开始时间和结束时间 转换为 yyyy-MM-dd HH:mm:ss 格式
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                searchStartTime = format2.format(format1.parse(time_starta));
                searchEndTime = format2.format(format1.parse(time_enda));
            } catch (ParseException e) {
                System.out.println("e " + e.toString());
                System.out.println(e.getMessage());
            }

            shijiancha(searchStartTime, searchEndTime, num);

        }
    }

    //时间差
    @SuppressLint("SimpleDateFormat")
    private void shijiancha(String starttime, String endtime, int num) {
        // Both strings are parsed with the same yyyy-MM-dd HH:mm:ss pattern and diff is end minus
        // start in milliseconds; any exception leaves diff at 0, handled like an end that is not
        // after the start.
        Date date1 = null;
        Date date2 = null;
        long diff = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date1 = format.parse(starttime);
            date2 = format.parse(endtime);
            diff = date2.getTime() - date1.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a positive difference starts tosearch, so equal times, e.g. both 10:00:00, give 0
        // and show the message instead.
        if (diff > 0) {
            tosearch(num);
        } else {
            // This path closes the progress and the search list's refresh state itself, since
            // tosearch, which would do so, is not called.
            Meetings.activity_my_progress.hide();
            activity_sousuo_listview.onRefreshComplete();
            MSToast.show("结束时间应该大于开始时间");
        }
    }

    public static String getDatetoString4(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date1 = null;
        String times = null;
        try {
            date1 = sdf.parse(date);
            times = String.valueOf(date1.getTime()).substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    //搜索
    public void tosearch(final int num) {
        // Clears both lists and hides both list views, then requests rooms free between
        // searchStartTime and searchEndTime; num only decides whether an empty result shows the
        // no-more message.
        cleanData();
        if (activity_yuding_listview != null) {
            activity_yuding_listview.setVisibility(View.GONE);
        }
        if (activity_sousuo_listview != null) {
            activity_sousuo_listview.setVisibility(View.GONE);
        }
        Meetings.activity_my_progress.show();
        if (App.EASEUSER != null){
            NetApi.meetingroom.getFreeMeetingRoom(searchStartTime, searchEndTime, new NoHttpCallback<SearchMeetingResponse>() {
                @Override
                public void run(SearchMeetingResponse bean) {
                    Meetings.activity_my_progress.hide();

                    activity_sousuo_listview.onRefreshComplete();
                    if (bean == null) {
                        MSToast.show("网络错误");
                        return;
                    }
                    if (bean.data != null) {
                        // Set whenever data is non-null, even for an empty result, which routes
                        // later pull-down and pull-up to the search branch.
                        issousuo = true;
                        if (activity_sousuo_listview != null) {
                            activity_sousuo_listview.setVisibility(View.VISIBLE);
                        }

                        if (bean.data.size() == 0) {
                            if (num == 1) {
                                MSToast.show("没有更多了");
                            }
                        } else {
                            // searchResultList was emptied by cleanData at the start of tosearch,
                            // so it holds only this response's rooms.
                            searchResultList.addAll(bean.data);
                            searchResultAdapter.updateData(searchResultList);

                        }

                    }
                }

                // The search list is shown again, empty after the earlier cleanData, and issousuo
                // is left unchanged.
                @Override
                public void onFailed(SearchMeetingResponse t) {
                    Meetings.activity_my_progress.hide();
                    activity_sousuo_listview.onRefreshComplete();
                    activity_sousuo_listview.setVisibility(View.VISIBLE);
                    if (isAdded()) {
                        MSToast.show(getString(R.string.network_error));
                    }
                }
            });
        }
    }
}
