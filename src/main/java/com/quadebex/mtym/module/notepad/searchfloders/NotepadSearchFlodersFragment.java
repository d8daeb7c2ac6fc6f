/*
 * Shows a search screen for note folders. Each edit of the search box empties the current list,
 * and only a keyword of 1 to 15 letters, digits or CJK characters is stored in the data source and
 * triggers a refresh through the MVC helper. Results come back through mDataAdapter, which copies
 * them into mData and hands that list to the list adapter. Tapping a row opens the folder details
 * screen with that row's id and name, except while the adapter is in multi-check mode.
 * initSearchBar registers the text watcher before initMvcHelper creates the helper, data source
 * and list adapter it uses, so no text change may happen during initView.
 */
package com.quadebex.mtym.module.notepad.searchfloders;

import android.os.Bundle;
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
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.notepad.bean.GeteNoteBooks;
import com.quadebex.mtym.module.notepad.foldersdetails.NotepadFoldersDetailsActivity;
import com.quadebex.mtym.module.notepad.list.NotepadListAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NotepadSearchFlodersFragment extends BxySupportFragment {
    @BindView(R.id.iv_search_clear)
    ImageView ivSearchClear;
    @BindView(R.id.et_search_content)
    EditText etSearchContent;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout ultraRefreshView;
    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;
    /**
     * The list adapter is built with this same instance and mDataAdapter.getData returns it, so
     * results are cleared and refilled in place rather than the field being replaced.
     */
    private List<GeteNoteBooks> mData = new ArrayList<>();
    /**
     * Holds the last typed text even when it fails the keyword check.
     */
    private String mKeywords;
    private NotepadListAdapter mListAdapter;
    private MVCUltraHelper<List<GeteNoteBooks>> mMvcHelper;
    private NotepadSearchFoldersDataSource mDataSource;

    public static NotepadSearchFlodersFragment newInstance() {
        return new NotepadSearchFlodersFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.notepad_fragment_searchfolders;
    }

    /**
     * Receives each result from mMvcHelper and replaces the old content instead of appending,
     * because isRefresh is ignored and the data source never offers more pages.
     */
    private final IDataAdapter<List<GeteNoteBooks>> mDataAdapter = new IDataAdapter<List<GeteNoteBooks>>() {

        @Override
        public void notifyDataChanged(List<GeteNoteBooks> data, boolean isRefresh) {
            mData.clear();
            mData.addAll(data);
            mListAdapter.setCheckMode(false);
            mListAdapter.setList(mData);
        }

        @Override
        public List<GeteNoteBooks> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    /**
     * The helper's current request is cancelled first, and the keyword is stored before refresh
     * because the data source reads it when refresh runs.
     */
    private void loadData(String refresh) {
        mMvcHelper.cancel();
        mDataSource.setRefresh(refresh);
        mMvcHelper.refresh();
    }

    @Override
    protected void initView() {
        initSearchBar();
        initMvcHelper();
    }

    private void initSearchBar() {
        etSearchContent.requestFocus();
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                // The list is emptied on every keystroke, including ones that leave an invalid
                // keyword, so old results never stay beside text they no longer match.
                mData.clear();
                mListAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(s)) {
                    ivSearchClear.setVisibility(View.GONE);
                } else {
                    ivSearchClear.setVisibility(View.VISIBLE);
                }
                mKeywords = s.toString();
                // Only search for 1 to 15 letters, digits or CJK characters
                if (!mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$")) {
                    return;
                }
                loadData(mKeywords);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initMvcHelper() {
        CommonHeader header = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(4f));
        ultraRefreshView.setHeaderView(header);
        // The header is both shown and registered as a UI handler so it receives the pull and
        // refresh events it draws.
        ultraRefreshView.addPtrUIHandler(header);
        // The refresh indicator stays visible for at least 800 ms, even when a result arrives
        // sooner.
        ultraRefreshView.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(ultraRefreshView);
        // The data source is also kept in mDataSource so loadData can set the keyword on it.
        mMvcHelper.setDataSource(mDataSource = new NotepadSearchFoldersDataSource());
        mMvcHelper.setAdapter(mDataAdapter, null);
        mListAdapter = new NotepadListAdapter(mContext, mData);
        listView.setAdapter(mListAdapter);

        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            MSLog.e("PersonalFragment", "===" + mListAdapter.isMultiCheck());
            if (mListAdapter.isMultiCheck()) {
                return;
            }
            // Reads the adapter's current list rather than mData; a null list ignores the tap.
            ArrayList<GeteNoteBooks> list = (ArrayList<GeteNoteBooks>) mListAdapter.getList();
            if (list == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // Passes the tapped folder's id and name to the details screen under these two keys.
            bundle.putString("notepad_list_id", list.get(i).getId());
            bundle.putString("notepad_list_name", list.get(i).getNotebookname());
            ActivitysManager.start(NotepadSearchFlodersFragment.this, NotepadFoldersDetailsActivity.class, bundle);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper together with the view it drives.
        mMvcHelper.destory();
    }

    @OnClick(R.id.tv_search_cancel)
    public void cancelSearch() {
        // Cancel closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit() {
        // Setting empty text fires onTextChanged, which empties the list and hides this icon; the
        // empty string fails the keyword check, so no search runs.
        etSearchContent.setText("");
    }
}
