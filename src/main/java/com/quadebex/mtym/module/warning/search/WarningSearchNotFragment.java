/*
 * Shows a search screen for warnings: each text change in the search box clears the list and, if
 * the text passes a format check, starts a fresh load through an MVC helper wrapped around a
 * pull-to-refresh layout. Loaded lists arrive in mDataAdapter, which copies them into mData. mData
 * is the same list the row adapter draws from, so both see one shared state. Rows show title,
 * time, count, read state and a level icon, and tapping a row opens its detail by id. initView
 * builds the search bar first and then the helper, and the helper is destroyed with the view.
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
import com.bumptech.glide.Glide;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackFragment;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.module.warning.bean.Warning;
import com.quadebex.mtym.module.warning.detail.WarningDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 告警搜索
 */

public class WarningSearchNotFragment extends BxySwipeBackFragment {

    @BindView(R.id.et_search_content)
    EditText mEtSearchContent;

    @BindView(R.id.iv_search_clear)
    ImageView mIvSearchClear;

    @BindView(R.id.tv_statistics)
    TextView mTvStatistics;

    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;

    @BindView(R.id.list_view)
    ListView mListView;

    private CommonAdapter<Warning> mListAdapter;

    /**
     * Backing list shared by the row adapter and mDataAdapter, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<Warning> mData = new ArrayList<>();
    private MVCUltraHelper<List<Warning>> mMvcHelper;
    private WarningSearchNotDataSource mDataSource;

    // 搜索关键字
    private String mKeywords;

    /**
     * Bridge the MVC helper uses to hand over results and to read the current data and whether it
     * is empty.
     */
    private final IDataAdapter<List<Warning>> mDataAdapter = new IDataAdapter<List<Warning>>() {

        @Override
        public void notifyDataChanged(List<Warning> newData, boolean isRefresh) {
            // Each delivery replaces the whole list, whether isRefresh is true or false, and then
            // the count label is rewritten from the new size.
            mData.clear();
            mData.addAll(newData);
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

    public static WarningSearchNotFragment newInstance() {
        return new WarningSearchNotFragment();
    }

    /**
     * Stops any request still running for earlier keywords before passing the new keywords to the
     * data source and starting a refresh.
     */
    private void loadData(String keywords) {
        mMvcHelper.cancel();
        mDataSource.setRefresh(keywords);
        mMvcHelper.refresh();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.warning_fragment_search_not;
    }

    @Override
    protected void initView() {
        initSearchBar();
        initMvcHelper();
    }

    private void initMvcHelper() {

        // The adapter is stored in mListAdapter at the same time it is set, because the text
        // watcher and mDataAdapter both notify it later.
        mListView.setAdapter(mListAdapter = new CommonAdapter<Warning>(mContext, R.layout.warning_item_content_not, mData) {
            @Override
            protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, Warning warning, final int position) {
                holder.setText(R.id.item_tv_title, mData.get(position).getZb_name());
                // The row's Warning is stored as the title view's tag so the click listener can
                // recover it without relying on the position.
                holder.setTag(R.id.item_tv_title, warning);
                holder.setText(R.id.item_tv_time, mData.get(position).getTime_yj());
                // Count text is the number followed by the Chinese character for "times", e.g. 3
                // shows as "3次".
                holder.setText(R.id.item_tv_count, mData.get(position).getWarningCount() + "次");

                // 设置已读未读图标
                if (mData.get(position).getReadStatus() == 0) {
                    holder.setBackgroundRes(R.id.item_iv_state, R.drawable.warning_unread);
                } else {
                    holder.setBackgroundRes(R.id.item_iv_state, R.drawable.warning_read);
                }

                ImageView ivLevel = holder.getView(R.id.item_iv_level);
                int warningStatus = mData.get(position).getWarningStatus();
                // A warning status of 0 shows the normal icon. Otherwise the level text picks an
                // animated icon, and an unknown or null level gets the default icon.
                if (warningStatus == 0) {
                    // Rows are recycled, so any GIF Glide loaded into this ImageView for an
                    // earlier row is cleared before the static background is set.
                    Glide.with(mContext).clear(ivLevel);
                    ivLevel.setVisibility(View.VISIBLE);
                    ivLevel.setBackgroundResource(R.drawable.warning_level_normal);
                } else {
                    String zbJb = mData.get(position).getZb_jb();
                    if (null != zbJb) {
                        switch (zbJb) {
                            case "一级":
                                Glide.with(mContext).load(R.drawable.warning_level_1_gif).into(ivLevel);
                                break;
                            case "二级":
                                Glide.with(mContext).load(R.drawable.warning_level_2_gif).into(ivLevel);
                                break;
                            case "三级":
                                Glide.with(mContext).load(R.drawable.warning_level_3_gif).into(ivLevel);
                                break;
                            case "四级":
                                Glide.with(mContext).load(R.drawable.warning_level_4_gif).into(ivLevel);
                                break;
                            default:
                                Glide.with(mContext).clear(ivLevel);
                                ivLevel.setBackgroundResource(R.drawable.warning_level_default);
                                break;
                        }
                    } else {
                        Glide.with(mContext).clear(ivLevel);
                        ivLevel.setBackgroundResource(R.drawable.warning_level_default);
                    }
                }
            }
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Warning warning;
            // Reads the Warning from the tag set in convert, either on the clicked view itself or
            // on its title child.
            if (view instanceof TextView) {
                warning = (Warning) view.getTag();
            } else {
                warning = (Warning) view.findViewById(R.id.item_tv_title).getTag();
            }
            // A missing tag means there is nothing to open, so the click is ignored.
            if (warning == null) return;
            WarningDetailActivity.showWarningDetail(mContext, warning.getId());
        });

        final CommonHeader header = new CommonHeader(getActivity());
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // The loading indicator stays up at least 800 ms, and refresh starts only when the pull is
        // released.
        mUltraRefreshView.setLoadingMinTime(800);
        mUltraRefreshView.setPullToRefresh(false);

        // The helper needs both the data source and the adapters before refresh() is called from
        // loadData.
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mDataSource = new WarningSearchNotDataSource();
        mMvcHelper.setDataSource(mDataSource);
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter, null);
    }

    private void initSearchBar() {
        mEtSearchContent.requestFocus();
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The old results are dropped and the count shows 0 as soon as the text changes,
                // even when the new text is not searched.
                mData.clear();
                mListAdapter.notifyDataSetChanged();
                mTvStatistics.setText(String.format(getString(R.string.statistics_warning_count), mData.size()));
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();

                // Only 1 to 15 ASCII letters, digits or CJK ideographs start a search. For
                // example, "abc" loads and "a b" does not because of the space. Empty text and
                // text over 15 characters also leave the list empty.
                if (!mKeywords.matches("^[A-Za-z0-9\\u4e00-\\u9fa5]{1,15}$")) return;

                loadData(mKeywords);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the count label to 0 before any search has run.
        mTvStatistics.setText(String.format(getString(R.string.statistics_warning_count), 0));
    }

    @OnClick(R.id.tv_search_cancel)
    public void cancelSearch() {
        getActivity().finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit() {
        // Clearing the text fires onTextChanged, which empties the list and hides this clear
        // button.
        mEtSearchContent.setText("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper after the base class tears down the view.
        mMvcHelper.destory();
    }
}
