/*
 * Shows a pull-to-refresh list of Supervise records for the signed-in user, loaded through
 * MVCUltraHelper from AuditMySuperviseDataSource. initView wires the title bar, the RecyclerView
 * adapter, the refresh header and the helper. initData then cancels any running load and starts a
 * refresh, unless App.isUserNull reports no user. Each load result arrives in mDataAdapter, which
 * replaces or extends supervisesList and hands it to QuestionContentAdapter. Item clicks read from
 * that same list to open AuditQuestionDetailActivity, and tapping the search bar opens the search
 * screen.
 */
package com.quadebex.mtym.module.audit;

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
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.audit.data.AuditMySuperviseDataSource;
import com.quadebex.mtym.module.supervise.adapter.QuestionContentAdapter;
import com.quadebex.mtym.module.supervise.bean.Supervise;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class AuditMySuperviseActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rl_search_bar)
    RelativeLayout rlSearchBar;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout ultraRefreshView;
    private QuestionContentAdapter clAdapter;
    private ArrayList<Supervise> supervisesList = new ArrayList<>();
    private MVCUltraHelper<ArrayList<Supervise>> mMvcHelper;

    /**
     * Starts this screen through ActivitysManager.startObject, using the given caller object as
     * the launch context.
     */
    public static void show(Object object) {
        ActivitysManager.startObject(object, AuditMySuperviseActivity.class);
    }
    @Override
    protected void initView() {
        titleBar.setTitle("我监管的");
        final AuditMySuperviseActivity activity = this;
        // The lambda uses the captured final reference to close this activity when the left title
        // button is pressed.
        titleBar.setLeftClickListener(v -> activity.finish());


        clAdapter = new QuestionContentAdapter(this,supervisesList);
        listView.setAdapter(clAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The position indexes supervisesList, which notifyDataChanged keeps as the same list last
        // passed to clAdapter.setList, so the tapped row and the opened record match; this screen
        // passes false as the third argument, while AuditQuestionListFragment passes true.
        clAdapter.setOnItemClickListener((view,position)->{
            AuditQuestionDetailActivity.show(activity,   supervisesList.get(position).getSupervisionid(),false);

        });

        CommonHeader header = new CommonHeader(mContext);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8) , 0, SizeUtils.dp2px(4));
        ultraRefreshView.setHeaderView(header);
        ultraRefreshView.addPtrUIHandler(header);
        // Keeps the refresh indicator visible for at least 800 ms, even when a load finishes
        // sooner.
        ultraRefreshView.setLoadingMinTime(800);

        mMvcHelper = new MVCUltraHelper<>(ultraRefreshView);
        mMvcHelper.setDataSource(new AuditMySuperviseDataSource());
        // The helper receives both the RecyclerView adapter and mDataAdapter; load results reach
        // the list only through mDataAdapter.notifyDataChanged.
        mMvcHelper.setAdapter2(clAdapter,mDataAdapter);
    }

    @Override
    protected void initData() {
        if(App.isUserNull(mContext)) return;

        // Cancelling first stops an earlier load from delivering its result after this refresh has
        // started.
        mMvcHelper.cancel();
        mMvcHelper.refresh();

    }

    @OnClick(R.id.rl_search_bar)
    public void showSearch() {
        SearchAuditMySuperviseActivity.show(this);
        // fade_in animates the entering screen, and 0 means no exit animation for this one.
        overridePendingTransition(R.anim.fade_in,0);


    }

    /**
     * isRefresh is true for a fresh first load and false for a further page added to the current
     * list.
     */
    private IDataAdapter<ArrayList<Supervise>> mDataAdapter = new IDataAdapter<ArrayList<Supervise>>() {
        @Override
        public void notifyDataChanged(ArrayList<Supervise> list, boolean isRefresh) {
            // The bar is shown again on every result, so once data arrives it returns after an
            // empty refresh has hidden it.
            rlSearchBar.setVisibility(View.VISIBLE);
            if(isRefresh){
                supervisesList.clear();
                // On refresh the field takes the loaded list object itself, or a new empty list
                // when it is null, so later pages are appended to that object.
                supervisesList = list != null ? list : new ArrayList<Supervise>();
                // hide the search bar when there is nothing to search
                if(list == null || list.isEmpty())
                    rlSearchBar.setVisibility(View.GONE);
            } else {
                // Later pages are appended into the list object that the last refresh stored in
                // the field.
                supervisesList.addAll(list);
            }
            clAdapter.setList(supervisesList);
        }
        @Override
        public ArrayList<Supervise> getData() {
            return supervisesList;
        }
        @Override
        public boolean isEmpty() {
            // Also covers a null list.
            return supervisesList==null || supervisesList.isEmpty();
        }
    };
    @Override
    public int getTypeRes() {
        return R.string.module_audit_main;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_audit_question_list;
    }
}
