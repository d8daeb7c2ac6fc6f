/*
 * Shows one paged list of annotation images in a four-column grid, grouped under sticky headers
 * that show each group's date key and image count. initView creates the shared lists and map,
 * attaches the header decoration and adapter, and asks for page 1. Pull-down resets `startNum` to
 * 1 and pull-up advances it, and both go through `getData`, which picks one of two label endpoints
 * by `type`. `dataCallback` merges each response into `labelUrlList`, `dataItemList` and
 * `labelSizeMap`, which the adapter and the header listener then read by position or by group
 * name. Back presses and item clicks drive share mode and navigation through the host
 * `AnnotationListActivity`.
 */
package com.quadebex.mtym.module.annotation;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.gavin.com.library.listener.PowerGroupListener;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BaseFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.response.LabelListResponse;
import com.quadebex.mtym.module.annotation.adapter.AnnotationListAdapter;
import com.quadebex.mtym.module.annotation.widget.PowerfulStickyDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host activity, date string and type arrive only through this constructor; `getData`, the
 * header listener and the click handlers read them from the fields.
 */
@SuppressLint("ValidFragment")
public class AnnotaticonListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, AnnotationListAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @BindView(R.id.notData)
    LinearLayout notData;

    private int type;
    private String typeString;
    private AnnotationListAdapter adapter;
    @BindView(R.id.activity_approval_detail_progress)
    ProgressDialog mProgressDialog;
    /**
     * 1-based page number sent to the server. Pull-down resets it to 1, pull-up increments it, and
     * a failed load steps it back. The callback treats page 1 as "replace everything".
     */
    private int startNum = 1;
    private GridLayoutManager gridLayoutManager;
    private PowerfulStickyDecoration mPowerfulStickyDecoration;
    /**
     * Maps a truncated createtime key to the number of images under it, stored as a decimal
     * string; the header reads it by group name.
     */
    private Map<String, String> labelSizeMap;
    private AnnotationListActivity activity;

    @SuppressLint("ValidFragment")
    public AnnotaticonListFragment(AnnotationListActivity activity, String typeString, int type) {
        this.activity = activity;
        this.type = type;
        this.typeString = typeString;
    }

    public int getContentView() {
        return R.layout.fragment_annotation_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), null);
        ButterKnife.bind(this, view);
        // `initView` uses the bound views, so binding has to happen first.
        initView();
        return view;
    }

    private void initView() {
        pullToRefreshRecyclerView.setOnRefreshListener(this);
        gridLayoutManager = new GridLayoutManager(activity, 4);
        pullToRefreshRecyclerView.setLayoutManager(gridLayoutManager);
        // The collections are created before the decoration and adapter that read them. The
        // adapter keeps this same `labelUrlList` instance, so later code clears and appends to it
        // rather than replacing it.
        labelUrlList = new ArrayList<>();
        dataItemList = new ArrayList<>();
        labelSizeMap = new HashMap<>();
        initDecoration();
        adapter = new AnnotationListAdapter(activity, labelUrlList);
        adapter.setOnItemClickListener(this);
        adapter.setHasStableIds(true);
        pullToRefreshRecyclerView.setAdapter(adapter);
        // `getData` only starts the request. The dialog shown next is hidden again on both the
        // success path and the failure path.
        getData();
        showLoading("加载中...");
    }

    private void initDecoration() {
        //配置分组相关属性
        mPowerfulStickyDecoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // The group name is the truncated createtime of the item at this position,
                        // so neighbouring items with the same key share one header.
                        return getTimeString(position);
                    }

                    @Override
                    public View getGroupView(int position) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview_decoration_top_item, null, false);
                        // The header spans the recycler's current width at 40dp high, matching the
                        // height given to `setGroupHeight`.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pullToRefreshRecyclerView.getWidth(), SizeUtils.dp2px(40));
                        view.findViewById(R.id.layout).setLayoutParams(layoutParams);
                        ((TextView) view.findViewById(R.id.timeText)).setText(getGroupName(position));
                        ((TextView) view.findViewById(R.id.numText)).setText(labelSizeMap.get(getGroupName(position)) + "张");
                        return view;
                    }
                })
                .setGroupHeight(SizeUtils.dp2px(40))
                .setGroupBackground(Color.parseColor("#FFFFFF"))
                .resetSpan(pullToRefreshRecyclerView.getRefreshableView(), gridLayoutManager)
                .build();
        // The decoration is added to the inner RecyclerView from `getRefreshableView`, not to the
        // pull-to-refresh wrapper.
        pullToRefreshRecyclerView.getRefreshableView().addItemDecoration(mPowerfulStickyDecoration);
    }

    private String getTimeString(int position) {
        // Expects a valid index into `labelUrlList` and a non-null `createtime`.
        return substring(labelUrlList.get(position).createtime);
    }

    private String substring(String string) {
        // A value longer than 10 characters is cut to its first 11 characters (indices 0 to 10),
        // so a 19-character value becomes 11 characters; values of 10 or fewer pass through
        // unchanged. The same result is used as header text and as the `labelSizeMap` key.
        if (string.length() > 10) {
            string = string.substring(0, 11);
        }
        return string;
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down always reloads from page 1, which the callback turns into a full replace.
        startNum = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh() {
        // The number is raised before the request; `onFailed` undoes this so a retry asks for the
        // same page.
        startNum++;
        getData();
    }

    /**
     * A flat list of every image across all loaded pages, in response order. Adapter positions,
     * header names and clicks all index into it.
     */
    private List<LabelListResponse.LabelUrl> labelUrlList;
    /**
     * The raw items of each loaded page. It is cleared together with the other collections on page
     * 1.
     */
    private List<LabelListResponse.DataItem> dataItemList;

    private NoHttpCallback dataCallback = new NoHttpCallback<LabelListResponse>() {
        @Override
        public void run(LabelListResponse labelListResponse) {
            // Drops the result once the host activity is finishing or destroyed, so no view is
            // touched after teardown.
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            // The refresh indicator and dialog end before the status is checked, so they stop for
            // success and error replies alike.
            pullToRefreshRecyclerView.onRefreshComplete();
            mProgressDialog.hide();
            // Status 0 is the success case; any other status only shows the server's `msg`.
            if (labelListResponse.status == 0) {
                // On page 1, old content is cleared, including the decoration's per-group cache,
                // so headers are worked out again from the new positions. The empty view is hidden
                // only when the page has items.
                if (startNum == 1) {
                    labelUrlList.clear();
                    dataItemList.clear();
                    labelSizeMap.clear();
                    mPowerfulStickyDecoration.clearFirstInGroupCash();
                    if (labelListResponse.data != null) {
                        if (labelListResponse.data.size() > 0) {
                            notData.setVisibility(View.GONE);
                        }
                    }
                }
                // For an empty or missing page: on page 1 the empty view is shown and the adapter
                // refreshes the cleared list. On later pages a "reached the bottom" toast is shown
                // and the loaded data is kept.
                if ((labelListResponse.data == null) || (labelListResponse.data.size() == 0)) {
                    if (startNum == 1) {
                        notData.setVisibility(View.VISIBLE);
                        adapter.notifyData();
                    } else {
                        MSToast.show("到底了");
                    }
                    return;
                }
                // Data is appended before the adapter is told to refresh, so it redraws with the
                // merged lists.
                getLabelUrlList(labelListResponse);
                adapter.notifyData();
            } else {
                MSToast.show(labelListResponse.msg);
            }
        }

        @Override
        public void onFailed(LabelListResponse httpResponseData) {
            mProgressDialog.hide();
            // Stepping back keeps a failed pull-up on the same page for the next try; page 1 never
            // drops below 1.
            if (startNum > 1) {
                startNum--;
            }
            MSToast.show(activity.getString(R.string.network_error));
            pullToRefreshRecyclerView.onRefreshComplete();
        }
    };

    /**
     * Walks each item of the page, keeps it, adds its image count to the count for its truncated
     * `label.createtime` key, and appends its images in order to `labelUrlList`.
     */
    private void getLabelUrlList(LabelListResponse labelListResponse) {
        for (LabelListResponse.DataItem data : labelListResponse.data
                ) {
            dataItemList.add(data);
            String time = substring(data.label.createtime);
            if (labelSizeMap.containsKey(time)) {
                // The stored count is parsed back and increased. For example, a key holding "3"
                // that meets an item with 2 images becomes "5".
                int num = Integer.valueOf(labelSizeMap.get(time)) + data.labelUrlList.size();
                labelSizeMap.put(time, num + "");
            } else {
                labelSizeMap.put(time, data.labelUrlList.size() + "");
            }
            for (LabelListResponse.LabelUrl labelUrl : data.labelUrlList
                    ) {
                labelUrlList.add(labelUrl);
            }
        }
    }


    private void getData() {
        // `type` selects the endpoint. Any value other than the two constants sends no request,
        // and both requests ask for `PAGE_SIZE` items of page `startNum`.
        if (type == AnnotationManageActivity.ANNOTATION_MI) {
            NetApi.label.getLabelListToMe(typeString, String.valueOf(startNum), String.valueOf(PAGE_SIZE), dataCallback);
        } else if (type == AnnotationManageActivity.MI_ANNOTATION) {
            NetApi.label.getMyLabelList(typeString, String.valueOf(startNum), String.valueOf(PAGE_SIZE), dataCallback);
        }
    }

    /**
     * Number of items requested per page, sent as a string.
     */
    private final static int PAGE_SIZE = 10;

    @Override
    public boolean onBackPressed() {
        // While the adapter is in share mode, Back leaves share mode, hides the host's share
        // button and consumes the event; otherwise it falls through to the base handling.
        if (adapter != null && adapter.isShare()) {
            adapter.setShare(false);
            activity.showShareBtn(false);
            return true;
        }
        return super.onBackPressed();
    }


    @Override
    public void onItemClick(View view, int position) {
        // The position indexes `labelUrlList`. The detail screen gets that image's `labelid` and
        // this fragment's `type`.
        AnnotationInfoActivity.startAnnotationInfoActivity(activity, labelUrlList.get(position).labelid, type);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press here only makes the host show its share button.
        activity.showShareBtn(true);
    }

    public boolean isShare() {
        // Reports false until `onCreateView` has created the adapter.
        if (adapter != null) {
            return adapter.isShare();
        }
        return false;
    }

    private void showLoading(String msg) {
        mProgressDialog.setMessage(msg);
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
    }


    protected List<LabelListResponse.LabelUrl> getSelectLabel() {
        // Delegates to the adapter, so it can only be called after `onCreateView` has run.
        return adapter.getSelectLabel();
    }
}
