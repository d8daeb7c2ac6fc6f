/*
 * Shows one approval type, taken from the fragment's arguments, as a pull-to-refresh list of
 * server-side categories. Each row shows a creator name and a count. initView reads the type name,
 * then sets up the title bar and the list. onResume and pull-down both call clearData and then
 * loadData. The callback refills the shared mData list in place and notifies the adapter, which
 * was built around that same list. Tapping a row opens ApprovalListActivity with that row's
 * creator id and name plus the type name. The search bar opens the search screen.
 */
package com.quadebex.mtym.module.approval.not;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.approval.search.ApprovalSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class ApprovalCategory2Fragment extends BxySupportFragment {

    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    @BindView(R.id.pull_to_refresh_list)
    PullToRefreshListView mPullListView;

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * The adapter keeps a reference to mData, so mData is changed in place with clear and addAll
     * rather than reassigned; a new list object would leave the adapter drawing the old one.
     */
    private CommonAdapter<ApprovalCategory> mListAdapter;

    private List<ApprovalCategory> mData = new ArrayList<>();

    /**
     * Set to the row count of the last successful load and reset to 0 by clearData.
     */
    private int mStartIndex;

    private String mTypeName;

    /**
     * The "type_name" key must match the one initView reads back, because arguments are the only
     * way this fragment receives its type.
     */
    public static ApprovalCategory2Fragment newInstance(String typeName) {
        Bundle args = new Bundle();
        args.putString("type_name", typeName);
        ApprovalCategory2Fragment fragment = new ApprovalCategory2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Requires creation through newInstance: with a plain constructor getArguments() returns
        // null and this line throws.
        mTypeName = getArguments().getString("type_name");

        initTitleBar();
        initList();
    }

    private void initList() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onPullDownToRefresh() {
                Log.e("approval", "onPullDownToRefresh");
                // Emptying the list before the request removes stale rows at once, so a successful
                // response always fills an empty list.
                clearData();
                loadData();
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up loads no further page; it only ends the refresh indicator so the list
                // does not stay stuck in the refreshing state.
                if (mPullListView != null) {
                    mPullListView.onRefreshComplete();
                }
            }
        });
        // A cache colour hint of 0 (transparent) keeps the list background from being painted over
        // while scrolling.
        mPullListView.getRefreshableView().setCacheColorHint(0);
        mPullListView.getRefreshableView().setSelector(R.drawable.btn_white_selector);
        mListAdapter = new CommonAdapter<ApprovalCategory>(mContext, R.layout.approval_item_category, mData) {
            @Override
            protected void convert(ViewHolder holder, ApprovalCategory data, int position) {
                holder.setText(R.id.item_tv_name, data.getCreatename());
                // The count is turned into a String with + "" because setText here takes text, not
                // a number.
                holder.setText(R.id.item_tv_remind, data.getSum() + "");
                holder.setVisible(R.id.item_tv_remind, true);
            }
        };
        mPullListView.getRefreshableView().setAdapter(mListAdapter);


        //项目点击事件
        mPullListView.getRefreshableView().setOnItemClickListener((parent, view, position, id) -> {
            // The row object is read back through the adapter that the list view is using, then
            // cast to ApprovalCategory.
            ApprovalCategory item = (ApprovalCategory) parent.getAdapter().getItem(position);
            ApprovalListActivity.show(mContext, item.getCreateid(), item.getCreatename(), mTypeName);
        });
    }

    private void initTitleBar() {
        mTitleBar.setTitle(mTypeName);

        mTitleBar.setLeftClickListener(view ->
                mContext.finish());
    }

    /**
     * Every resume refetches from scratch, including a return from ApprovalListActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("approval", "onResume");
        clearData();
        loadData();
    }

    private void loadData() {
        // With no user, the method returns before the progress dialog shows, so the list stays as
        // clearData left it.
        if (App.isUserNull(mContext)) return;

        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        NetApi.apply.getPersonList(mTypeName,
                new NoHttpCallback<ApprovalCategoryResponse>() {
                    @Override
                    public void run(ApprovalCategoryResponse baseResponse) {
                        // The fragment may have been detached while the request ran, and getString
                        // on a detached fragment throws, so the callback stops here.
                        if (!isAdded()) return;
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                        if (mPullListView != null) {
                            mPullListView.onRefreshComplete();
                        }
                        // Success needs status 0 and at least one row. For example, status 0 with
                        // 3 rows hides the empty image, sets mStartIndex to 3 and replaces the
                        // list with those 3 rows. Status 0 with no rows on an empty list falls
                        // through to showEmpty with load_empty_text.
                        if (baseResponse.getStatus() == 0
                                && baseResponse.getData() != null
                                && baseResponse.getData().size() > 0) {
                            mIvEmpty.setVisibility(View.GONE);
                            mStartIndex = baseResponse.getData().size();
                            if (mData == null) {
                                mData = new ArrayList<>();
                            }
                            mData.clear();
                            mData.addAll(baseResponse.getData());
                            mListAdapter.notifyDataSetChanged();
                        } else if (mData.size() > 0) {
                            MSToast.show(getString(R.string.apply_no_more));
                        } else {
                            showEmpty(R.drawable.load_empty_text);
                        }
                    }

                    @Override
                    public void onFailed(ApprovalCategoryResponse baseResponse) {
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                        if (mPullListView != null) {
                            mPullListView.onRefreshComplete();
                        }
                        // showEmpty shows the network-error image only when the list is empty; if
                        // rows remain, it hides the image instead.
                        showEmpty(R.drawable.network_error);
                    }
                });
    }

    private void clearData() {
        mStartIndex = 0;
        // The null branch skips notify; the else branch empties the shared list and redraws so the
        // adapter never shows removed rows.
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses between the given placeholder image and hiding it, based solely on whether mData has
     * rows; the null view check covers calls after the views were unbound.
     */
    private void showEmpty(int resId) {
        if (mIvEmpty == null) return;
        if (mData == null || mData.isEmpty()) {
            mIvEmpty.setImageResource(resId);
            mIvEmpty.setVisibility(View.VISIBLE);
        } else {
            mIvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * The click comes from the binding class, which wires search_bar_layout to this method with a
     * debounced listener.
     */
    @OnClick(R.id.search_bar_layout)
    public void showSearch() {
        ActivitysManager.start(mContext, ApprovalSearchActivity.class);
        if (mContext != null) {
            // Fades the search screen in and gives the current screen no exit animation; the null
            // check guards against a detached fragment.
            mContext.overridePendingTransition(R.anim.fade_in, 0);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.approval_fragment_category2;
    }

}
