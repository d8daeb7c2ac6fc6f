/*
 * Shows the not-yet-distributed supervision questions in a pull-to-refresh RecyclerView. Tapping a
 * row opens its detail screen, and the search bar opens a search screen for this tab. One list,
 * supervisesList, is held by the QuestionContentAdapter and filled by an IDataAdapter that the
 * MVCUltraHelper calls with data from NotDistributedDataSource. loadData runs from initData and on
 * every onResume, so returning to the fragment always reloads. initView must run before loadData,
 * because only initView creates mMvcHelper.
 */
package com.quadebex.mtym.module.supervise.other;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.module.supervise.adapter.QuestionContentAdapter;
import com.quadebex.mtym.module.supervise.bean.Supervise;
import com.quadebex.mtym.module.supervise.data.NotDistributedDataSource;
import com.quadebex.mtym.module.supervise.detail.QuestionDetailActivity;
import com.quadebex.mtym.module.supervise.search.SearchNotDistributedActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class QuestionNotDistributedFragment extends BxySupportFragment {

    @BindView(R.id.rl_search_bar)
    RelativeLayout rlSearchBar;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout ultraRefreshView;
    @BindView(R.id.list_view)
    RecyclerView listView;
    /**
     * Shared by the view adapter, mDataAdapter and the row click handler. A reload swaps in the
     * new list object instead of copying into this one.
     */
    private ArrayList<Supervise> supervisesList = new ArrayList<>();
    private QuestionContentAdapter clAdapter;
    private MVCUltraHelper<ArrayList<Supervise>> mMvcHelper;
    private NotDistributedDataSource mDataSource;

    /**
     * The helper calls notifyDataChanged with isReload true for a fresh load, which replaces the
     * list, and false for further data, which is appended. clAdapter receives the result each
     * time.
     */
    private IDataAdapter<ArrayList<Supervise>> mDataAdapter = new IDataAdapter<ArrayList<Supervise>>() {
        @Override
        public void notifyDataChanged(ArrayList<Supervise> data, boolean isReload) {
            if (isReload) {
                // The current list is emptied before the reference changes. A null reload is
                // turned into an empty list, so this branch never leaves supervisesList null.
                supervisesList.clear();
                supervisesList = data != null ? data : new ArrayList<Supervise>();
            } else {
                // Further items are added to whatever list the last reload left in place.
                supervisesList.addAll(data);
            }
            // setList is required because after a reload clAdapter still holds the previous list
            // object.
            clAdapter.setList(supervisesList);
        }

        @Override
        public ArrayList<Supervise> getData() {
            return supervisesList;
        }

        @Override
        public boolean isEmpty() {
            // The null check guards against a missing list.
            return supervisesList == null || supervisesList.isEmpty();
        }
    };

    @Override
    protected void initView() {
        setIsNeedRefresh(true);
        // The adapter starts with the initially empty list and is updated only through setList.
        clAdapter = new QuestionContentAdapter(getActivity(), supervisesList);
        listView.setAdapter(clAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        clAdapter.setOnItemClickListener(new QuestionContentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used as an index into supervisesList, so the adapter must show that
                // list in the same order.
                Supervise supervise = supervisesList.get(position);
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                // This tab sends getId as the "id" extra, whereas the distributed tab sends
                // getSupervisionid.
                intent.putExtra("id", supervise.getId());
                startActivity(intent);
            }
        });

        final CommonHeader header = new CommonHeader(mContext);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        // The header has 8dp of padding on top and 4dp below.
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        ultraRefreshView.setHeaderView(header);
        // As a UI handler, the header is told about pull and refresh state changes, not only laid
        // out.
        ultraRefreshView.addPtrUIHandler(header);
        // The refresh indicator stays visible for at least 800 ms, even when the load returns
        // sooner.
        ultraRefreshView.setLoadingMinTime(800);

        // The helper binds to ultraRefreshView, takes data from mDataSource and applies it through
        // mDataAdapter.
        mMvcHelper = new MVCUltraHelper<>(ultraRefreshView);
        mDataSource = new NotDistributedDataSource();
        mMvcHelper.setDataSource(mDataSource);
        mMvcHelper.setAdapter2(clAdapter, mDataAdapter);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_submit_to_me;
    }

    private void loadData() {
        // With no user for mContext, nothing is requested and the current rows stay.
        if (App.isUserNull(mContext)) {
            return;
        }
        // An earlier request is cancelled before a new refresh starts, so repeated calls from
        // onResume do not overlap.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    @OnClick(R.id.rl_search_bar)
    public void showSearch() {
        ActivitysManager.start(getActivity(), SearchNotDistributedActivity.class);
        // The fade-in is applied only while the fragment is still attached to an activity.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.fade_in, 0);
        }
    }
}
