/*
 * Shows the supervision items submitted to the current user in a pull-to-refresh list inside a
 * fragment. onCreateView binds the views, builds the adapter and the MVCUltraHelper in initView,
 * then starts a first load in initData, which is skipped while App.EASEUSER is null. The helper
 * loads from SubmitToMeDataSource and hands each result to mDataAdapter, which refills
 * supervisesList, the same list object the adapter and the item-click handler index. Tapping an
 * item opens QuestionDetailActivity with is_anonymous set, and tapping the search bar opens the
 * search screen. onDestroyView cancels loading before unbinding, because delivered results touch
 * bound views.
 */
package com.quadebex.mtym.module.supervise.my;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.SearchView;
import com.quadebex.mtym.module.supervise.adapter.QuestionContentAdapter;
import com.quadebex.mtym.module.supervise.bean.Supervise;
import com.quadebex.mtym.module.supervise.data.SubmitToMeDataSource;
import com.quadebex.mtym.module.supervise.detail.QuestionDetailActivity;
import com.quadebex.mtym.module.supervise.search.SearchSubmitToMeActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * Implements OnClickListener for the search bar, which initView registers.
 */
public class SubmitToMeFragment extends Fragment implements View.OnClickListener {

    /**
     * 存放数据的ArrayList
     */
    private ArrayList<Supervise> supervisesList = new ArrayList<>();
    /**
     * Built over supervisesList, which this fragment only clears and refills in place, so the
     * adapter and the fragment keep sharing one list object.
     */
    private QuestionContentAdapter clAdapter;//RecyclerView的适配器
    private MVCUltraHelper<ArrayList<Supervise>> mMvcHelper;//通过helper来控制adapter和PtrClassicFrameLayout
    private Unbinder unbinder;

    @BindView(R.id.rl_search_bar)
    SearchView rlSearchBar;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout ultraRefreshView;
    @BindView(R.id.list_view)
    RecyclerView listView;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_to_me, null);
        // Fills rlSearchBar, ultraRefreshView and listView through SubmitToMeFragment_ViewBinding;
        // it must run before initView, which uses all three, and the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initView() {
        rlSearchBar.setOnClickListener(this);
        //初始化RecyclerView
        clAdapter = new QuestionContentAdapter(getActivity(), supervisesList);
        listView.setAdapter(clAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //通过RecyclerView的点击事件
        clAdapter.setOnItemClickListener(new QuestionContentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The position indexes supervisesList, the list the adapter was built with, so it
                // matches the tapped row.
                Supervise data = supervisesList.get(postion);
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                intent.putExtra("id", data.getSupervisionid());
                intent.putExtra("is_anonymous", true);//跳转到详情之后的处理，是否是匿名
                startActivity(intent);
            }
        });
        //初始化PtrClassicFrameLayout
        CommonHeader header = new CommonHeader(getActivity());
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));

        // The header is set as the drawn view and also added as a UI handler, so it receives the
        // pull and refresh state changes it animates.
        ultraRefreshView.setHeaderView(header);
        ultraRefreshView.addPtrUIHandler(header);
        // Keeps the refresh indicator visible for at least 800 ms even when data returns sooner.
        ultraRefreshView.setLoadingMinTime(800);

        //实例化MVCUltraHelper，通过MVCUltraHelper的构造参数，可以控制是否有默认的EmptyView
        mMvcHelper = new MVCUltraHelper<>(ultraRefreshView);
        //设置下拉刷新数据源
        mMvcHelper.setDataSource(mDataSource = new SubmitToMeDataSource());
        //设置适配器
        mMvcHelper.setAdapter2(clAdapter, mDataAdapter);
    }

    protected void initData() {
        // While App.EASEUSER is null nothing loads and the list stays empty.
        if (App.EASEUSER == null) return;
        // Cancelling first stops a load still in progress, so its result cannot arrive after this
        // refresh and mix into the list.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    /**
     * 数据源
     */
    private SubmitToMeDataSource mDataSource;

    /**
     * 数据源基本步骤就是下面这样，上拉加载中
     */
    private IDataAdapter<ArrayList<Supervise>> mDataAdapter = new IDataAdapter<ArrayList<Supervise>>() {
        @Override
        public void notifyDataChanged(ArrayList<Supervise> datas, boolean isRefresh) {
            // Shown on every delivery and hidden only when a refresh brings nothing: a refresh
            // with 0 items hides the search bar, and a later delivery with 3 items shows it again.
            rlSearchBar.setVisibility(View.VISIBLE);

            if (isRefresh) {
                supervisesList.clear();
                if (datas == null || datas.isEmpty())
                    rlSearchBar.setVisibility(View.GONE);
            }
            // A null result adds nothing, so a refresh returning null leaves an empty list instead
            // of failing.
            if (datas != null)
                supervisesList.addAll(datas);
            // The same list object is passed each time, so the adapter sees the updated contents.
            clAdapter.setList(supervisesList);
        }

        @Override
        public ArrayList<Supervise> getData() {
            return supervisesList;
        }

        @Override
        public boolean isEmpty() {
            return supervisesList == null || supervisesList.isEmpty();
        }

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancel comes before unbind, since a result delivered after unbind would call
        // setVisibility on the nulled rlSearchBar.
        mMvcHelper.cancel();
        unbinder.unbind();
    }


    @Override
    public void onClick(View v) {
        // rlSearchBar is the only view that registers this listener, so each click here is a
        // search-bar tap.
        initUpAnim();
    }

    private ValueAnimator mUpAnim;

    /**
     * 跳转到搜索界面
     */
    private void initUpAnim() {
        // Opens the search screen; the transition below fades the new screen in and gives this one
        // no exit animation (0).
        ActivitysManager.start(getActivity(), SearchSubmitToMeActivity.class);
        // getActivity is null once the fragment is detached, and overridePendingTransition needs
        // the host activity.
        if (getActivity() != null)
            getActivity().overridePendingTransition(R.anim.fade_in, 0);
    }
    
}
