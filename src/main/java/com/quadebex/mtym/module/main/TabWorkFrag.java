/*
 * Keeps mTabs, the list the grid adapter shares, in step with the server. loadApps fetches the
 * company's apps, keeps the entries whose isShow is "1" and refreshes the three-column grid. It
 * runs when the view is created, each time the tab is shown again and on a "finish" MessageEvent.
 * The EventBus registration lasts from onCreateView to onDestroyView.
 */
package com.quadebex.mtym.module.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BaseFragment;
import com.quadebex.mtym.common.http.nohttp.CallServer;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.constant.ConstantValue;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.model.bean.TabWorkListBean;
import com.quadebex.mtym.module.main.adapter.TabWorkItemAdapter;
import com.quadebex.mtym.module.main.work.WorkAllAppActivity;
import com.quadebex.mtym.module.search.SearchAllActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Work tab: the company's work apps in a grid (those marked shown), with app search and the
 * page of all apps. Reloads each time the tab is shown and when the page of all apps closes
 * (its MessageEvent "finish"), so that its edits show here and in the folders.
 */
public class TabWorkFrag extends BaseFragment {

    /**
     * The adapter holds this list by reference, so loadApps clears and refills it in place instead
     * of replacing it.
     */
    private final List<MainTab> mTabs = new ArrayList<>();
    private TabWorkItemAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_work, container, false);
        // The spacer takes the status bar's height, so the content starts below the bar.
        view.findViewById(R.id.v_status).getLayoutParams().height = AppInfo.STATUS_BAR_HEIGHT;
        view.findViewById(R.id.tv_work_search).setOnClickListener(v -> SearchAllActivity.show(getActivity(), 1));
        view.findViewById(R.id.tv_work_all).setOnClickListener(v -> ActivitysManager.start(this, WorkAllAppActivity.class));
        RecyclerView recyclerView = view.findViewById(R.id.rv_work);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mAdapter = new TabWorkItemAdapter(mTabs, getActivity());
        recyclerView.setAdapter(mAdapter);
        loadApps();
        // Registering here pairs with the unregister in onDestroyView, so events are handled only
        // while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("finish".equals(event.getMessage())) {
            // posted by the closing page: the reload must not carry its cancel sign
            CallServer.getInstance().setSign(this);
            loadApps();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only when the tab is hidden or shown, not when it is first added,
        // which is why onCreateView loads as well.
        if (!hidden) {
            loadApps();
        }
    }

    private void loadApps() {
        // With no logged-in user there is no company id or password to send, so nothing is fetched
        // and the grid keeps its current rows.
        if (App.isUserNull(getActivity())) {
            return;
        }
        NetApi.index.getIndexList(ConstantValue.TabWORKFRAG, App.EASEUSER.getCompanyid(), App.EASEUSER.getPassword(), new NoHttpCallback<TabWorkListBean>() {
            @Override
            public void run(TabWorkListBean response) {
                // Any status other than 0 shows the server's msg and leaves the grid as it was.
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }
                mTabs.clear();
                for (MainTab tab : response.getData()) {
                    // Only the exact string "1" counts as shown; null or any other value hides the
                    // app.
                    if ("1".equals(tab.getIsShow())) {
                        mTabs.add(tab);
                    }
                }
                // The maximum count follows the filtered size. For example, if 5 of 8 apps are
                // marked shown, it is set to 5.
                mAdapter.setShowMaxCount(mTabs.size());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(TabWorkListBean response) {
                MSToast.show(R.string.network_error);
            }
        });
    }
}
