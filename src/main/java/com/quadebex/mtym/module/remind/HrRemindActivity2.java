/*
 * Shows a single category of HR reminders picked by the caller: the intent extras "type" and
 * "type_name" set the data source type and the title. The list, pull-to-refresh helper and
 * mDataAdapter work as in the filterable reminder screen, but there is no filter menu, so the type
 * stays fixed for the life of the screen. initData does the first load and onResume reloads on
 * later resumes, both only while App.EASEUSER is set.
 */
package com.quadebex.mtym.module.remind;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.remind.bean.HrRemindMsg;
import com.quadebex.mtym.module.remind.detail.HrRemindDetailActivity;
import com.quadebex.mtym.module.report.view.DividerItemDecoration;

import java.util.ArrayList;

public class HrRemindActivity2 extends BxySwipeBackActivity {

    @BindView(R.id.hr_remind_title)
    TitleBar mTitleBar;

    @BindView(R.id.hr_remind_rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.hr_remind_progress_dialog)
    ProgressDialog hrRemindProgressDialog;

    /**
     * Read from the "type" extra in initView. It is null if the extra is missing and is passed to
     * HrRemindDataSource as it is.
     */
    private String mType;//0全部数据，1补卡，2证件过期
    /**
     * Title text, read from the "type_name" extra.
     */
    private String mTypeName;


    private HrRemindAdapter mHrRemindAdapter;

    private MVCSwipeRefreshHelper<ArrayList<HrRemindMsg>> mMvcHelper;

    private ArrayList<HrRemindMsg> mRemindList = new ArrayList<>();

    private boolean mFirstResume = true;

    //数据适配器
    private IDataAdapter<ArrayList<HrRemindMsg>> mDataAdapter = new IDataAdapter<ArrayList<HrRemindMsg>>() {
        @Override
        public void notifyDataChanged(ArrayList<HrRemindMsg> newdatas, boolean isRefresh) {
            // A refresh swaps in the new page, and a load-more appends to the list: 10 held plus
            // 10 loaded leaves 20. The adapter then gets this same list reference.
            if (isRefresh) {
                mRemindList.clear();
                mRemindList = newdatas;
            } else {
                mRemindList.addAll(newdatas);
            }
            mHrRemindAdapter.setList(mRemindList);
        }

        @Override
        public ArrayList<HrRemindMsg> getData() {
            return mRemindList;
        }

        @Override
        public boolean isEmpty() {
            return mRemindList == null || mRemindList.isEmpty();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.hr_remind_activity;
    }


    @Override
    protected void initView() {
        // Both extras must be read before initTitleBar and the data source are built, since both
        // of them use the extras.
        mTypeName = getIntent().getStringExtra("type_name");
        mType = getIntent().getStringExtra("type");
        initTitleBar();
        mHrRemindAdapter = new HrRemindAdapter(this);
        mRecyclerView.setAdapter(mHrRemindAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // position indexes mRemindList, the list the adapter currently holds, so the two must stay
        // the same object.
        mHrRemindAdapter.setOnItemClickListener((view, position) -> {
            HrRemindMsg msg = mRemindList.get(position);
            HrRemindDetailActivity.show(mContext, msg.getId());
        });

        //swipe 必要的api调用
        mRefreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_orange_light, R.color.green, android.R.color.holo_blue_light);
        mMvcHelper = new MVCSwipeRefreshHelper<>(mRefreshLayout);
        HrRemindDataSource remindDataSource = new HrRemindDataSource(mType);
        mMvcHelper.setDataSource(remindDataSource);
        mMvcHelper.setAdapter2(mHrRemindAdapter, mDataAdapter);


    }


    @Override
    protected void initData() {
        super.initData();
        if (App.EASEUSER == null) {
            return;
        }
        // cancel first, so a load already in flight does not also fill the list.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the screen comes back, only while App.EASEUSER is set; the first resume
        // follows initData, which has already loaded.
        if (mFirstResume) {
            mFirstResume = false;
            return;
        }
        if (App.EASEUSER == null) {
            return;
        }
        mMvcHelper.refresh();
    }

    private void initTitleBar() {
        TitleBar titleBar = mTitleBar;
        titleBar.setLeftClickListener(view -> mContext.finish());
        // mTypeName goes straight to the title, so a missing extra passes null.
        titleBar.setTitle(mTypeName);
        titleBar.setRightIcon(R.drawable.title_help);
        titleBar.setRightClickListener(v -> {
            UIHelper.showHelp(mContext, "HR_WARNING");
        });
    }

}
