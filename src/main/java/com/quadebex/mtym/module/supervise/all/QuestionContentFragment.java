/*
 * Shows one category's supervision questions in a pull-to-refresh list. onCreate() reads the
 * category id from the arguments, and initView() wires the adapter, the refresh header and an
 * MVCUltraHelper that pairs a QuestionContentDataSource with mDataAdapter. initData() then starts
 * a refresh for that category. mDataAdapter and the list adapter share supervisesList, so every
 * load lands in the list the adapter shows.
 */
package com.quadebex.mtym.module.supervise.all;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.module.supervise.adapter.QuestionContentAdapter;
import com.quadebex.mtym.module.supervise.bean.Supervise;
import com.quadebex.mtym.module.supervise.data.QuestionContentDataSource;
import com.quadebex.mtym.module.supervise.detail.QuestionDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class QuestionContentFragment extends BxySupportFragment {
    private QuestionContentAdapter clAdapter;

    @Nullable
    @BindView(R.id.list_view)
    RecyclerView listView;
    @Nullable
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout ultraRefreshView;

    /**
     * The same list object is handed to the adapter, read by the click handler and filled by
     * mDataAdapter.
     */
    private ArrayList<Supervise> supervisesList = new ArrayList<>();
    private QuestionContentDataSource mDataSource;
    private MVCUltraHelper<ArrayList<Supervise>> mMvcHelper;
    private String mTypeId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments to carry a "typeid" entry; without arguments this line throws.
        mTypeId = getArguments().getString("typeid");
    }

    @Override
    protected void initView() {
        clAdapter = new QuestionContentAdapter(getActivity(), supervisesList);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(clAdapter);
        clAdapter.setOnItemClickListener(new QuestionContentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the shared list, so it matches the row the adapter drew.
                Supervise item = supervisesList.get(position);
                Intent toDetail = new Intent(getActivity(), QuestionDetailActivity.class);
                toDetail.putExtra("id", item.getSupervisionid());
                // Every detail screen opened from this list gets is_anonymous set to true.
                toDetail.putExtra("is_anonymous", true);
                startActivity(toDetail);
            }
        });
        CommonHeader commonHeader = new CommonHeader(getActivity());
        commonHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        // Pads the header 8 dp above and 4 dp below, converted to pixels for the current screen.
        commonHeader.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        ultraRefreshView.setHeaderView(commonHeader);
        ultraRefreshView.addPtrUIHandler(commonHeader);
        // Keeps the refresh indicator up at least 800 ms even when loading finishes sooner.
        ultraRefreshView.setLoadingMinTime(800);
        // 创建MVCHelper并且设置状态时和刷新时的回调接口
        mMvcHelper = new MVCUltraHelper<>(ultraRefreshView);
        // 设置数据源
        mMvcHelper.setDataSource(mDataSource = new QuestionContentDataSource());
        // Connects the list adapter and mDataAdapter to the helper, which passes loaded data to
        // notifyDataChanged().
        mMvcHelper.setAdapter2(clAdapter, mDataAdapter);
    }

    @Override
    protected void initData() {
        // Without a logged-in user, nothing is loaded and the list stays as it is.
        if (App.isUserNull(mContext)) {
            return;
        }
        // Needs mMvcHelper and mDataSource from initView(). Any load in progress is cancelled
        // first so its result does not mix with the new one.
        mMvcHelper.cancel();
        // The category id is set on the data source before refresh() so the refresh requests this
        // category.
        mDataSource.setRefresh(mTypeId);
        mMvcHelper.refresh();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_catecontent;
    }

    /**
     * 数据适配器
     */
    private IDataAdapter<ArrayList<Supervise>> mDataAdapter = new IDataAdapter<ArrayList<Supervise>>() {
        @Override
        public void notifyDataChanged(ArrayList<Supervise> newDatas, boolean isRefresh) {
            // A refresh replaces the contents and a load-more appends. A null newDatas adds
            // nothing.
            if (isRefresh) supervisesList.clear();
            if (newDatas != null) supervisesList.addAll(newDatas);
            clAdapter.setList(supervisesList);
            Log.i("content", "获取的内容大小:" + (newDatas == null ? 0 : newDatas.size()));
            Log.i("content", "所有内容的大小:" + supervisesList.size());
        }

        @Override
        public ArrayList<Supervise> getData() {
            return supervisesList;
        }

        @Override
        public boolean isEmpty() {
            // Answers whether the shared list has no items.
            return supervisesList == null || supervisesList.isEmpty();
        }
    };
}
