/*
 * Shows the signed-in user's penalty records as a pull-to-refresh list that loads more pages,
 * under a title bar and a search bar. initView builds the list adapter, the pull header and an
 * MVCUltraHelper that pulls pages from AssessmentMeDataSource and passes each result to
 * mDataAdapter. mDataAdapter keeps mSupervisesList and pushes it to the list adapter. initData
 * starts the first refresh and relies on the helper that initView created. Tapping a row opens the
 * detail screen with that record's id, and tapping the search bar opens the search screen.
 */
package com.quadebex.mtym.module.assessment.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.assessment.all.AssessmentContentAdapter;
import com.quadebex.mtym.module.assessment.bean.Punishment;
import com.quadebex.mtym.module.assessment.detail.AssessmentDetailActivity;
import com.quadebex.mtym.module.assessment.search.AssessmentSearchMyActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 我的考核
 */

public class AssessmentMeFragment extends BxySupportFragment implements View.OnClickListener {
    @BindView(R.id.tb_assessment_me)
    TitleBar mTitleBar;
    @BindView(R.id.rl_search_bar)
    RelativeLayout rlSearchBar;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.rv_items)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    /**
     * Set in onAttach by casting the host context, so the host must be an Activity.
     */
    private Activity mContext;
    //页面刷新控制
    private MVCUltraHelper<ArrayList<Punishment>> mMvcHelper;
    /**
     * Shared by the row click handler, the list adapter and mDataAdapter. After a refresh it
     * points at the list the data source delivered, not a copy.
     */
    private ArrayList<Punishment> mSupervisesList = new ArrayList<>();
    private AssessmentContentAdapter mAssessmentContentAdapter;
    private String id;
    private AssessmentMeDataSource meDataSource;

    public static AssessmentMeFragment newInstance() {
        return new AssessmentMeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public void initView() {
        initTitleBar();
        rlSearchBar.setOnClickListener(this);
        mAssessmentContentAdapter = new AssessmentContentAdapter(getActivity(), mSupervisesList);
        mRecyclerView.setAdapter(mAssessmentContentAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // position indexes mSupervisesList, which setList keeps as the same list the adapter
        // shows.
        mAssessmentContentAdapter.setOnItemClickListener((view, position) -> {
            Punishment punishment = mSupervisesList.get(position);
            Intent intent = new Intent(mContext, AssessmentDetailActivity.class);
            id = punishment.getId();
            intent.putExtra("id", id);
            startActivity(intent);
        });
        final CommonHeader header = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and is
        // as tall as its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(4f));
        mPtrClassicFrameLayout.setHeaderView(header);
        // The header is both the shown view and a UI handler, so it receives the pull and refresh
        // state changes it draws.
        mPtrClassicFrameLayout.addPtrUIHandler(header);
        // Keeps the refresh indicator visible for at least 800 ms, even when data arrives sooner.
        mPtrClassicFrameLayout.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mPtrClassicFrameLayout);
        meDataSource = new AssessmentMeDataSource();
        mMvcHelper.setDataSource(meDataSource);
        // Results flow through mDataAdapter, which updates mAssessmentContentAdapter.
        mMvcHelper.setAdapter2(mAssessmentContentAdapter, mDataAdapter);
    }

    /**
     * 初始化头部
     */
    private void initTitleBar() {
        mTitleBar.setLeftClickListener(v -> mContext.finish());
        mTitleBar.setTitle("我的考核");
        mTitleBar.setRightIcon(R.drawable.title_help);
        mTitleBar.setRightClickListener(v -> UIHelper.showHelp(mContext, "My_PUNISH"));
    }

    @Override
    protected void initData() {
        // With no signed-in user there is nothing to request, so no refresh starts and the list
        // stays empty.
        if (App.EASEUSER == null) {
            return;
        }
        // Any request already running is cancelled before the new refresh begins.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.assessment_fragment_me;
    }


    private IDataAdapter<ArrayList<Punishment>> mDataAdapter = new IDataAdapter<ArrayList<Punishment>>() {

        @Override
        public void notifyDataChanged(ArrayList<Punishment> datas, boolean isRefresh) {
            // On refresh the field is pointed at the delivered list. The old list is cleared only
            // when it is a different object, because clearing the same object would wipe the new
            // data.
            if (isRefresh) {
                if (mSupervisesList != datas) {
                    mSupervisesList.clear();
                }
                mSupervisesList = datas;
            } else {
                // On load more the new page is appended, so two full pages give 20 rows.
                mSupervisesList.addAll(datas);
            }
            // Gives the list adapter the same reference that the click handler indexes.
            mAssessmentContentAdapter.setList(mSupervisesList);
        }

        @Override
        public ArrayList<Punishment> getData() {
            return mSupervisesList;
        }

        @Override
        public boolean isEmpty() {
            // A null list counts as empty as well as a list with no items.
            return (mSupervisesList == null || mSupervisesList.isEmpty());
        }
    };

    @Override
    public void onClick(View v) {
        initUpAnim();
    }

    /**
     * 进入到搜索界面
     */
    private void initUpAnim() {
        // Calling overridePendingTransition right after the start fades the search screen in, with
        // no exit animation for this screen.
        ActivitysManager.start(getActivity(), AssessmentSearchMyActivity.class);
        // getActivity returns null once the fragment is detached, so the transition is skipped
        // then.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.fade_in, 0);
        }
    }
}
