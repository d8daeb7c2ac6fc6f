/*
 * Lists the questions shown under the title 我发起的, opened by menu entry 1 of the main screen, as a
 * pull-to-refresh list with a search bar. initView subscribes to EventBus and sets up the adapter,
 * the header and an MVCUltraHelper around AuditMySubmitDataSource; initData starts the first load.
 * An EventBus message "refresh" starts another load. Pages come back through mDataAdapter, which
 * replaces supervisesList on a refresh and appends to it on a load-more. The EventBus registration
 * made in initView is released in onDestroy.
 */
package com.quadebex.mtym.module.audit;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.CallServer;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.SearchView;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.module.audit.data.AuditMySubmitDataSource;
import com.quadebex.mtym.module.supervise.adapter.QuestionContentAdapter;
import com.quadebex.mtym.module.supervise.bean.Supervise;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuditMySubmitActivity extends BxySwipeBackActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rl_search_bar)
    SearchView rlSearchBar;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout ultraRefreshView;
    @BindView(R.id.list_view)
    RecyclerView listView;

    public static void show(Object obj) {
        ActivitysManager.startObject(obj, AuditMySubmitActivity.class);
    }

    private MVCUltraHelper<ArrayList<Supervise>> mMvcHelper;
    private ArrayList<Supervise> supervisesList = new ArrayList<Supervise>();
    private QuestionContentAdapter clAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_audit_question_list;
    }

    @Override
    public int getTypeRes() {
        return R.string.module_audit_main;
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; onMessageEvent receives events only while this
        // registration is active.
        EventBus.getDefault().register(this);
        titleBar.setTitle("我发起的");
        titleBar.setLeftClickListener(view -> finish());

        clAdapter = new QuestionContentAdapter(this, supervisesList);
        listView.setAdapter(clAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        clAdapter.setOnItemClickListener((v, pos) -> {
            final Supervise item = supervisesList.get(pos);
            // Passes false where AuditMyFragment passes true; otherwise both lists open the detail
            // screen the same way.
            AuditQuestionDetailActivity.show(AuditMySubmitActivity.this, item.getSupervisionid(), false);
        });
        CommonHeader head = new CommonHeader(mContext);
        head.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        head.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        ultraRefreshView.setHeaderView(head);
        ultraRefreshView.addPtrUIHandler(head);
        // The refresh header stays visible for at least 800 ms.
        ultraRefreshView.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<ArrayList<Supervise>>(ultraRefreshView);
        AuditMySubmitDataSource listDataSource = new AuditMySubmitDataSource();
        mMvcHelper.setDataSource(listDataSource);
        mMvcHelper.setAdapter2(clAdapter, mDataAdapter);
    }

    @Override
    protected void initData() {
        // Uses App.isUserNull(mContext) as the gate, not the direct App.EASEUSER check used in
        // AuditMyFragment.
        if (App.isUserNull(mContext))
            return;

        // Cancelling first stops an earlier load from landing after this refresh.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    @OnClick(R.id.rl_search_bar)
    public void showSearch() {
        SearchAuditMySubmitActivity.show(this);
        // Fades the search screen in with no exit animation for this one.
        overridePendingTransition(R.anim.fade_in, 0);
    }

    private IDataAdapter<ArrayList<Supervise>> mDataAdapter = new IDataAdapter<ArrayList<Supervise>>() {
        @Override
        public void notifyDataChanged(ArrayList<Supervise> d, boolean isRefresh) {
            // Example: a refresh with 4 items makes d itself the list, a load-more of 3 appends
            // into it for 7 rows, and a refresh with null shows an empty list and hides the search
            // bar.
            rlSearchBar.setVisibility(View.VISIBLE);
            if (isRefresh) {
                // The old list, the one clAdapter last received, is emptied before the field moves
                // to the new list.
                supervisesList.clear();
                // A refresh replaces the list reference with d, or with a new empty list when d is
                // null. getData, isEmpty and the item-click lambda all read the field, so they
                // follow the new list, and later load-mores append into it.
                supervisesList = d != null ? d : new ArrayList<Supervise>();
                if (d == null || d.isEmpty())
                    rlSearchBar.setVisibility(View.GONE);
            }else {
                supervisesList.addAll(d);
            }
            // setList runs on every delivery because a refresh may have changed which list object
            // the field holds.
            clAdapter.setList(supervisesList);
        }

        @Override
        public ArrayList<Supervise> getData() {
            return supervisesList;
        }

        @Override
        public boolean isEmpty() {
            // Also covers a null list.
            return supervisesList == null || supervisesList.isEmpty();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering further refresh messages to this finished screen.
        EventBus.getDefault().unregister(this);
    }


    //收到刷新事件时重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent message) {
        // Only the exact text "refresh" triggers a reload, and calling equals on the literal also
        // handles a null message text; ThreadMode.MAIN delivers on the UI thread, where the helper
        // and views are used.
        if ("refresh".equals(message.getMessage())) {
            if (App.isUserNull(mContext))
                return;

            // Cancels any running load before the reload starts.
            mMvcHelper.cancel();
            // posted by another screen: the reload carries this screen's cancel sign, not the last one set
            CallServer.getInstance().setSign(this);
            mMvcHelper.refresh();
        }
    }
}
