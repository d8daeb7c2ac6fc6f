/*
 * Searches a personal file tree under one parent folder as the user types, lists the matching
 * folders and files, and lets the user rename, move or delete entries, one at a time through a
 * bottom popup menu or several at once in check-box mode. Each accepted edit of the search box
 * goes through loadData, which leaves check mode, cancels any running request, gives the parent id
 * and keywords to PersonalSearchDataSource and asks the MVCUltraHelper to refresh. Results arrive
 * through mDataAdapter in the mData list, which the list adapter shows as well. Rename and delete
 * post to NetApi and reload on success. Move opens PersonalMoveActivity with request code 999 and
 * reloads on return.
 */
package com.quadebex.mtym.module.knowledge.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.knowledge.AttachActivity;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件搜索界面
 */

public class PersonalSearchFragment extends BxySwipeBackFragment implements
        MultiCheckItemAdapter.OnOperationClickListener {

    /**
     * Every change to this box runs the watcher set up in initSearchBar.
     */
    @BindView(R.id.et_search_content)
    EditText mEtSearchContent;
    /**
     * Shown only while the search box holds text.
     */
    @BindView(R.id.iv_search_clear)
    ImageView mIvSearchClear;

    /**
     * Blocking overlay for rename and delete requests; both the success and failure callbacks hide
     * it.
     */
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    //操作栏
    @BindView(R.id.ll_operation)
    LinearLayout mLlOperation;

    /**
     * Menu for actions on one entry; initPopupMenu maps ids 0, 1 and 2 to rename, move and delete.
     */
    private BottomPopupMenu mBpmOperation;
    /**
     * Target of the popup menu; the menu handler receives only a menu id, so onOperationClick
     * stores the entry and its position here first.
     */
    private Knowledge mEntity;
    private int mPosition;
    /**
     * Last text typed, stored on every change even when it fails the pattern check; reloads after
     * rename, delete and move search with it again.
     */
    private String mKeywords;

    /**
     * Folder whose contents are searched, read from the arguments and sent with each query; stays
     * null if the fragment has no arguments.
     */
    private String mParentId;
    private String mParentTitle;

    /**
     * One list instance shared with MultiCheckItemAdapter; loads clear and refill it in place and
     * the field is not reassigned, so the adapter keeps showing the same object.
     */
    private List<Knowledge> mData = new ArrayList<>();
    /**
     * Set just before the move screen opens, so that onResume reloads once when the user comes
     * back and then clears it.
     */
    private boolean isResumeFromMove = false;

    /**
     * The argument keys must match the ones onCreate reads.
     */
    public static PersonalSearchFragment newInstance(String parentId, String parentName) {
        Bundle args = new Bundle();

        args.putString("parent_id", parentId);
        args.putString("parent_title", parentName);

        PersonalSearchFragment fragment = new PersonalSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args!=null) {
            mParentId = args.getString("parent_id");
            mParentTitle = args.getString("parent_title");
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_personal_search;
    }


    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult also reloads on a successful move; if both run, the later loadData
        // cancels the earlier request before refreshing.
        if(isResumeFromMove){
            loadData(mKeywords);
            isResumeFromMove = false;
        }
    }

    /**
     * Order matters: leaving check mode first clears selection flags, and cancelling before
     * setting new parameters stops an older response from overwriting results for the new
     * keywords.
     */
    private void loadData(String search) {
        if(mListAdapter.isSelectBoxShow()){
            hideMultiCheckMode();
        }
        mLlOperation.setVisibility(View.GONE);
        mMvcHelper.cancel();
        mDataSource.setRefresh(mParentId, search);
        mMvcHelper.refresh();
    }

    @Override
    protected void initView() {
        // The search bar is set up before mListAdapter and mMvcHelper exist; its watcher only
        // fires on later edits, after initMvcHelper has created them.
        initSearchBar();
        initMvcHelper();
        initPopupMenu();

        // Posted so the focus request runs after the view is laid out.
        mEtSearchContent.post(()->mEtSearchContent.requestFocus());
    }

    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.tv_statistics)
    TextView mTvStatistics;

    private MultiCheckItemAdapter mListAdapter;
    private MVCUltraHelper<List<Knowledge>> mMvcHelper;
    private PersonalSearchDataSource mDataSource;

    /**
     * Bridge from the MVC helper to the list: each finished load replaces the contents of mData
     * and updates the statistics line.
     */
    private final IDataAdapter<List<Knowledge>> mDataAdapter = new IDataAdapter<List<Knowledge>>() {
        @Override
        public void notifyDataChanged(List<Knowledge> newData, boolean isRefresh) {
            // Copying into the existing list keeps the reference the list adapter holds.
            mData.clear();
            mData.addAll(newData);

            // New results always come back with check boxes hidden and the operation bar gone.
            mListAdapter.setSelectBoxShow(false);
            mListAdapter.setList(mData);
            mLlOperation.setVisibility(View.GONE);

            // Type 0 counts as a folder and any other type as a file; for example, types 0, 1, 2,
            // 0 give two folders and two files.
            int folder=0, file=0;
            if(mData==null||mData.isEmpty()){
                folder=0;
                file=0;
            } else {
                for(Knowledge data : mData){
                    if(data.getType()==0){
                        folder++;
                    } else {
                        file++;
                    }
                }
            }
            mTvStatistics.setVisibility(View.VISIBLE);
            // The format is filled with the folder count first, then the file count.
            mTvStatistics.setText(String.format(getString(R.string.statistics_format), folder, file));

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
    private void initSearchBar(){
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit leaves check mode and empties the list at once, so results for the old
                // text are not shown while a new search runs or after the new text is rejected.
                if (mListAdapter.isSelectBoxShow()) {
                    hideMultiCheckMode();
                }
                mData.clear();
                mListAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
                // Stored before validation, so rejected text also ends up here.
                mKeywords = s.toString();
                // only letters, digits and CJK characters, 1 to 15 of them
                if(!mKeywords.matches("^[A-Za-z0-9\u4e00-\u9fa5]{1,15}$")) {
                    // Empty text, spaces, punctuation or a 16th character all fail the check, and
                    // no request is sent; a search still running is cancelled.
                    mMvcHelper.cancel();
                    return;
                }
                // For example "报告v2" passes (four allowed characters), while "a b" fails because
                // of the space.
                loadData(mKeywords);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Initial statistics of zero folders and zero files before any search.
        mTvStatistics.setText(String.format(getString(R.string.statistics_format), 0, 0));
    }
    @OnClick(R.id.tv_cancel)
    public void cancelSearch(){
        // Closes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.iv_search_clear)
    public void clearEdit(){
        // Setting empty text runs the watcher, which hides this button, empties the list, fails
        // the pattern check and cancels any running search.
        mEtSearchContent.setText("");
    }

    private void initMvcHelper() {
        CommonHeader header = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // The refresh header stays visible for at least 800 ms, even when a load finishes sooner.
        mUltraRefreshView.setLoadingMinTime(800);

        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        // The data source is kept in mDataSource so that loadData can set the parent id and
        // keywords before each refresh.
        mMvcHelper.setDataSource(mDataSource = new PersonalSearchDataSource());
        mMvcHelper.setAdapter(mDataAdapter,null);

        // Same mData instance as the data adapter fills.
        mListAdapter = new MultiCheckItemAdapter(mContext, mData);
        mListAdapter.setOnOperationClickListener(this);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MSLog.e("PersonalFragment", "===" + mListAdapter.isSelectBoxShow());
                // Taps do not open anything while check boxes are shown.
                if (mListAdapter.isSelectBoxShow()) {
                    return;
                }

                Knowledge knowledge;
                // The entry is taken from the title TextView's tag, whether the row is that
                // TextView itself or contains it under item_tv_title; a row with no tag does
                // nothing.
                if (view instanceof TextView) {
                    knowledge = (Knowledge) view.getTag();
                } else {
                    knowledge = (Knowledge) ((TextView) view.findViewById(R.id.item_tv_title)).getTag();
                }

                if (knowledge == null) {
                    return;
                }
                // A folder opens PersonalSubActivity with the same keys newInstance uses; a file
                // opens AttachActivity with its name and URL.
                if (knowledge.getType() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("parent_id", knowledge.getId());
                    bundle.putString("parent_title", knowledge.getName());
                    ActivitysManager.start(PersonalSearchFragment.this, PersonalSubActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("file_name", knowledge.getFilename());
                    bundle.putString("file_url", knowledge.getFileurl());
                    ActivitysManager.start(PersonalSearchFragment.this, AttachActivity.class, bundle);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Enters check mode; showMultiCheckMode does nothing when the list is empty.
                showMultiCheckMode();
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Tears down the helper together with the view, so load callbacks do not reach views that
        // no longer exist.
        mMvcHelper.destory();
    }

    @Override
    public boolean onBackPressedSupport() {
        // The first back press only leaves check mode and is consumed; the next one goes to the
        // default handling.
        if (mListAdapter.isSelectBoxShow()) {
            hideMultiCheckMode();
            return true;
        }
        return super.onBackPressedSupport();
    }

    private void hideMultiCheckMode() {
        // With no entries there is nothing to reset, so the adapter and bar are left as they are.
        if(mData==null || mData.isEmpty()){
            return;
        }
        MSLog.e("PersonalFragment", "hindMultiCheckMode");
        // Clears selection flags so that entering check mode again starts with nothing checked.
        for (Knowledge knowledge : mData) {
            knowledge.setSelected(false);
        }
        mListAdapter.setSelectBoxShow(false);
        mListAdapter.setList(mData);
        mLlOperation.setVisibility(View.GONE);
    }

    private void showMultiCheckMode() {
        if(mData==null || mData.isEmpty()){
            return;
        }
        MSLog.e("PersonalFragment", "showMultiCheckMode");
        // Passes the same list again so that rows redraw with check boxes.
        mListAdapter.setSelectBoxShow(true);
        mListAdapter.setList(mData);
        mLlOperation.setVisibility(View.VISIBLE);
    }
    @Override
    public void onOperationClick(Knowledge data, final int position) {
        MSLog.i("PersonalFragment", "onOperationClick");
        mEntity = data;
        mPosition = position;
        if (!mBpmOperation.isShowing()) {
            mBpmOperation.showMenu();
        }
    }

    /**
     * Enters check mode if it is off; when it is already on, the call has no effect.
     */
    public void editFileOrFolder() {
        MSLog.i("PersonalFragment", "editFileOrFolder");
        if (!mListAdapter.isSelectBoxShow()) {
            showMultiCheckMode();
            return;
        }
    }

    @OnClick(R.id.tv_cancel_edit)
    public void cancelEditMode(){
        if (mListAdapter.isSelectBoxShow()) {
            hideMultiCheckMode();
        }
    }

    @OnClick(R.id.tv_multi_delete)
    public void multiDelete() {
        MSLog.i("PersonalFragment", "multi delete");
        final List<Knowledge> selectData = new ArrayList<>();
        // The adapter's list is mData, handed over through setList.
        for (Knowledge knowledge : mListAdapter.getList()) {
            if (knowledge.isSelected()) {
                selectData.add(knowledge);
            }
        }

        // With nothing checked, only a toast is shown and no dialog opens.
        if (selectData.size() == 0) {
            Toast.makeText(mContext, "请先选择", Toast.LENGTH_SHORT).show();
            return;
        }

        // The selection is captured now; deletion happens only if the positive button is pressed.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.sure_to_delete)
                .positiveText(R.string.sure)
                .negativeText(R.string.cancel_btn)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        postDelete(selectData);
                    }
                })
                .show();
    }


    @OnClick(R.id.tv_multi_move)
    public void multiMove() {
        MSLog.i("PersonalFragment", "multi move");
        List<Knowledge> selectData = new ArrayList<>();
        for (Knowledge knowledge : mListAdapter.getList()) {
            if (knowledge.isSelected()) {
                selectData.add(knowledge);
            }
        }

        if (selectData.size() == 0) {
            Toast.makeText(mContext, "请先选择", Toast.LENGTH_SHORT).show();
            return;
        }

        // Set before the activity starts, so onResume reloads on return whether or not the move
        // succeeded.
        isResumeFromMove = true;
        Bundle bundle = new Bundle();
        // The move screen opens at the root named by the logged-in user's job number.
        bundle.putString("parent_id", App.EASEUSER.getJobnumber());
        bundle.putString("parent_title", "选择目录");
        // The cast works because ArrayList is Serializable.
        bundle.putSerializable("entity_list", (Serializable) selectData);

        // Request code 999 is the one onActivityResult checks.
        ActivitysManager.start(getActivity(), PersonalMoveActivity.class, bundle, 999);
    }


    private void startDelete(final Knowledge entity) {
        MSLog.i("PersonalFragment", "delete");

        new MaterialDialog.Builder(getActivity())
                .title(R.string.sure_to_delete)
                .positiveText(R.string.sure)
                .negativeText(R.string.cancel_btn)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        List<Knowledge> list = new ArrayList<>();
                        list.add(entity);
                        postDelete(list);
                    }
                })
                .show();
    }

    private void postDelete(List<Knowledge> list){
        // Ids are joined with commas; ids a, b and c give "a,b,c", and a single id gets no comma.
        StringBuilder fileIdBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                fileIdBuilder.append(",");
            }
            fileIdBuilder.append(list.get(i).getId());
        }
        // Empty only for an empty list or a single entry whose id is empty; no request is sent
        // then.
        if (fileIdBuilder.toString().isEmpty()) {
            Toast.makeText(mContext, "您还没有选择", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressDialog.setMessage(getString(R.string.submit_ing));
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
        NetApi.indFilecatalog.deletePersonalFileOrFolder(fileIdBuilder.toString(),
                new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse result) {
                        // The overlay is hidden before the result is inspected. A null result ends
                        // silently, a non-zero status shows the server message, and status 0
                        // reloads with the current keywords.
                        mProgressDialog.hide();
                        if (result == null) {
                            return;
                        }
                        if (result.status != 0) {
                            MSToast.show(result.msg);
                            return;
                        }
                        loadData(mKeywords);
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        mProgressDialog.hide();
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }

    private void startMove(Knowledge entity) {

        // One entry moves with the same extras multiMove uses, wrapped in a list of one.
        ArrayList<Knowledge> list = new ArrayList<>();
        list.add(entity);

        isResumeFromMove = true;
        Bundle bundle = new Bundle();
        bundle.putString("parent_id", App.EASEUSER.getJobnumber());
        bundle.putString("parent_title", "选择目录");
        bundle.putSerializable("entity_list", (Serializable) list);

        ActivitysManager.start(getActivity(), PersonalMoveActivity.class, bundle, 999);
    }

    private void startRename(final Knowledge entity, final int position) {
        MSLog.i("PersonalFragment", "Rename");
        final String oldName = UrlTools.getNameWithoutSuffix(entity.getName());
        final String suffix = UrlTools.getSuffixWithDot(entity.getName());
        // Folders are edited by their full name; files are edited without the suffix, which is
        // added back afterwards. If getNameWithoutSuffix gives "report" and getSuffixWithDot gives
        // ".pdf", typing "summary" sends "summary.pdf".
        new MaterialDialog.Builder(getActivity())
                .title(R.string.rename)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .negativeText(R.string.cancel_btn)
                .positiveText(R.string.sure)
                .input("新的名称", entity.getType() == 0 ? entity.getName() : oldName, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        if (input.toString().isEmpty()) {
                            Toast.makeText(mContext, "名称不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String newName = "";
                        if (entity.getType() == 0) {
                            newName = input.toString();
                            // An unchanged name closes the dialog without a request. The duplicate
                            // check only covers folders among the search results now in mData.
                            if (newName.equals(entity.getName())) {
                                return;
                            } else {
                                for (Knowledge knowledge : mData) {
                                    if (knowledge.getType() == 0 && knowledge.getName().equals(newName)) {
                                        Toast.makeText(mContext, "当前目录已存在该文件夹，请重新命名", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        } else {
                            newName = input.toString() + suffix;
                            // Unchanged input is compared without the suffix; the duplicate check
                            // compares the full new name, suffix included, against type 1 entries
                            // only.
                            if (input.toString().equals(oldName)) {
                                return;
                            } else {
                                for (Knowledge item : mData) {
                                    if (1 == item.getType() && item.getName().equals(newName)) {
                                        Toast.makeText(mContext, "当前目录已存在该名称文件，请重新命名", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }
                        // The position goes to postRename along with the target entry.
                        postRename(entity, newName, position);
                    }
                })
                .show();
    }

    private void postRename(Knowledge knowledge, String newName, final int position) {
        mProgressDialog.setMessage(getString(R.string.submit_ing));
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
        // On success the whole list is reloaded with the current keywords rather than updated in
        // place.
        NetApi.indFilecatalog.updatePersonalFileOrFolder(knowledge.getId(), newName,
                new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse result) {
                        mProgressDialog.hide();
                        if (result == null) {
                            return;
                        }
                        if (result.status != 0) {
                            MSToast.show(result.msg);
                            return;
                        }
                        loadData(mKeywords);
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        mProgressDialog.hide();
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }

    private void initPopupMenu() {
        mBpmOperation = new BottomPopupMenu(getActivity());
        mBpmOperation.addItem(0, "重命名");
        mBpmOperation.addItem(1, "移动");
        mBpmOperation.addItem(2, "删除");
        mBpmOperation.setOnMenuClickListener(new BottomPopupMenu.MenuClickListener() {
            @Override
            public void onMenuItemClick(View v, int id) {
                // Ids other than 0, 1 and 2 do nothing.
                switch (id) {
                    case 0:
                        startRename(mEntity, mPosition);
                        break;
                    case 1:
                        startMove(mEntity);
                        break;
                    case 2:
                        startDelete(mEntity);
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the move request (code 999) reloads; canceled results and
        // other codes are ignored.
        if(Activity.RESULT_OK == resultCode){
            if(requestCode==999){
                loadData(mKeywords);
            }
        }
    }
}
