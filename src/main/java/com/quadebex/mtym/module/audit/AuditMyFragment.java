/*
 * Shows the user's own audit questions as a pull-to-refresh list with a search bar; it is the
 * second page of AuditMainActivity's pager. onCreateView binds the views, initView builds the
 * adapter, the refresh header and an MVCUltraHelper around AuditMyQuestionDataSource, and initData
 * starts the first load. Loaded pages arrive through mDataAdapter, which rewrites supervisesList,
 * the same list object that the row adapter and item clicks read. Tapping the search bar opens the
 * search screen with a fade.
 */
package com.quadebex.mtym.module.audit;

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
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.SearchView;
import com.quadebex.mtym.module.audit.data.AuditMyQuestionDataSource;
import com.quadebex.mtym.module.supervise.adapter.QuestionContentAdapter;
import com.quadebex.mtym.module.supervise.bean.Supervise;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class AuditMyFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.rl_search_bar)
    SearchView rlSearchBar;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout ultraRefreshView;
    @BindView(R.id.list_view)
    RecyclerView listView;
    private MVCUltraHelper<ArrayList<Supervise>> mMvcHelper;
    /**
     * One list object for the fragment's whole life: mDataAdapter clears it and appends into it
     * but never replaces it, so clAdapter and the click lambda always see the current rows.
     */
    private ArrayList<Supervise> supervisesList = new ArrayList<Supervise>();
    private QuestionContentAdapter clAdapter;
    private Unbinder unbinder;

    public static AuditMyFragment newInstance() {
        return new AuditMyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audit_my_question, null);
        unbinder = ButterKnife.bind(this, view);
        // initView must run before initData, because initData uses the mMvcHelper that initView
        // creates.
        initView();
        initData();
        return view;
    }

    private void initView() {

        rlSearchBar.setOnClickListener(this);
        clAdapter = new QuestionContentAdapter(getActivity(), supervisesList);
        listView.setAdapter(clAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        clAdapter.setOnItemClickListener((v, pos) -> {
            // pos indexes supervisesList, the list clAdapter displays, so a tapped row maps to its
            // own item.
            final Supervise item = supervisesList.get(pos);
            AuditQuestionDetailActivity.show(getActivity(), item.getSupervisionid(), true);
        });

        CommonHeader head = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header is full width and as tall as its
        // content.
        head.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        head.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        ultraRefreshView.setHeaderView(head);
        ultraRefreshView.addPtrUIHandler(head);
        // The refresh header stays visible for at least 800 ms, even when the load finishes
        // sooner.
        ultraRefreshView.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<ArrayList<Supervise>>(ultraRefreshView);
        AuditMyQuestionDataSource listDataSource = new AuditMyQuestionDataSource();
        mMvcHelper.setDataSource(listDataSource);
        // clAdapter draws the rows; mDataAdapter is where the helper delivers loaded pages and
        // what it asks through getData and isEmpty.
        mMvcHelper.setAdapter2(clAdapter, mDataAdapter);

    }

    protected void initData() {
        // When App.EASEUSER is null no load starts and the list stays empty.
        if (App.EASEUSER == null)
            return;

        // Cancelling first stops a load already in progress from mixing its result into the new
        // refresh.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    private IDataAdapter<ArrayList<Supervise>> mDataAdapter = new IDataAdapter<ArrayList<Supervise>>() {
        @Override
        public void notifyDataChanged(ArrayList<Supervise> d, boolean isRefresh) {
            // The bar is shown on every delivery and hidden only when a refresh brings nothing: a
            // refresh of 3 items gives 3 rows and a visible bar, a later load-more of 2 gives 5,
            // and a refresh with null or empty data gives 0 rows and no bar.
            rlSearchBar.setVisibility(View.VISIBLE);
            if (isRefresh) {
                supervisesList.clear();
                if (d == null || d.isEmpty())
                    rlSearchBar.setVisibility(View.GONE);
            }
            if (d != null)
                supervisesList.addAll(d);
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
        // Cancels any pending load before unbind clears the view fields that mDataAdapter writes
        // to.
        mMvcHelper.cancel();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        // The search bar is the only view this listener is attached to, in initView.
        initUpAnim();
    }


    private void initUpAnim() {
        // overridePendingTransition comes right after the start call, so the search screen fades
        // in and this screen has no exit animation.
        SearchMyQuestionActivity.show(getActivity());
        if (getActivity() != null)
            getActivity().overridePendingTransition(R.anim.fade_in, 0);

    }


}
