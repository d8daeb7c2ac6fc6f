/*
 * Shows a side menu of organisations with their warning counts beside a ViewPager of their warning
 * pages, and keeps the menu highlight on the current page. initView wires the views and registers
 * with EventBus. initData asks the subclass's loadOrgs for the organisations; a reply with status
 * 0 and data replaces mOrgs and rebuilds menu and pager through initMenu. A "warning_close" or
 * "warning_has_read" MessageEvent reruns initData, so counts reload after a warning changes
 * elsewhere. Subclasses supply only the request, the pager adapter and the search flag.
 */
package com.quadebex.mtym.module.warning;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.module.warning.bean.Warning;
import com.quadebex.mtym.module.warning.bean.WarningListResponse;
import com.quadebex.mtym.module.warning.search.WarningSearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A side menu of organisations (with their warning counts) next to a pager of their warnings.
 * Menu entry i and page i are the same organisation. The open and the handled tab differ only in
 * the lists they load and the pages they show.
 */
public abstract class WarningOrgFragment extends BxySupportFragment {

    private ScrollView mScrollView;
    private LinearLayout mLlListContainer;
    private ViewPager mVpContent;
    private ProgressDialog mProgressDialog;

    /**
     * The same list object is handed to newPager on every load, and each successful load clears
     * and refills it in place.
     */
    private final List<Warning> mOrgs = new ArrayList<>();
    /**
     * The text views of the menu entries, in menu order, so index i matches mOrgs index i; select
     * recolours by this index.
     */
    private final List<TextView> mTextViews = new ArrayList<>();

    /** Loads the organisations of this tab. */
    protected abstract void loadOrgs(NoHttpCallback<WarningListResponse> callback);

    /** The pager of the organisations' warning lists. */
    protected abstract PagerAdapter newPager(FragmentManager fm, List<Warning> orgs);

    /** True for the handled tab: picks the search screen. */
    protected abstract boolean isHandled();

    @Override
    protected int getLayoutView() {
        return R.layout.warning_fragment_has;
    }

    @Override
    protected void initView() {
        // Registration lasts until onDestroy, so a matching event can trigger a reload at any time
        // in between.
        EventBus.getDefault().register(this);
        View root = getContextView();
        mScrollView = root.findViewById(R.id.scroll_view);
        mLlListContainer = root.findViewById(R.id.ll_list_container);
        mVpContent = root.findViewById(R.id.vp_content);
        mProgressDialog = root.findViewById(R.id.progress_dialog);
        ((TextView) root.findViewById(R.id.searchTV)).setHint(R.string.warning_search_hint);
        // From GONE the menu becomes VISIBLE; from any other state, INVISIBLE included, it becomes
        // GONE.
        root.findViewById(R.id.ib_menu).setOnClickListener(v -> mScrollView.setVisibility(
                mScrollView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE));
        root.findViewById(R.id.rl_search_bar).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The search screen reads this flag to know which tab opened it.
            bundle.putBoolean("handled", isHandled());
            ActivitysManager.start(getActivity(), WarningSearchActivity.class, bundle);
        });
        // Swiping the pager moves the highlight too, not only taps on menu entries.
        mVpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    @Override
    protected void initData() {
        // Without a user no request is made and the current menu and pages stay as they are.
        if (App.isUserNull(mContext)) return;
        mProgressDialog.setMessage(getString(R.string.loading_category));
        mProgressDialog.show();
        loadOrgs(new NoHttpCallback<WarningListResponse>() {
            @Override
            public void run(WarningListResponse response) {
                // A reply can arrive after the fragment is detached, and initMenu needs the child
                // fragment manager, which is not available then.
                if (mProgressDialog == null || !isAdded()) return;
                mProgressDialog.hide();
                // A non-zero status or missing data keeps the previous menu and pages; only the
                // dialog is hidden.
                if (response != null && response.getStatus() == 0 && response.getData() != null) {
                    mOrgs.clear();
                    mOrgs.addAll(response.getData());
                    initMenu();
                }
            }

            @Override
            public void onFailed(WarningListResponse response) {
                // On failure the old menu and pages also stay.
                if (mProgressDialog != null) mProgressDialog.hide();
            }
        });
    }

    /** A warning was read or closed in its detail: the counts and lists change. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Comparing from the constants means a null message is simply ignored, like any other
        // text.
        if ("warning_close".equals(event.getMessage()) || "warning_has_read".equals(event.getMessage())) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initMenu() {
        // Pages of an earlier load would be reused by the new pager with their old lists.
        FragmentTransaction removal = getChildFragmentManager().beginTransaction();
        for (Fragment page : getChildFragmentManager().getFragments()) {
            removal.remove(page);
        }
        // commitNow finishes the removal before the new adapter is set below; allowing state loss
        // keeps it from throwing when the state is already saved.
        removal.commitNowAllowingStateLoss();
        mLlListContainer.removeAllViews();
        mTextViews.clear();
        for (int i = 0; i < mOrgs.size(); i++) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.warning_item_menu, mLlListContainer, false);
            // The lambda needs a final copy; tapping entry 2 calls setCurrentItem(2), and the page
            // listener then highlights entry 2.
            final int page = i;
            item.setOnClickListener(v -> mVpContent.setCurrentItem(page));
            TextView text = item.findViewById(R.id.text);
            // For example, an organisation "A" with sum 3 is shown as "A (3)".
            text.setText(mOrgs.get(i).getOrg() + " (" + mOrgs.get(i).getSum() + ")");
            mLlListContainer.addView(item);
            mTextViews.add(text);
        }
        mVpContent.setAdapter(newPager(getChildFragmentManager(), mOrgs));
        // The first entry is highlighted here rather than waiting for a page change; with no
        // organisations nothing is highlighted.
        if (!mOrgs.isEmpty()) select(0);
    }

    /**
     * The entry at position gets the first colour of each pair and all others the second; a
     * position outside the list leaves every entry unselected.
     */
    private void select(int position) {
        for (int i = 0; i < mTextViews.size(); i++) {
            mTextViews.get(i).setTextColor(Color.parseColor(i == position ? "#353744" : "#808080"));
            mTextViews.get(i).setBackgroundColor(Color.parseColor(i == position ? "#f5f5f5" : "#ffffff"));
        }
    }
}
