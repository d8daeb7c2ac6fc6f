/*
 * Shows departments in a pull-to-refresh list, with a progress dialog while they load. initView
 * creates a ContactDepartView, puts it inside the swipe layout and enables swipe refresh only when
 * the list is at its top. initData does the first load through bindView, and a swipe reloads
 * through loadDataFromNetwork. Both loads hide the dialog in either callback, failure or success,
 * and onResume matches the dialog to the view's current loading state. The host activity's title
 * bar calls searchClick.
 */
package com.quadebex.mtym.module.main.contact;

import android.view.View;
import android.widget.AbsListView;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BxyFragment;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.contact.SearchContactActivity;
import com.quadebex.mtym.module.contact.adapter.ContactDepartAdapter;
import com.quadebex.mtym.module.contact.view.ContactDepartView;
import com.quadebex.mtym.module.contact.view.CustomSwipeRefreshLayout;

public class CompanyGroupingFragment extends BxyFragment {

    /**
     * Created in initView and used by initData, refreshData and onResume, so initView has to run
     * before them.
     */
    private ContactDepartView mContactGroupView;

    @BindView(R.id.fragment_contact_progress)
    ProgressDialog mProgressDialog;

    @BindView(R.id.swipe_refresh_layout)
    CustomSwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_company_group;
    }

    @Override
    protected void initView() {
        mProgressDialog.setBgIsTransparent(false);
        mContactGroupView = new ContactDepartView(getActivity(), new ContactDepartAdapter(getActivity()));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_orange_light, R.color.green, android.R.color.holo_blue_light);
        // The swipe spinner is turned off on the next frame rather than when the load finishes,
        // because refreshData shows its own progress dialog for the wait.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refreshData();
            mSwipeRefreshLayout.post(() -> {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        });
        mSwipeRefreshLayout.addView(mContactGroupView);
        mContactGroupView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Refresh is allowed only when the first row is at position 0 and its top sits at
                // pixel 0. A list with no children leaves enable false, so pulling does nothing
                // until rows exist.
                boolean enable = false;
                if (absListView != null && absListView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = absListView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = absListView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeRefreshLayout.setEnabled(enable);
            }
        });
    }

    @Override
    public void initData() {
        mProgressDialog.show();
        mProgressDialog.setMessage(getString(R.string.loading_departs));
        mContactGroupView.bindView(new ContactDepartView.Callback() {
            @Override
            public void onFailed() {
                // The null checks cover callbacks that arrive after unbind has cleared the bound
                // fields.
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }

            @Override
            public void onSuccess() {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    private void refreshData() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
            mProgressDialog.setMessage(getString(R.string.loading_departs));
        }
        mContactGroupView.loadDataFromNetwork(new ContactDepartView.Callback() {
            @Override
            public void onFailed() {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }

            @Override
            public void onSuccess() {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the fragment was paused, a load may have started or ended; this shows or hides the
        // dialog to match the view's isLoading flag.
        if (mContactGroupView.isLoading()) {
            mProgressDialog.show();
        } else {
            mProgressDialog.hide();
        }
    }

    public void searchClick(View view) {
        ActivitysManager.start(this, SearchContactActivity.class);
        // The search screen fades in, and passing 0 gives this screen no exit animation.
        getActivity().overridePendingTransition(R.anim.fade_in, 0);
    }
}
