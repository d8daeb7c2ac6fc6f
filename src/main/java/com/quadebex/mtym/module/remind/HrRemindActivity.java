/*
 * Shows the HR reminder list with pull-to-refresh and a drop-down in the title that filters by
 * category. initView wires the RecyclerView adapter and an MVCSwipeRefreshHelper over
 * HrRemindDataSource. The helper delivers loaded pages through mDataAdapter, which keeps
 * mRemindList and hands it to HrRemindAdapter. initData does the first load, onResume reloads on
 * later resumes, and a menu choice rebuilds the data source for the new type and refreshes. Both
 * loads are skipped while App.EASEUSER is null, and both need mMvcHelper, so initView must run
 * first.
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
import com.quadebex.mtym.common.widget.DropDownMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.remind.bean.HrRemindMsg;
import com.quadebex.mtym.module.remind.detail.HrRemindDetailActivity;
import com.quadebex.mtym.module.report.view.DividerItemDecoration;

import java.util.ArrayList;

public class HrRemindActivity extends BxySwipeBackActivity {

    @BindView(R.id.hr_remind_title)
    TitleBar mTitleBar;

    @BindView(R.id.hr_remind_rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.hr_remind_progress_dialog)
    ProgressDialog hrRemindProgressDialog;

    /**
     * Built on the first title tap and then reused.
     */
    private DropDownMenu mDropDownMenu;//hr提醒上方要展示的那个界面

    private HrRemindAdapter mHrRemindAdapter;
    private MVCSwipeRefreshHelper<ArrayList<HrRemindMsg>> mMvcHelper;
    /**
     * Tracks the active filter so that picking it again returns early. Its starting value matches
     * none of the four menu cases, so the first choice, even All, clears and reloads.
     */
    private String mApiMethod = "getCompanyDynamic";
    /**
     * Type code given to HrRemindDataSource. Besides the values noted here, the menu also sets "3"
     * for absenteeism.
     */
    private String mType = "0";//0全部数据，1补卡，2证件过期

    private HrRemindDataSource remindDataSource;
    /**
     * Both the click handler, which indexes it by row position, and mDataAdapter use this list. It
     * must stay the list the adapter shows, or a tap opens the wrong reminder.
     */
    private ArrayList<HrRemindMsg> mRemindList = new ArrayList<>();

    private boolean mFirstResume = true;


    //数据适配器
    private IDataAdapter<ArrayList<HrRemindMsg>> mDataAdapter = new IDataAdapter<ArrayList<HrRemindMsg>>() {
        @Override
        public void notifyDataChanged(ArrayList<HrRemindMsg> newdatas, boolean isRefresh) {
            // A refresh replaces the list with the new page, and a load-more appends to it: 10
            // held plus 10 loaded leaves 20. Either way the adapter receives this same reference.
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
            // The null check covers a refresh that delivered null as the new data, which leaves
            // mRemindList null.
            return mRemindList == null || mRemindList.isEmpty();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.hr_remind_activity;
    }


    @Override
    protected void initView() {
        initTitleBar();
        mHrRemindAdapter = new HrRemindAdapter(this);
        mRecyclerView.setAdapter(mHrRemindAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // position is the holder's layout position. It indexes mRemindList, which is the list last
        // passed to setList.
        mHrRemindAdapter.setOnItemClickListener((view, position) -> {
            HrRemindMsg msg = mRemindList.get(position);
            HrRemindDetailActivity.show(mContext, msg.getId());
        });

        //swipe 必要的api调用
        mRefreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_orange_light, R.color.green, android.R.color.holo_blue_light);
        // The helper drives the SwipeRefreshLayout, asks the data source for pages and reports
        // them to mDataAdapter.
        mMvcHelper = new MVCSwipeRefreshHelper<>(mRefreshLayout);
        remindDataSource = new HrRemindDataSource(mType);
        mMvcHelper.setDataSource(remindDataSource);
        mMvcHelper.setAdapter2(mHrRemindAdapter, mDataAdapter);


    }


    @Override
    protected void initData() {
        super.initData();
        if (App.EASEUSER == null) {
            return;
        }
        // cancel comes before refresh so that a load already in flight does not also feed the
        // list.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the screen comes back, for example from the detail screen, only while
        // App.EASEUSER is set; the first resume follows initData, which has already loaded.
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
        titleBar.setTitle("全部");
        titleBar.setTitleRightImg(R.drawable.titlebar_arrow_down);
        titleBar.setRightIcon(R.drawable.title_help);
        titleBar.setRightClickListener(v -> {
            UIHelper.showHelp(mContext, "HR_WARNING");
        });
        // The arrow flips up while the menu shows. The menu listener sets it back down on any
        // outcome, including dismissal.
        titleBar.setTitleClickListener(v -> {
            if (mDropDownMenu == null) {
                initDropDownMenu();
            }
            titleBar.setTitleRightImg(R.drawable.titlebar_arrow_up);
            mDropDownMenu.showMenu(v);
        });
    }

    private void initDropDownMenu() {
        mDropDownMenu = new DropDownMenu(this);
        mDropDownMenu.addItem(0, getString(R.string.all), true);
        mDropDownMenu.addItem(1, getString(R.string.patch_card_todo), false);
        mDropDownMenu.addItem(2, getString(R.string.expiry_of_id_card), false);
        mDropDownMenu.addItem(3, getString(R.string.absenteeism), false);
        mDropDownMenu.setOnMenuClickListener((view, position) -> {
            mTitleBar.setTitleRightImg(R.drawable.titlebar_arrow_down);
            // -1 means the menu closed without a choice, so only the arrow is reset.
            if (position == -1) {//取消
                return;
            }
            switch (position) {
                case 0:
                    // Picking the filter already in use returns before clearing, so nothing
                    // reloads.
                    if (mApiMethod.equals("all")){
                        return;
                    }
                    mType="0";
                    mApiMethod = "all";
                    mTitleBar.setTitle(getString(R.string.all));
                    break;
                case 1:
                    if (mApiMethod.equals("supplementCard")){
                        return;
                    }
                    mType="1";
                    mApiMethod = "supplementCard";
                    mTitleBar.setTitle(getString(R.string.patch_card_todo));
                    break;
                case 2:
                    if (mApiMethod.equals("expiryOfIdCard")){
                        return;
                    }
                    mType="2";
                    mApiMethod = "expiryOfIdCard";
                    mTitleBar.setTitle(getString(R.string.expiry_of_id_card));
                    break;
                case 3:
                    if (mApiMethod.equals("absenteeism")){
                        return;
                    }
                    mType="3";
                    mApiMethod = "absenteeism";
                    mTitleBar.setTitle(getString(R.string.absenteeism));
                    break;
            }
            // Clearing first empties the screen, so rows from the previous filter don't stay
            // visible while the new type loads.
            clearData();
            loadData();
        });

    }
    private void loadData() {
        // HrRemindDataSource takes the type at construction, so each filter needs a new instance.
        // It is set on the helper with both adapters, and refresh then loads its first page.
        remindDataSource = new HrRemindDataSource(mType);
        mMvcHelper.setDataSource(remindDataSource);
        mMvcHelper.setAdapter2(mHrRemindAdapter, mDataAdapter);
        mMvcHelper.refresh();
    }
    private void clearData() {
        mRemindList.clear();
        // Passes mRemindList itself with isRefresh true: the list is emptied, assigned back to
        // itself, and the adapter redraws with no rows.
        mDataAdapter.notifyDataChanged(mRemindList, true);
    }


}
