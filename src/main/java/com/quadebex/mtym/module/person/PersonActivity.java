/*
 * Shows a menu of person record categories for one job number and opens the matching detail screen
 * when a row is tapped. show() puts the job number into the launching intent. initView reads it
 * back and builds the title bar and list, and initData fills the list from three parallel resource
 * arrays of names, codes and icons. Only the tapped row's position picks the target screen, so the
 * resource arrays and the click switch must list categories in the same order.
 */
package com.quadebex.mtym.module.person;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.person.basic.PersonBasicActivity;
import com.quadebex.mtym.module.person.dept.PersonDeptActivity;
import com.quadebex.mtym.module.person.education.PersonEducationActivity;
import com.quadebex.mtym.module.person.family.PersonFamilyActivity;
import com.quadebex.mtym.module.person.performance.PersonPerformancePActivity;
import com.quadebex.mtym.module.person.working.PersonWorkingActivity;
import com.quadebex.mtym.module.report.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员
 */

public class PersonActivity extends BxySwipeBackActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Adapter over mData. Rows are changed in place and the adapter is then told to redraw, so the
     * mData reference must not be replaced.
     */
    private CommonAdapter<MainTab> mAdapter;
    private List<MainTab> mData = new ArrayList<>();
    /**
     * Job number from the "job_number" extra. It is null if the screen was started without that
     * extra, and it is passed unchanged to every detail screen.
     */
    private String mJobNumber;

    /**
     * Starts this screen with the job number that the detail screens will use.
     */
    public static void show(Context context, String jobNumber) {
        Intent intent = new Intent(context, PersonActivity.class);
        intent.putExtra("job_number", jobNumber);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.person_activity;
    }

    @Override
    protected void initView() {
        mJobNumber = getIntent().getStringExtra("job_number");
        initTitleBar();
        initRecyclerView();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.person_action));
        mTitleBar.setLeftClickListener(v -> finish());
    }

    private void initRecyclerView() {
        mAdapter = new CommonAdapter<MainTab>(mContext, R.layout.person_item, mData) {
            @Override
            protected void convert(ViewHolder holder, MainTab tab, int position) {
                // The icon is applied as the view background from the resource id; an id of 0 from
                // loadData clears the background instead of showing an icon.
                holder.setBackgroundRes(R.id.item_iv_image, tab.getIconRes());
                holder.setText(R.id.item_tv_name, tab.getName());
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position maps to a screen by index. Position 0 opens the basic info tabs with
                // only the row name, positions 1 to 5 also pass the row's code, and any position
                // above 5 does nothing.
                switch (position) {
                    case 0:
                        PersonBasicActivity.show(mContext, mJobNumber, mData.get(position).getName());
                        break;
                    case 1:
                        PersonEducationActivity.show(mContext, mJobNumber, mData.get(position).getCode(), mData.get(position).getName());
                        break;
                    case 2:
                        PersonWorkingActivity.show(mContext, mJobNumber, mData.get(position).getCode(), mData.get(position).getName());
                        break;
                    case 3:
                        PersonFamilyActivity.show(mContext, mJobNumber, mData.get(position).getCode(), mData.get(position).getName());
                        break;
                    case 4:
                        PersonDeptActivity.show(mContext, mJobNumber, mData.get(position).getCode(), mData.get(position).getName());
                        break;
                    case 5:
                        PersonPerformancePActivity.show(mContext, mJobNumber, mData.get(position).getCode(), mData.get(position).getName());
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // The name array drives the loop, and the code and icon arrays are read at the same index.
        // Each must be at least as long as the name array, or the loop fails with an index error.
        String[] name_group = mContext.getResources().getStringArray(R.array.person_type_name);
        String[] code_group = mContext.getResources().getStringArray(R.array.person_type_code);
        TypedArray type_group = mContext.getResources().obtainTypedArray(R.array.person_type_icon);
        // Clearing first keeps rows from doubling if the data is loaded again.
        mData.clear();
        for (int i = 0; i < name_group.length; ++i) {
            MainTab tab = new MainTab();
            tab.setName(name_group[i]);
            tab.setCode(code_group[i]);
            // getResourceId falls back to 0 when the entry at i is missing or is not a resource
            // reference.
            tab.setIconRes(type_group.getResourceId(i, 0));
            mData.add(tab);
        }
        // Recycled once every id has been copied into a tab; the TypedArray must not be used after
        // this.
        type_group.recycle();
        // Depends on mAdapter already existing, which initRecyclerView creates during initView.
        mAdapter.notifyDataSetChanged();
    }
}
