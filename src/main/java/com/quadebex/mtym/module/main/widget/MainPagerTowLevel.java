/*
 * Shows a page with two three-column grids, recent and high-frequency, plus a title bar whose back
 * click goes to a caller-set listener. loadData shows the progress dialog and requests the data
 * through NetApi. On success it hides the dialog, fills the recent grid from getData1 and the
 * high-frequency grid from getData. On failure it shows a network error toast and hides the
 * dialog. Each grid and its heading are hidden when its list is null or empty.
 */
package com.quadebex.mtym.module.main.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.model.response.MainTwoLevenResponse;
import com.quadebex.mtym.module.main.adapter.MainWorkRecyclerViewAdapter;
import com.quadebex.mtym.module.main.work.bean.Index;

import java.util.ArrayList;
import java.util.List;

public class MainPagerTowLevel extends LinearLayout {

    /**
     * Each grid has its own adapter; both are created in init and get new lists only through
     * updateMainTabs.
     */
    private MainWorkRecyclerViewAdapter mRecentlyUsedAdapter;
    private MainWorkRecyclerViewAdapter mHighFrequencyAdapter;
    private TextView mRecentlyUsedText;
    private RecyclerView mRecentlyUsedRecyclerView;
    private RecyclerView mHighFrequencyRecyclerView;
    private TextView mHighFrequencyText;
    private View.OnClickListener mBackListener;
    private View llTitleBarBack;
    private ProgressDialog mProgressDialog;
    private TextView tvMsgCount;

    public MainPagerTowLevel(Context context) {
        super(context);
        init();
    }

    public MainPagerTowLevel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainPagerTowLevel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated first, since every findViewById below looks up views from it.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.main_pager_tow_level, this);
        initRecentlyUsed();
        initHighFrequency();
        llTitleBarBack = findViewById(R.id.ll_title_bar_back);
        // mBackListener is read at click time, so setBackListener can be called after
        // construction.
        llTitleBarBack.setOnClickListener(v -> {
            if (mBackListener != null) {
                mBackListener.onClick(v);
            }
        });
        mProgressDialog = findViewById(R.id.main_tow_progress_dialog);
        tvMsgCount = findViewById(R.id.tv_msg_count);
    }


    private void initRecentlyUsed() {
        mRecentlyUsedText = findViewById(R.id.main_tow_level_recently_used_tv);
        mRecentlyUsedRecyclerView = findViewById(R.id.main_tow_level_recently_used_rv);
        // Three columns per row, so six entries fill two rows.
        mRecentlyUsedRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecentlyUsedAdapter = new MainWorkRecyclerViewAdapter(getContext());
        mRecentlyUsedRecyclerView.setAdapter(mRecentlyUsedAdapter);
    }

    private void initHighFrequency() {
        mHighFrequencyText = findViewById(R.id.main_tow_level_high_frequency_tv);
        mHighFrequencyRecyclerView = findViewById(R.id.main_tow_level_high_frequency_rv);
        mHighFrequencyRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mHighFrequencyAdapter = new MainWorkRecyclerViewAdapter(getContext());
        mHighFrequencyRecyclerView.setAdapter(mHighFrequencyAdapter);
    }

    public void loadData() {
        mProgressDialog.setMessage(getContext().getString(R.string.loading));
        // The dialog is shown before the request and hidden in both the success and failure
        // callbacks.
        mProgressDialog.show();
        NetApi.index.getModelByTime(new NoHttpCallback<MainTwoLevenResponse>() {
            @Override
            public void run(MainTwoLevenResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // getData1 feeds the recent grid and getData feeds the high-frequency grid.
                setRecentlyData(response.getData1());
                setHighFrequency(response.getData());
            }

            @Override
            public void onFailed(MainTwoLevenResponse response) {
                MSToast.show(getResources().getString(R.string.network_error));
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    private void setRecentlyData(List<Index> data1) {
        if (data1 == null || data1.isEmpty()) {
            mRecentlyUsedText.setVisibility(GONE);
            mRecentlyUsedRecyclerView.setVisibility(GONE);
        } else {
            mRecentlyUsedText.setVisibility(VISIBLE);
            mRecentlyUsedRecyclerView.setVisibility(VISIBLE);
        }
        // The adapter is updated even for null or empty input, so an empty list replaces entries
        // from an earlier load.
        List<MainTab> mainTabs = new ArrayList<>();
        if (data1 != null) {
            for (Index index : data1) {
                // Each Index is wrapped in a MainTab, in the order received.
                mainTabs.add(new MainTab(index));
            }
        }
        mRecentlyUsedAdapter.updateMainTabs(mainTabs);
    }

    private void setHighFrequency(List<Index> data) {
        if (data == null || data.isEmpty()) {
            mHighFrequencyText.setVisibility(GONE);
            mHighFrequencyRecyclerView.setVisibility(GONE);
        } else {
            mHighFrequencyText.setVisibility(VISIBLE);
            mHighFrequencyRecyclerView.setVisibility(VISIBLE);
        }
        // Same flow as setRecentlyData: an empty list still reaches the adapter and clears earlier
        // items.
        List<MainTab> mainTabs = new ArrayList<>();
        if (data != null) {
            for (Index index : data) {
                mainTabs.add(new MainTab(index));
            }
        }
        mHighFrequencyAdapter.updateMainTabs(mainTabs);
    }

    public void setBackListener(OnClickListener backListener) {
        mBackListener = backListener;
    }

    public void setMessageTitle(String title) {
        // Returns quietly if the view was not found in the layout.
        if (tvMsgCount == null) return;
        tvMsgCount.setText(title);
    }

    public void setMessageAlpha(float alpha) {
        // Same null guard; the alpha applies to the back-click view and its children.
        if (llTitleBarBack == null) return;
        llTitleBarBack.setAlpha(alpha);
    }
}
