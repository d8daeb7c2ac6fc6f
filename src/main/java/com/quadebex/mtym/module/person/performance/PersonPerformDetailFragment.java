/*
 * Detail view of one HRPerformance record as a list of label and value rows. newInstance stores
 * the record in the arguments; initView reads it back and builds the title bar and a CommonAdapter
 * over mData; initData then fills mData with eight MainTab rows and refreshes the adapter.
 * processData uses the mAdapter built in initMvcHelper, so initView must run before it.
 */
package com.quadebex.mtym.module.person.performance;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.person.performance.bean.HRPerformance;

import java.util.ArrayList;
import java.util.List;

public class PersonPerformDetailFragment extends BxySupportFragment {


    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private CommonAdapter<MainTab> mAdapter;
    private HRPerformance mEntity;
    /**
     * Backing list shared with mAdapter; processData changes it in place, so the adapter only sees
     * the changes after notifyDataSetChanged.
     */
    private List<MainTab> mData = new ArrayList<>();

    public static PersonPerformDetailFragment newInstance(HRPerformance entity) {

        Bundle args = new Bundle();
        args.putSerializable("entity", entity);
        PersonPerformDetailFragment fragment = new PersonPerformDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Null when no record was passed; processData then returns early and the list stays empty.
        mEntity = (HRPerformance) getArguments().getSerializable("entity");
        initTitleBar();
        initMvcHelper();
    }

    private void initTitleBar() {
        mTitleBar.setTitle("成绩分组详情");
        mTitleBar.setLeftClickListener(view -> {
            // The back arrow closes the hosting activity, not just this fragment.
            mContext.finish();
        });
    }

    private void initMvcHelper() {
        mAdapter = new CommonAdapter<MainTab>(mContext, R.layout.person_base_item, mData) {
            @Override
            protected void convert(ViewHolder holder, MainTab tab, int position) {
                holder.setText(R.id.item_tv_title, tab.indexName);
                holder.setText(R.id.item_tv_content, tab.getName());
            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        processData();
    }

    private void processData() {
        if (mEntity == null) return;
        // Clearing first keeps a repeated call from doubling the eight rows.
        mData.clear();
        mData.add(new MainTab("姓名:", mEntity.getName()));
        mData.add(new MainTab("工号:", mEntity.getJobnumber()));
        mData.add(new MainTab("分数:", mEntity.getScore()));
        mData.add(new MainTab("三工等级:", mEntity.getGrade()));
        mData.add(new MainTab("分组:", mEntity.getGroup()));
        mData.add(new MainTab("年月:", mEntity.getYearMonth()));
        mData.add(new MainTab("总人数:", mEntity.getTotaleNum()));
        mData.add(new MainTab("排名:", mEntity.getOrder()));
        // Needed because mData was changed directly rather than through the adapter.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutView() {
        return R.layout.person_perform_detail_fragment;
    }

}
