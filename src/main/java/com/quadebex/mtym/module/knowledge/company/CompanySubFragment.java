/*
 * Lists the contents of one company folder and reports how many folders and files it holds.
 * CompanySubAdapter loads items for the parent id and serves as both the recycler adapter and the
 * data adapter; its data callback recounts the statistics line. Tapping a folder opens a new
 * CompanySubActivity for it, tapping a file opens its detail screen, and the search bar opens
 * CompanySearchActivity scoped to this folder. The title bar can be hidden through the
 * three-argument factory.
 */
package com.quadebex.mtym.module.knowledge.company;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fully.mvc.widget.FullyRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackFragment;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;
import com.quadebex.mtym.module.knowledge.company.adapter.CompanySubAdapter;

/**
 * 公司文件列表页
 */
public class CompanySubFragment extends BxySwipeBackFragment {

    public static final String ROOT_PARENT_ID = "000001";

    @BindView(R.id.tb_title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.rl_search_bar)
    RelativeLayout mRlSearchBar;

    @BindView(R.id.tv_statistics)
    TextView mTvStatistics;

    @BindView(R.id.full_recycler_view)
    FullyRecyclerView mFullyRecyclerView;

    private String mParentId;
    private String mParentTitle;

    /**
     * Defaults to true, and the two-argument factory leaves the key out, so only the
     * three-argument factory can hide the bar.
     */
    private boolean mIsShowTitleBar = true;

    public static CompanySubFragment newInstance(String parentId, String parentTitle) {
        CompanySubFragment fragment = new CompanySubFragment();
        Bundle args = new Bundle();
        args.putString("parent_id", parentId);
        args.putString("parent_title", parentTitle);
        fragment.setArguments(args);
        return fragment;
    }

    public static CompanySubFragment newInstance(String parentId, String parentTitle, boolean isShowTitleBar) {
        CompanySubFragment fragment = new CompanySubFragment();
        Bundle args = new Bundle();
        args.putString("parent_id", parentId);
        args.putString("parent_title", parentTitle);
        args.putBoolean("is_show_title_bar", isShowTitleBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mParentId = bundle.getString("parent_id");
            mParentTitle = bundle.getString("parent_title");
            mIsShowTitleBar = bundle.getBoolean("is_show_title_bar", true);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_company_sub;
    }

    @Override
    protected void initView() {
        initTitleBar();
        initMvcHelper();
    }

    private void initMvcHelper() {
        CompanySubAdapter subAdapter = new CompanySubAdapter(getContext(), mParentId);
        // Folders open in a new activity, so each level gets its own screen; the search screen
        // instead pushes a fragment.
        subAdapter.setOnItemClickListener((view, adapter, position) -> {
            Knowledge knowledge = subAdapter.getData(position);
            if (knowledge.getType() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("parent_id", knowledge.getId());
                bundle.putString("parent_title", knowledge.getName());
                ActivitysManager.start(getActivity(), CompanySubActivity.class, bundle);
            } else {
                CompanyFileDetailActivity.show(getActivity(), knowledge.getId());
            }
        });
        subAdapter.setOnGetDataListener(newDatas -> {
            // Type 0 counts as a folder and any other type as a file; a null or empty list shows
            // zero for both.
            int folderCount = 0, fileCount = 0;
            if (newDatas != null && !newDatas.isEmpty()) {
                for (Knowledge knowledge : newDatas) {
                    if (knowledge.getType() == 0) {
                        folderCount++;
                    } else {
                        fileCount++;
                    }
                }
            }
            // The callback may arrive after unbind has nulled the field, and the counts are then
            // dropped.
            if (mTvStatistics == null) {
                return;
            }
            mTvStatistics.setVisibility(View.VISIBLE);
            mTvStatistics.setText(String.format(getString(R.string.statistics_format), folderCount, fileCount));
        });
        mFullyRecyclerView.setAdapter(subAdapter);
        mFullyRecyclerView.setDataAdapter(subAdapter);
    }

    private void initTitleBar() {
        if (mIsShowTitleBar) {
            mTitleBar.setTitle(mParentTitle);
            // Back is routed through the host activity, so the fragment stack or the activity
            // handles it as usual.
            mTitleBar.setLeftClickListener(view -> _mActivity.onBackPressed());
            mTitleBar.setRightVisibility(View.GONE);
        } else {
            // When the bar is hidden, the title is never set.
            mTitleBar.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_search_bar)
    public void startSearch() {
        Bundle bundle = new Bundle();
        bundle.putString("parent_id", mParentId);
        bundle.putString("parent_title", mParentTitle);
        // The search screen receives the same parent id and title, so searches stay within this
        // folder.
        ActivitysManager.start(getActivity(), CompanySearchActivity.class, bundle);
        if (getActivity() != null) {
            // The new screen fades in, and the current one is given no exit animation.
            getActivity().overridePendingTransition(R.anim.fade_in, 0);
        }
    }
}
