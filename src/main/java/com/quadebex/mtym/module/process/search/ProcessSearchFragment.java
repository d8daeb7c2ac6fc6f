/*
 * Drives a search screen for process records: before a search it shows an edit box, a
 * recommendation grid and a recent-search list, and after a search it shows a pull-to-refresh
 * result list with a count. A query can come from the keyboard action key, the right-hand button,
 * a history entry or a recommendation. Each one goes through search, which clears old results and
 * validates typed text, then loadData, which records typed keywords in history and asks the MVC
 * helper to refresh from the data source. Keyboard show and hide switch between the two panels
 * through showSearchList, steered by isFastSearch and mKeywords. History is read from config as
 * JSON in initData and written back in onPause.
 */
package com.quadebex.mtym.module.process.search;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.KeyboardListener;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.common.utils.KeyboardUtils;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.model.response.ProcessSortListResponse;
import com.quadebex.mtym.module.process.detail.ProcessDetailActivity;
import com.quadebex.mtym.module.process.model.bean.Recommend;
import com.quadebex.mtym.module.process.model.response.ProcessSearchRecommendResponse;
import com.quadebex.mtym.module.process.search.adapter.ProcessSearchHistoryAdpater;
import com.quadebex.mtym.module.process.search.adapter.ProcessSearchRecommendAdapter;
import com.quadebex.mtym.module.process.sort.ProcessSortListDataSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ProcessSearchFragment extends BxySupportFragment {


    @BindView(R.id.contentView) View mContentView;
    @BindView(R.id.et_search_content) EditText mEtSearchContent;
    @BindView(R.id.iv_search_clear) ImageView mIvSearchClear;
    @BindView(R.id.tv_statistics) TextView mTvStatistics;
    @BindView(R.id.ultra_refresh_view) PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.list_view) ListView mListView;
    @BindView(R.id.recommend_ll) View mRecimmendView;
    @BindView(R.id.recommend_rv) RecyclerView mRecommendRecyclerView;
    @BindView(R.id.lately_ll) View mLatelyView;
    @BindView(R.id.lately_rv) RecyclerView mLatelyRecyclerView;
    @BindView(R.id.tv_search_cancel) TextView mTitleRightText;
    @BindView(R.id.ll_statistics) View mSearchNumView;
    @BindView(R.id.search_records_nsv) View mSearchRecords;
    @BindView(R.id.rl_search_bar) View mSearchBarView;

    ProcessSearchRecommendAdapter mRecommendAdapter;
    private ProcessSearchHistoryAdpater mHistoryAdpater;
    private List<String> mHistorySearchList;

    private MVCUltraHelper<List<ProcessSortListResponse.DataBean>> mMvcHelper;
    private List<ProcessSortListResponse.DataBean> mData = new ArrayList<>();
    private ProcessSortListDataSource mDataSource;
    private CommonAdapter<ProcessSortListResponse.DataBean> mListAdapter;
    /**
     * Starts true, becomes false in initView, and becomes true again in onDestroyView. The
     * recommendation success callback checks it so that a late response does not touch views after
     * they are gone.
     */
    private boolean isDestroy = true;
    private Gson mGson;
    /**
     * Stays true until a search has been accepted. While it is true, hiding the keyboard leaves
     * the records panel in place, and the cancel button closes the screen instead of returning to
     * results.
     */
    private boolean isFastSearch =true;
    /**
     * The last accepted typed query. If the user edits the box after a search and then hides the
     * keyboard without searching, this text is put back into the box.
     */
    private String mKeywords = "";

    public ProcessSearchFragment() {
    }

    public static ProcessSearchFragment newInstance() {
        return new ProcessSearchFragment();
    }

    @Override protected int getLayoutView() {
        return R.layout.warning_fragment_search_has;
    }

    /**
     * mGson is created here and initData reads it, so initData depends on this method having run
     * first.
     */
    @Override protected void initView() {
        isDestroy = false;
        initSearchBar();
        initMvcHelper();
        mGson = new Gson();
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        mRecommendRecyclerView.setLayoutManager(manager);
        mLatelyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initMvcHelper() {
        // Each row's title has the form dept[year]number号(title). For example, dept D, year Y,
        // number 7 and title T give D[Y]7号(T).
        mListAdapter = new CommonAdapter<ProcessSortListResponse.DataBean>(mContext, R.layout.item_process, mData) {
            @Override protected void convert(ViewHolder holder, final ProcessSortListResponse.DataBean dataBean, int position) {
                // The bean is stored as the title view's tag so the item click listener can
                // recover it without indexing into mData.
                holder.setTag(R.id.item_tv_title, dataBean);
                holder.setText(R.id.item_tv_title,
                        dataBean.getTopDeptName() + "[" + dataBean.getYeartitle() + "]" + dataBean.getNumtitle() +
                                "号(" + dataBean.getTitle() + ")");
                holder.setText(R.id.item_tv_author, dataBean.getCreatename() + "-" + dataBean.getTopDeptName());
                holder.setText(R.id.item_tv_time, dataBean.getCreatetime());
                // Levels "1" and "2" each get their own icon. Null and any other value fall back
                // to icon 3, and the icon is made visible in every case.
                if (dataBean.getWarningtypeLevel() == null) {
                    holder.setVisible(R.id.item_iv_important, true);
                    holder.setImageResource(R.id.item_iv_important, R.drawable.process_important_3);
                } else if (dataBean.getWarningtypeLevel().equals("1")) {
                    holder.setVisible(R.id.item_iv_important, true);
                    holder.setImageResource(R.id.item_iv_important, R.drawable.process_important_1);
                }else if (dataBean.getWarningtypeLevel().equals("2")) {
                    holder.setVisible(R.id.item_iv_important, true);
                    holder.setImageResource(R.id.item_iv_important, R.drawable.process_important_2);
                } else {
                    holder.setVisible(R.id.item_iv_important, true);
                    holder.setImageResource(R.id.item_iv_important, R.drawable.process_important_3);
                }
                // The file marker shows only when the sign list has at least one entry.
                if (dataBean.getSignList() != null && dataBean.getSignList().size() > 0) {
                    holder.setVisible(R.id.iv_file, true);
                } else {
                    holder.setVisible(R.id.iv_file, false);
                }


            }
        };
        mListView.setAdapter(mListAdapter);
        // A row click passes in the row view, but the tag lives on its title TextView. The tag is
        // read directly when the clicked view is itself a TextView and is otherwise looked up
        // inside the row. Rows with no tag are ignored.
        mListView.setOnItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) -> {
            ProcessSortListResponse.DataBean data;
            if (view instanceof TextView) {
                data = (ProcessSortListResponse.DataBean) view.getTag();
            } else {
                TextView tv = (TextView) view.findViewById(R.id.item_tv_title);
                data = (ProcessSortListResponse.DataBean) tv.getTag();
            }
            if (data == null) return;
            ProcessDetailActivity.show(mContext, data.getId(), 0);
        });

        CommonHeader header = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header is full width and as tall as
        // its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));

        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // A refresh keeps its loading state for at least 800 ms. With pull-to-refresh off, the
        // refresh starts on release rather than as soon as the pull passes the threshold.
        mUltraRefreshView.setLoadingMinTime(800);
        mUltraRefreshView.setPullToRefresh(false);

        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        // The data source is kept in mDataSource so loadData can set the query on it before each
        // refresh.
        mMvcHelper.setDataSource(mDataSource = new ProcessSortListDataSource());
        mMvcHelper.setAdapter2(mListAdapter, new IDataAdapter<List<ProcessSortListResponse.DataBean>>() {

            @Override
            public void notifyDataChanged(List<ProcessSortListResponse.DataBean> newData, boolean isRefresh) {
                // The whole list is replaced with newData whether or not isRefresh is set, and the
                // count label is rewritten to the new size.
                mData.clear();
                mData.addAll(newData);
                mListAdapter.notifyDataSetChanged();
                mTvStatistics.setText(String.format(getString(R.string.statistics_process_count), mData.size()));
            }

            @Override
            public List<ProcessSortListResponse.DataBean> getData() {
                return mData;
            }

            @Override
            public boolean isEmpty() {
                return mData == null || mData.isEmpty();
            }
        },null);
    }

    private void initSearchBar() {
        mEtSearchContent.requestFocus();
        mEtSearchContent.setHint(R.string.process_search_hint);
        // On entry the keyboard is requested visible, together with focus on the edit box.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cursor is hidden while the keyboard is down, so text set by code at that
                // time (such as restoring mKeywords) does not change the button or the clear icon.
                // The button reads search when the trimmed text is non-empty. The clear icon
                // follows the untrimmed text, so "  " shows the icon but keeps the button on
                // cancel.
                if (!mEtSearchContent.isCursorVisible()) return;
                if (s.toString().trim().length() > 0) {
                    mTitleRightText.setText(R.string.search);
                } else {
                    mTitleRightText.setText(R.string.cancel_btn);
                }
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Every editor action runs a search on the current text and consumes the event, whatever
        // the action id.
        mEtSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            search(mEtSearchContent.getText());
            return true;
        });
        mTvStatistics.setText(String.format(getString(R.string.statistics_process_count), 0));

        KeyboardUtils.setViewKeyboardListener(mContentView, new KeyboardListener() {
            @Override
            public void onKeyboardShow() {
                mEtSearchContent.setCursorVisible(true);
                showSearchList(false);
                if (mEtSearchContent.getText().toString().trim().length() > 0) {
                    mTitleRightText.setText(R.string.search);
                    mIvSearchClear.setVisibility(View.VISIBLE);
                } else {
                    mTitleRightText.setText(R.string.cancel_btn);
                    mIvSearchClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onKeyboardHide() {
                // Hiding the keyboard returns to the results list only after a search has been
                // accepted. If the box text differs from the last accepted query, the box is
                // reset; for example, "abc" searched and then edited to "abd" goes back to "abc".
                mEtSearchContent.setCursorVisible(false);
                if (!isFastSearch) {
                    String textContent = mEtSearchContent.getText().toString().trim();
                    showSearchList(true);
                    mTitleRightText.setText(R.string.cancel_btn);
                    mIvSearchClear.setVisibility(View.GONE);
                    if (!mKeywords.equals(textContent)) {
                        mEtSearchContent.setText(mKeywords);
                    }
                }
            }
        });
    }

    @Override protected void initData() {
        // On success with at least one recommendation, the panel is shown and each item click
        // searches by that recommendation with no text. An empty or missing list, or a failure,
        // hides the panel and leaves mRecommendAdapter null, which showSearchList uses to keep the
        // panel hidden.
        NetApi.process.getSearchCommend(new NoHttpCallback<ProcessSearchRecommendResponse>() {
            @Override public void run(ProcessSearchRecommendResponse response) {
                if (isDestroy()) return;
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    mRecimmendView.setVisibility(View.VISIBLE);
                    mRecommendAdapter = new ProcessSearchRecommendAdapter(getContext(), response.getData());
                    mRecommendAdapter.setOnItemClickListener((v, position) -> {
                        search(null, response.getData().get(position));
                    });
                    mRecommendRecyclerView.setAdapter(mRecommendAdapter);
                } else {
                    mRecimmendView.setVisibility(View.GONE);
                }
            }

            @Override public void onFailed(ProcessSearchRecommendResponse response) {
                mRecimmendView.setVisibility(View.GONE);
            }
        });

        // History is a JSON array of strings stored under process_search_history, with "[]" as the
        // default. A null parse result becomes an empty list.
        String searchHistory = ConfigWrapper.get("process_search_history", "[]");
        mHistorySearchList = mGson.fromJson(searchHistory, new TypeToken<List<String>>() {}.getType());
        if (mHistorySearchList == null) {
            mHistorySearchList = new ArrayList<>();
        }

        mHistoryAdpater = new ProcessSearchHistoryAdpater(getContext(), mHistorySearchList);
        // Tapping an entry puts it in the box and searches it, which also moves it to the front of
        // history.
        mHistoryAdpater.setOnItemClickListener((v, position) -> {
            mEtSearchContent.setText(mHistorySearchList.get(position));
            search(mHistorySearchList.get(position));
        });
        mLatelyRecyclerView.setAdapter(mHistoryAdpater);
    }

    private void search(CharSequence text) {
        search(text, null);
    }

    final void search(CharSequence text, Recommend recommend) {
        mData.clear();
        mListAdapter.notifyDataSetChanged();
        mTvStatistics.setText(String.format(getString(R.string.statistics_process_count), mData.size()));
        if (text == null && recommend == null) return;
        String charSequence = "";
        if (text != null) {
            charSequence = text.toString();
            if (!charSequence.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$")) return;
            mKeywords = charSequence;
        }
        loadData(charSequence, recommend);
        // An accepted search marks isFastSearch false, shows the results and hides the keyboard.
        isFastSearch = false;
        showSearchList(true);
        KeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * true shows the count and result list and hides the records panels. false does the reverse,
     * showing recommendations only if their adapter exists and recent searches only if history is
     * non-empty.
     */
    private void showSearchList(boolean isShow) {
        if (isShow) {
            mSearchNumView.setVisibility(View.VISIBLE);
            mUltraRefreshView.setVisibility(View.VISIBLE);
            mLatelyView.setVisibility(View.GONE);
            mRecimmendView.setVisibility(View.GONE);
            mSearchRecords.setVisibility(View.GONE);
        } else {
            mSearchNumView.setVisibility(View.GONE);
            mUltraRefreshView.setVisibility(View.GONE);
            mSearchRecords.setVisibility(View.VISIBLE);
            if (mRecommendAdapter != null) {
                mRecimmendView.setVisibility(View.VISIBLE);
            } else {
                mRecimmendView.setVisibility(View.GONE);
            }
            if (mHistorySearchList.size() > 0) {
                mLatelyView.setVisibility(View.VISIBLE);
            } else {
                mLatelyView.setVisibility(View.GONE);
            }
        }
    }

    private void loadData(String keywords, Recommend recommend) {
        // Any running load is cancelled before the data source gets the new query, and refresh
        // then starts a load with that query.
        mMvcHelper.cancel();
        mDataSource.setRefresh(keywords, "", recommend);
        // 记录搜索历史
        if (recommend == null) {
            // Typed keywords move to the front without duplicates: history ["b","a"] searched with
            // "a" becomes ["a","b"]. The list has no size limit, and recommendation searches are
            // never recorded.
            if (mHistorySearchList.contains(keywords)) {
                mHistorySearchList.remove(keywords);
            }
            mHistorySearchList.add(0, keywords);
            mHistoryAdpater.notifyDataSetChanged();
        }
        mMvcHelper.refresh();
    }

    @OnClick(R.id.tv_search_cancel) public void cancelSearch(TextView view) {
        // The button's label decides its role. While it reads cancel, it returns to the results if
        // they are hidden and a search has been accepted, and otherwise closes the activity.
        if (view.getText().toString().equals(getString(R.string.cancel_btn))) {
            if (mSearchNumView.getVisibility() == View.GONE && !isFastSearch) {
                showSearchList(true);
                KeyboardUtils.hideKeyboard(getActivity());
            } else {
                getActivity().finish();
            }
        } else {
            // 右上角搜索按钮
            if (mEtSearchContent.getText().toString().trim().length() > 0) {
                search(mEtSearchContent.getText());
            }
        }
    }

    @OnClick(R.id.iv_search_clear) public void clearEdit() {
        mEtSearchContent.setText("");
    }

    @OnClick(R.id.lately_del_img) public void latelyDelClick(View view) {
        // Clears history in memory only; the empty list is saved at the next onPause.
        mHistorySearchList.clear();
        mHistoryAdpater.notifyDataSetChanged();
    }

    @Override public void onPause() {
        super.onPause();
        // History is persisted each time the fragment pauses, and commit writes it out.
        ConfigWrapper.put("process_search_history", mGson.toJson(mHistorySearchList));
        ConfigWrapper.commit();
    }

    @Override public void onDestroyView() {
        // Set before the view teardown so a recommendation response arriving afterwards skips its
        // UI work. The helper is destroyed after super returns.
        isDestroy = true;
        super.onDestroyView();
        mMvcHelper.destory();
    }

    final boolean isDestroy() {
        return isDestroy;
    }

}
