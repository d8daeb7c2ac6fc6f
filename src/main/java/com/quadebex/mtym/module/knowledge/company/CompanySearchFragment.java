/*
 * Runs a keyword search over company files beneath one parent folder. Every edit of the search box
 * clears the list. Text that passes the keyword check goes, with the parent id, to
 * CompanySearchDataSource, and the MVC helper refreshes; other text only cancels the running
 * request. Results come back through the data adapter into the shared mData list that the list
 * adapter renders, and the folder and file counts are recounted from it. Tapping a folder pushes a
 * CompanySubFragment, and tapping a file opens its detail screen.
 */
package com.quadebex.mtym.module.knowledge.company;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackFragment;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CompanySearchFragment extends BxySwipeBackFragment {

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

    /**
     * The list adapter wraps this same instance, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<Knowledge> mData = new ArrayList<>();

    private MVCUltraHelper<List<Knowledge>> mMvcHelper;
    private CompanySearchDataSource mDataSource;
    private MultiItemTypeAdapter<Knowledge> mListAdapter;

    private String mParentId;
    private String mParentTitle;
    private String mKeywords;

    public static CompanySearchFragment newInstance(String parentId, String parentTitle) {
        CompanySearchFragment fragment = new CompanySearchFragment();
        Bundle args = new Bundle();
        args.putString("parent_id", parentId);
        args.putString("parent_title", parentTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the parent fields stay null, and searches are then sent with a null
        // parent id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mParentId = bundle.getString("parent_id");
            mParentTitle = bundle.getString("parent_title");
        }
    }

    /**
     * Receives each result from the MVC helper; isRefresh is ignored because the source never
     * pages.
     */
    private final IDataAdapter<List<Knowledge>> mDataAdapter = new IDataAdapter<List<Knowledge>>() {


        @Override
        public void notifyDataChanged(List<Knowledge> newDatas, boolean isRefresh) {
            mData.clear();
            mData.addAll(newDatas);
            mListAdapter.notifyDataSetChanged();
            // Type 0 counts as a folder and any other type as a file, so two folders and three
            // files fill the format with 2 and 3.
            int folderCount = 0, fileCount = 0;
            if (mData != null && !mData.isEmpty()) {
                for (Knowledge knowledge : mData) {
                    if (knowledge.getType() == 0) {
                        folderCount++;
                    } else {
                        fileCount++;
                    }
                }
            }
            mTvStatistics.setText(String.format(getString(R.string.statistics_format), folderCount, fileCount));
        }

        @Override
        public List<Knowledge> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    /**
     * Any request still running is cancelled before the new keywords are stored, so an older reply
     * does not replace newer results.
     */
    private void loadData(String keywords) {
        mMvcHelper.cancel();
        mDataSource.setRefresh(mParentId, keywords);
        mMvcHelper.refresh();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_company_search;
    }

    @Override
    protected void initView() {
        initSearchBar();
        initMvcHelper();
        // Posted so that focus is requested once the view is attached and laid out.
        mEtSearchContent.post(() -> mEtSearchContent.requestFocus());
    }

    private void initMvcHelper() {
        CommonHeader commonHeader = new CommonHeader(getActivity());
        commonHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(
                PtrFrameLayout.LayoutParams.MATCH_PARENT,
                PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        commonHeader.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(commonHeader);
        mUltraRefreshView.addPtrUIHandler(commonHeader);
        // The header stays visible for at least 800 ms, and refreshing starts on release, not
        // while pulling.
        mUltraRefreshView.setLoadingMinTime(800);
        mUltraRefreshView.setPullToRefresh(false);

        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mDataSource = new CompanySearchDataSource();
        mMvcHelper.setDataSource(mDataSource);
        mMvcHelper.setAdapter(mDataAdapter, null);

        mListAdapter = new MultiItemTypeAdapter<>(mContext, mData);
        mListAdapter.addItemViewDelegate(new CompanyFolderItemDelegate());
        mListAdapter.addItemViewDelegate(new CompanyFileItemDelegate());
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from a view tag: the row's own tag when the row is a TextView,
                // otherwise the tag of its title view; a row without a tag is ignored.
                Knowledge knowledge;
                if (view instanceof TextView) {
                    knowledge = (Knowledge) view.getTag();
                } else {
                    knowledge = (Knowledge) ((TextView) view.findViewById(R.id.item_tv_title)).getTag();
                }
                if (knowledge == null) {
                    return;
                }
                if (knowledge.getType() == 0) {
                    hideSoftInput();
                    start(CompanySubFragment.newInstance(knowledge.getId(), knowledge.getName()));
                } else {
                    CompanyFileDetailActivity.show(getActivity(), knowledge.getId());
                }
            }
        });
    }

    private void initSearchBar() {
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // initSearchBar runs before initMvcHelper, so the adapter and helper may still be
                // null here. The list is cleared on every edit, so invalid text leaves it empty.
                mData.clear();
                if (mListAdapter != null) {
                    mListAdapter.notifyDataSetChanged();
                }
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();
                // Accepts 1 to 15 characters, each an ASCII letter, digit or CJK ideograph. "abc
                // 1" fails on the space, and an empty box fails the lower bound.
                if (!mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$")) {
                    if (mMvcHelper != null) {
                        mMvcHelper.cancel();
                    }
                    return;
                }
                loadData(mKeywords);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Shows zero counts until the first result arrives.
        mTvStatistics.setText(String.format(getString(R.string.statistics_format), 0, 0));
    }

    @OnClick(R.id.tv_search_cancel)
    public void cancelSearch() {
        // Closes the whole host activity rather than popping this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit() {
        // Setting empty text fires the watcher, which clears the list, hides this button and
        // cancels the request.
        mEtSearchContent.setText("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMvcHelper.destory();
    }
}
