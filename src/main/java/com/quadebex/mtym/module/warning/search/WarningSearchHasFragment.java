/*
 * Runs a warning search screen. Each edit of the search box clears the shown rows and the count,
 * then starts a fresh search only if the text passes a 1-to-15 character pattern. The MVC helper
 * drives the data source and hands results to mDataAdapter. mDataAdapter copies them into mData,
 * redraws the list adapter and updates the count label. mData is the one list shared by the list
 * adapter, mDataAdapter and the text listener, which is why it is always cleared and refilled in
 * place.
 */
package com.quadebex.mtym.module.warning.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackFragment;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.module.warning.bean.Warning;
import com.quadebex.mtym.module.warning.detail.WarningDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WarningSearchHasFragment extends BxySwipeBackFragment {

    private CommonAdapter<Warning> mListAdapter;
    /**
     * Never reassigned. The row adapter was built over this exact instance, so replacing it would
     * leave the adapter showing a stale list.
     */
    private List<Warning> mData = new ArrayList<>();

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.et_search_content)
    EditText mEtSearchContent;
    @BindView(R.id.iv_search_clear)
    ImageView mIvSearchClear;
    @BindView(R.id.tv_statistics)
    TextView mTvStatistics;

    private MVCUltraHelper<List<Warning>> mMvcHelper;
    private WarningSearchHasDataSource mDataSource;
    /**
     * Holds the last text typed, even when that text failed the pattern and no search was made.
     */
    private String mKeywords;

    public static WarningSearchHasFragment newInstance() {
        return new WarningSearchHasFragment();
    }

    private void loadData(String keywords) {
        // Cancels the helper's current request before the data source gets the new keywords. The
        // refresh must come after setRefresh, because the source's refresh reads only the stored
        // keywords.
        mMvcHelper.cancel();
        mDataSource.setRefresh(keywords);
        mMvcHelper.refresh();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.warning_fragment_search_has;
    }

    @Override
    protected void initView() {
        initSearchBar();
        initMvcHelper();
    }

    private void initMvcHelper() {
        // Each row is bound from mData. The row's Warning is also stored as the title view's tag,
        // which the click listener reads back.
        mListAdapter = new CommonAdapter<Warning>(mContext, R.layout.warning_item_content_has, mData) {
            @Override
            protected void convert(ViewHolder helper, Warning item, int position) {
                helper.setText(R.id.item_tv_title, mData.get(position).getZb_name());
                helper.setTag(R.id.item_tv_title, item);
                helper.setText(R.id.item_tv_time, mData.get(position).getTime_yj());//预警时间
                // An item without an investlog shows no investigator.
                helper.setText(R.id.item_tv_name, mData.get(position).getInvestlog() == null ? "" : mData.get(position).getInvestlog().getUsername() + " (" + mData.get(position).getInvestlog().getDeptname() + ")");

                ImageView levelView = helper.getView(R.id.item_iv_level);
                // Status 0 always shows the normal icon. Other items pick an icon by their level
                // label, and any unlisted or missing label falls back to the default icon.
                if (mData.get(position).getWarningStatus() == 0) {
                    levelView.setVisibility(View.VISIBLE);
                    levelView.setBackgroundResource(R.drawable.warning_level_normal);
                } else {
                    if (mData.get(position).getZb_jb() != null) {
                        switch (mData.get(position).getZb_jb()) {
                            case "一级":
                                levelView.setBackgroundResource(R.drawable.warning_level_1);
                                break;
                            case "二级":
                                levelView.setBackgroundResource(R.drawable.warning_level_2);
                                break;
                            case "三级":
                                levelView.setBackgroundResource(R.drawable.warning_level_3);
                                break;
                            case "四级":
                                levelView.setBackgroundResource(R.drawable.warning_level_4);
                                break;
                            default:
                                levelView.setBackgroundResource(R.drawable.warning_level_default);
                                break;
                        }
                    } else {
                        levelView.setBackgroundResource(R.drawable.warning_level_default);
                    }
                }
            }

        };
        mListView.setAdapter(mListAdapter);
        // If the clicked view is itself a TextView, its own tag holds the Warning. Otherwise the
        // tag is read from the row's title view. A row with no tagged Warning opens nothing.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Warning item;
            if (view instanceof TextView) {
                item = (Warning) view.getTag();
            } else {
                TextView tv_title = (TextView) view.findViewById(R.id.item_tv_title);
                item = (Warning) tv_title.getTag();
            }
            if (null == item) {
                return;
            }

            WarningDetailActivity.showWarningDetail(mContext, item.getId());
        });

        // The custom header is also registered as a UI handler so it can follow the pull. The
        // spinner stays at least 800 ms. setPullToRefresh(false) makes a refresh start on release
        // rather than as soon as the pull crosses the threshold.
        CommonHeader header = new CommonHeader(getActivity());
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        mUltraRefreshView.setLoadingMinTime(800);
        mUltraRefreshView.setPullToRefresh(false);

        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mDataSource = new WarningSearchHasDataSource();
        mMvcHelper.setDataSource(mDataSource);
        // Results reach mDataAdapter through this call, and mDataAdapter refreshes mListAdapter
        // itself.
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter, null);
    }

    /**
     * Receives each result from the helper. Because hasMore is false, every call is a full
     * replacement and isRefresh is not consulted. For example, a reply of 3 warnings clears the
     * old rows, leaves mData at size 3 and sets the count label to 3.
     */
    private final IDataAdapter<List<Warning>> mDataAdapter = new IDataAdapter<List<Warning>>() {

        @Override
        public void notifyDataChanged(List<Warning> data, boolean isRefresh) {
            mData.clear();
            mData.addAll(data);
            mListAdapter.notifyDataSetChanged();

            mTvStatistics.setText(String.format(getString(R.string.statistics_warning_count), mData.size()));
        }

        @Override
        public List<Warning> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    private void initSearchBar() {
        // Focus goes to the search box right away, so typing can start without a tap.
        mEtSearchContent.requestFocus();
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs on every edit, including the empty text set by the clear button. Old rows and
            // the count are reset before the new text is checked, so text that fails the pattern
            // leaves an empty list.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                // 关键字输入后执行搜索
                mData.clear();
                mListAdapter.notifyDataSetChanged();
                mTvStatistics.setText(String.format(getString(R.string.statistics_warning_count), mData.size()));
                // 显示清空按钮
                if (TextUtils.isEmpty(charSequence)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }

                mKeywords = charSequence.toString();
                if (!mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$")) {
                    return;
                }

                loadData(mKeywords);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Shows a count of 0 before any search has run.
        mTvStatistics.setText(String.format(getString(R.string.statistics_warning_count), 0));
    }

    @OnClick(R.id.tv_search_cancel)
    public void cancelSearch() {
        getActivity().finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit() {
        // Setting empty text fires onTextChanged, which hides this button and clears the list. No
        // search follows, because empty text fails the pattern.
        mEtSearchContent.setText("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper together with the view, after the superclass teardown.
        mMvcHelper.destory();
    }
}
