/*
 * Shows the contents of one folder in a personal file tree and lets the user open, search, create,
 * upload, rename, move and delete entries in it. The folder id and title arrive as fragment
 * arguments. loadData points PersonalDataSource at that id and refreshes MVCSwipeRefreshHelper,
 * which hands results to mDataAdapter. mDataAdapter copies them into mData, the list shared with
 * MultiCheckItemAdapter, and updates the folder/file counts. Every server write (folder, upload,
 * rename, delete) shows mProgressDialog and, on status 0, calls loadData again so the list matches
 * the server. The move screen reloads through request code 999 or the isResumeFromMove flag.
 * loadData uses the adapter and helper built in initView, so initView must run before the first
 * load.
 */
package com.quadebex.mtym.module.knowledge.personal;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UploadFileTask;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.DropDownMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.knowledge.AttachActivity;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;
import com.quadebex.mtym.module.notice.bean.Attachment;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the adapter's OnOperationClickListener routes each row's operation button to
 * onOperationClick, which opens the rename/move/delete menu for that row.
 */
public class PersonalSubFragment extends BxySwipeBackFragment implements MultiCheckItemAdapter.OnOperationClickListener {
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.tv_statistics)
    TextView mTvStatistics;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.rl_search_bar)
    RelativeLayout mRlSearchBar;
    @BindView(R.id.ll_operation)
    LinearLayout mLlOperation;


    /**
     * Shared by reference with mListAdapter and read by the rename duplicate checks.
     * notifyDataChanged refills it in place rather than replacing it, so every holder keeps seeing
     * the same list.
     */
    private List<Knowledge> mData = new ArrayList<>();
    private DropDownMenu mDropDownMenu;
    private ValueAnimator mUpAnim;

    private MVCSwipeRefreshHelper<List<Knowledge>> mMvcHelper;
    private PersonalDataSource mDataSource;
    private MultiCheckItemAdapter mListAdapter;
    /**
     * Set just before the move screen is launched. onResume reloads once when it is true and then
     * clears it, so the folder shows the result of a move on return.
     */
    private boolean isResumeFromMove = false;


    // 待上传的文件
    private List<String> mDocPathData = new ArrayList<>();
    /**
     * Photo paths from the picker that passed isImgNormal, which means BitmapFactory could decode
     * them.
     */
    private List<String> mImagePathData = new ArrayList<>();

    /**
     * Attachments built by addAttachToView for the current pick only. Both lists are cleared at
     * the start of every addAttachToView call.
     */
    private List<Attachment> mDocAttachList = new ArrayList<>();
    private List<Attachment> mImageAttachList = new ArrayList<>();
    /**
     * The batch handed to the server after upload. Its order matches the path list given to
     * UploadFileTask, so upload result i belongs to entry i.
     */
    private List<Attachment> mAttachmentList = new ArrayList<>();

    /**
     * mBpmAttachment picks between the document and photo pickers. mBpmOperation offers rename,
     * move and delete for a single row.
     */
    private BottomPopupMenu mBpmAttachment;
    private BottomPopupMenu mBpmOperation;

    private String mParentId;
    private String mParentTitle;

    /**
     * Row index captured by onOperationClick together with mEntity. Both are read later by
     * mBpmOperation's listener and hold meaning only after an operation click.
     */
    private int mPosition;

    private Knowledge mEntity;


    /**
     * Uses the same "parent_id"/"parent_title" keys that onCreate reads and that the folder-click,
     * search and move bundles write. This lets every screen in the tree open a folder the same
     * way.
     */
    public static PersonalSubFragment newInstance(String parentId, String parentTitle) {
        Bundle args = new Bundle();
        args.putString("parent_id", parentId);
        args.putString("parent_title", parentTitle);
        PersonalSubFragment fragment = new PersonalSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, mParentId and mParentTitle stay null and are passed on as-is to
        // loadData and the title bar.
        if (arguments != null) {
            mParentId = arguments.getString("parent_id");
            mParentTitle = arguments.getString("parent_title");
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_personal_sub;
    }

    @Override
    protected void initData() {
        // First load of the folder whose id came from the arguments.
        loadData(mParentId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload only after returning from the move screen. Other resumes keep the current list.
        if (isResumeFromMove) {
            loadData(mParentId);
            isResumeFromMove = false;
        }
    }

    /**
     * Leaves multi-select mode and hides the operation bar, then cancels the helper's current load
     * before retargeting the data source. The cancel stops a result for the previous request from
     * landing after the new one starts.
     */
    private void loadData(String id) {
        if (mListAdapter.isSelectBoxShow()) {
            hideMultiCheckMode();
        }
        mLlOperation.setVisibility(View.GONE);
        mMvcHelper.cancel();
        mDataSource.setRefresh(id);
        mMvcHelper.refresh();
    }

    @Override
    protected void initView() {
        // The title bar's add button uses mDropDownMenu, and loadData needs mListAdapter and
        // mMvcHelper. All of them are built here.
        initTitleBar();
        initUpAnim();
        initDropDownMenu();
        initMvcHelper();
        initPopupMenu();
    }

    /**
     * Builds the add menu: item 0 starts a file upload, item 1 creates a folder, item 2 enters
     * multi-select edit mode.
     */
    private void initDropDownMenu() {
        mDropDownMenu = new DropDownMenu(getActivity());
        // 130 dp converted to pixels with the screen density. At density 3.0 this gives 390 px.
        mDropDownMenu.setMenuWidth((int) (130 * AppInfo.SCREEN_DENSITY));
        mDropDownMenu.setSelectEnable(false);
        mDropDownMenu.setMenuBackground(R.drawable.dropdown_rightmenu_bg);
        mDropDownMenu.addItem(0, getString(R.string.knowledge_upload_file), true);
        mDropDownMenu.addItem(1, getString(R.string.knowledge_new_folder), false);
        mDropDownMenu.addItem(2, getString(R.string.knowledge_edit), false);
        mDropDownMenu.setOnMenuClickListener(new DropDownMenu.MenuClickListener() {
            @Override
            public void onMenuItemClick(View view, int itemId) {
                // Negative ids are ignored; they never reach the switch.
                if (itemId < 0) return;
                switch (itemId) {
                    case 0:
                        createFile();
                        break;
                    case 1:
                        createFolder();
                        break;
                    case 2:
                        editFileOrFolder();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initTitleBar() {
        mTitleBar.setTitle(mParentTitle);
        mTitleBar.setLeftClickListener(v -> _mActivity.onBackPressed());
        mTitleBar.setRightVisibility(View.VISIBLE);
        mTitleBar.setRightIcon(R.drawable.title_add);
        mTitleBar.setRightClickListener(v -> {
            // The menu is rebuilt on demand if it was never created.
            if (null == mDropDownMenu) initDropDownMenu();
            mDropDownMenu.showMenu(v);
        });
    }

    private void initMvcHelper() {
        mRefreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_orange_light,
                R.color.green, android.R.color.holo_blue_light);
        // The helper drives the swipe-refresh spinner, pulls from mDataSource and pushes results
        // into mDataAdapter. The second setAdapter argument is left null.
        mMvcHelper = new MVCSwipeRefreshHelper<>(mRefreshLayout);
        mDataSource = new PersonalDataSource();
        mMvcHelper.setDataSource(mDataSource);
        mMvcHelper.setAdapter(mDataAdapter, null);

        // The list adapter wraps mData directly, so mDataAdapter only refills mData and calls
        // setList.
        mListAdapter = new MultiCheckItemAdapter(mContext, mData);
        mListAdapter.setOnOperationClickListener(this);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            MSLog.e("PersonalFragment", "===" + mListAdapter.isSelectBoxShow());
            // While check boxes are shown, a row tap does not navigate.
            if (mListAdapter.isSelectBoxShow())
                return;
            Knowledge data;
            // The Knowledge entry is stored as the tag of the title TextView. A row may be that
            // TextView itself or a container that holds it, so both cases are looked up.
            if (view instanceof TextView) {
                data = (Knowledge) view.getTag();
            } else {
                TextView tv = (TextView) view.findViewById(R.id.item_tv_title);
                data = (Knowledge) tv.getTag();
            }
            if (data == null) {
                return;
            }
            // Type 0 is a folder and opens a nested PersonalSubActivity with the child's id and
            // name. Any other type is a file and opens AttachActivity with its file name and URL.
            if (data.getType() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("parent_id", data.getId());
                bundle.putString("parent_title", data.getName());
                ActivitysManager.start(PersonalSubFragment.this, PersonalSubActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("file_name", data.getFilename());
                bundle.putString("file_url", data.getFileurl());
                ActivitysManager.start(PersonalSubFragment.this, AttachActivity.class, bundle);
            }
        });

        mListView.setOnItemLongClickListener((parent, view, position, id) -> {
            // A long press on any row switches the whole list into multi-select mode.
            showMultiCheckMode();
            return false;
        });
    }

    @OnClick(R.id.layout_search)
    public void startSearch() {
        // The search screen opens only when this animation ends; see the end listener in
        // initUpAnim.
        mUpAnim.start();
    }

    private void initUpAnim() {
        // Animates from 0 to the search bar's height as read when initView runs, over 250 ms with
        // a linear interpolator.
        mUpAnim = ValueAnimator.ofInt(0, mRlSearchBar.getHeight());
        mUpAnim.setDuration(250);
        mUpAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        mUpAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Opens the search screen scoped to the current folder, using the same id/title
                // keys. The null check on getActivity guards only the fade-in transition call.
                Bundle bundle = new Bundle();
                bundle.putString("parent_id", mParentId);
                bundle.putString("parent_title", mParentTitle);
                ActivitysManager.start(getActivity(), PersonalSearchActivity.class, bundle);
                if (getActivity() != null)
                    getActivity().overridePendingTransition(R.anim.fade_in, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mUpAnim.setInterpolator(new LinearInterpolator());
    }


    /**
     * Receives each load result from the helper. It refills mData, drops multi-select mode, hides
     * the operation bar and recounts entries.
     */
    private final IDataAdapter<List<Knowledge>> mDataAdapter = new IDataAdapter<List<Knowledge>>() {
        @Override
        public void notifyDataChanged(List<Knowledge> newData, boolean isRefresh) {
            mData.clear();
            mData.addAll(newData);
            // A fresh list starts with check boxes hidden so that selection state from the
            // previous list does not carry over.
            mListAdapter.setSelectBoxShow(false);
            mListAdapter.setList(mData);

            mLlOperation.setVisibility(View.GONE);

            int fileCount = 0;
            int folderCount = 0;
            // Type 0 counts as a folder and every other type as a file. For example, 3 folders and
            // 2 files format the statistics string with 3 then 2. An empty list shows 0 and 0.
            if (null != mData && !mData.isEmpty()) {
                for (Knowledge entity : mData) {
                    if (entity.getType() == 0) {
                        folderCount++;
                    } else {
                        fileCount++;
                    }
                }
            }
            mTvStatistics.setVisibility(View.VISIBLE);
            mTvStatistics.setText(String.format(getString(R.string.statistics_format), folderCount, fileCount));
        }

        @Override
        public List<Knowledge> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            // The helper reads this to decide whether the list is empty.
            return null == mData || mData.isEmpty();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper together with the view, because it holds mRefreshLayout.
        mMvcHelper.destory();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back in multi-select mode only leaves that mode and consumes the event. Otherwise normal
        // back handling runs.
        if (mListAdapter.isSelectBoxShow()) {
            hideMultiCheckMode();
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * Clears the selected flag on every entry so the next multi-select starts unchecked. On an
     * empty list it returns before hiding the check boxes or the operation bar.
     */
    private void hideMultiCheckMode() {
        if (mData == null || mData.isEmpty())
            return;
        MSLog.e("PersonalFragment", "hindMultiCheckMode");
        for (Knowledge entity : mData) {
            entity.setSelected(false);
        }
        mListAdapter.setSelectBoxShow(false);
        mListAdapter.setList(mData);

        mLlOperation.setVisibility(View.GONE);
    }

    private void showMultiCheckMode() {
        // There is nothing to select in an empty list, so check boxes and the operation bar stay
        // hidden.
        if (null == mData || mData.isEmpty())
            return;
        MSLog.e("PersonalFragment", "showMultiCheckMode");
        mListAdapter.setSelectBoxShow(true);
        mListAdapter.setList(mData);

        mLlOperation.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_hide)
    public void cancelEditMode() {
        if (mListAdapter.isSelectBoxShow()) {
            hideMultiCheckMode();
        }
    }

    @OnClick(R.id.btn_delete)
    public void multiDelete() {
        MSLog.i("PersonalFragment", "multi delete");
        // Collects checked entries from the adapter's list. The result is final so the confirm
        // callback can pass it to postDelete.
        final List<Knowledge> selectData = new ArrayList<>();
        for (Knowledge entity : mListAdapter.getList()) {
            if (entity.isSelected()) {
                selectData.add(entity);
            }
        }

        // With nothing checked, a toast is shown and no dialog opens.
        if (selectData.size() == 0) {
            Toast.makeText(mContext, "请先选择", Toast.LENGTH_SHORT).show();
            return;
        }

        new MaterialDialog.Builder(getActivity())
                .title(R.string.sure_to_delete)
                .positiveText(R.string.sure)
                .negativeText(R.string.cancel_btn)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        postDelete(selectData);
                    }
                }).show();
    }

    @OnClick(R.id.btn_move)
    public void multiMove() {
        MSLog.i("PersonalFragment", "multi move");
        List<Knowledge> selectData = new ArrayList<>();
        for (Knowledge entity : mListAdapter.getList()) {
            if (entity.isSelected()) {
                selectData.add(entity);
            }
        }
        if (selectData.size() == 0) {
            Toast.makeText(mContext, "请先选择", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before launching so that onResume reloads once the move screen returns.
        isResumeFromMove = true;
        Bundle bundle = new Bundle();
        // The move picker starts at the folder whose id is the current user's job number. The
        // fixed title is the picker screen's heading.
        bundle.putString("parent_id", App.EASEUSER.getJobnumber());
        bundle.putString("parent_title", "选择目录");
        // The cast is valid because selectData is an ArrayList, which is Serializable.
        bundle.putSerializable("entity_list", (Serializable) selectData);
        // Request code 999 is matched in onActivityResult, which reloads on RESULT_OK.
        ActivitysManager.start(getActivity(), PersonalMoveActivity.class, bundle, 999);
    }


    @Override
    public void onOperationClick(Knowledge entity, int position) {
        MSLog.i("PersonalFragment", "onOperationClick");
        // The tapped row is stored in fields because the bottom menu's listener has no other way
        // to learn which entry it acts on.
        mEntity = entity;
        mPosition = position;
        // The check avoids showing a menu that is already open a second time.
        if (!mBpmOperation.isShowing())
            mBpmOperation.showMenu();
    }

    public void editFileOrFolder() {
        MSLog.i("PersonalFragment", "editFileOrFolder");
        // Reaching edit mode from the add menu is the same as a long press.
        if (!mListAdapter.isSelectBoxShow()) showMultiCheckMode();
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
                        // A single entry is wrapped in a list so one delete request path serves
                        // both single and multi delete.
                        List<Knowledge> list = new ArrayList<Knowledge>();
                        list.add(entity);
                        postDelete(list);
                    }
                }).show();
    }

    private void postDelete(List<Knowledge> listData) {
        // Joins the ids with commas. Ids "a1" and "b2" become "a1,b2", and a single entry gives
        // just its id.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < listData.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(listData.get(i).getId());
        }

        // The string is empty only when the list is empty or every id is empty. In that case no
        // request is sent.
        if (sb.toString().isEmpty()){
            Toast.makeText(mContext, "您还没有选择", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressDialog.setMessage(getString(R.string.submit_ing));
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
        NetApi.indFilecatalog.deletePersonalFileOrFolder(sb.toString(),
                new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse response) {
                        // The dialog is hidden on every outcome. A null response returns silently,
                        // a non-zero status shows the server's msg, and status 0 reloads the
                        // folder.
                        mProgressDialog.hide();

                        if (response == null) {
                            return;
                        }
                        if (response.status != 0) {
                            MSToast.show(response.msg);
                            return;
                        }
                        loadData(mParentId);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        mProgressDialog.hide();

                        // A transport failure shows the generic network-error text.
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }


    private void startMove(Knowledge entity) {
        List<Knowledge> list = new ArrayList<Knowledge>();
        list.add(entity);
        // Same move flow as multiMove, with a one-element list.
        isResumeFromMove = true;
        Bundle bundle = new Bundle();
        bundle.putString("parent_id", App.EASEUSER.getJobnumber());
        bundle.putString("parent_title", "选择目录");
        bundle.putSerializable("entity_list", (Serializable) list);
        ActivitysManager.start(getActivity(), PersonalMoveActivity.class, bundle, 999);
    }

    private void startRename(final Knowledge entity, final int pos) {
        MSLog.i("PersonalFragment", "Rename");

        // A file is edited without its suffix, and the suffix is appended back in onInput. A
        // folder is edited with its full name.
        final String title = UrlTools.getNameWithoutSuffix(entity.getName());
        final String suffix = UrlTools.getSuffixWithDot(entity.getName());
        new MaterialDialog.Builder(getActivity())
                .title(R.string.rename)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .negativeText(R.string.cancel_btn)
                .positiveText(R.string.sure)
                .input("新的名称", entity.getType() == 0 ? entity.getName() : title, false,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                // Empty input is rejected again here with a toast and no request.
                                if (input.toString().isEmpty()) {
                                    Toast.makeText(mContext, "名称不能为空", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                String name = "";
                                if (entity.getType() == 0) {
                                    name = input.toString();
                                    // An unchanged folder name sends nothing.
                                    if (name.equals(entity.getName())) {
                                        return;
                                    }
                                    //检验文件夹是否已存在
                                    for (Knowledge knowledge : mData) {
                                        // The duplicate check compares only against folders in
                                        // this list. A file with the same name does not block a
                                        // folder rename.
                                        if (knowledge.getType() == 0 && knowledge.getName().equals(name)) {
                                            Toast.makeText(mContext, "当前目录已存在该文件夹，请重新命名", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                } else {
                                    // The new full file name is the input plus the original
                                    // suffix.
                                    name = input.toString() + suffix;
                                    //未修改
                                    if (input.toString().equals(title)) {
                                        return;
                                    }
                                    //校验重名
                                    for (Knowledge knowledge : mData) {
                                        // The duplicate check compares the full new name only
                                        // against files in this list.
                                        if (1 == knowledge.getType() && knowledge.getName().equals(name)) {
                                            Toast.makeText(mContext, "当前目录已存在该名称文件，请重新命名", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                }
                                postRename(entity, name, pos);
                            }
                        }).show();
    }

    private void postRename(final Knowledge entity, final String name, int pos) {
        mProgressDialog.setMessage(getString(R.string.submit_ing));
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();

        // The entry's id and the new name are sent. On status 0 the folder reloads so the new name
        // and sort order come from the server.
        NetApi.indFilecatalog.updatePersonalFileOrFolder(entity.getId(), name,
                new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse response) {
                        mProgressDialog.hide();

                        // Unlike postDelete, a null response here shows the network-error toast.
                        if (response == null) {
                            MSToast.show(getString(R.string.network_error));
                            return;
                        }
                        if (response.status != 0) {
                            MSToast.show(response.msg);
                            return;
                        }
                        loadData(mParentId);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        mProgressDialog.hide();
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }

    public void createFile() {
        MSLog.i("PersonalFragment", "createFile");
        // The source picker menu opens only if it is not already showing.
        if (!mBpmAttachment.isShowing())
            mBpmAttachment.showMenu();
    }

    private void initPopupMenu() {
        mBpmAttachment = new BottomPopupMenu(getActivity());
        mBpmAttachment.addItem(0, "文档");
        mBpmAttachment.addItem(1, "图片");
        mBpmAttachment.setOnMenuClickListener(new BottomPopupMenu.MenuClickListener() {
            @Override
            public void onMenuItemClick(View view, final int itemId) {
                // Both camera and storage permissions are requested before either picker opens. If
                // they are denied, onFailed does nothing and no picker appears.
                PermissionUtils.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedList) {

                        switch (itemId) {
                            case 0:
                                // Documents are limited to 5 per pick. The picker result comes
                                // back to this fragment with FilePickerConst.REQUEST_CODE_DOC.
                                FilePickerBuilder.getInstance().setMaxCount(5)
                                        .setActivityTheme(R.style.FilePickerTheme)
                                        .pickFile(PersonalSubFragment.this);
                                break;
                            case 1:
                                // Photos are also limited to 5 and may be taken with the camera.
                                // They return with FilePickerConst.REQUEST_CODE_PHOTO.
                                FilePickerBuilder.getInstance().setMaxCount(5)
                                        .enableCameraSupport(true)
                                        .setActivityTheme(R.style.FilePickerTheme)
                                        .pickPhoto(PersonalSubFragment.this);
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedList) {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        // Item 0 renames, 1 moves and 2 deletes the entry stored in mEntity by onOperationClick.
        mBpmOperation = new BottomPopupMenu(getActivity());
        mBpmOperation.addItem(0, "重命名");
        mBpmOperation.addItem(1, "移动");
        mBpmOperation.addItem(2, "删除");
        mBpmOperation.setOnMenuClickListener(new BottomPopupMenu.MenuClickListener() {
            @Override
            public void onMenuItemClick(View view, final int itemId) {
                switch (itemId) {
                    case 0:
                        startRename(mEntity, mPosition);
                        break;
                    case 1:
                        startMove(mEntity);
                        break;
                    case 2:
                        startDelete(mEntity);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 上传附件
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or move screen changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 999:
                    // The move screen finished a move, so the current folder is reloaded.
                    loadData(mParentId);
                    break;
                case FilePickerConst.REQUEST_CODE_DOC:
                    mDocPathData.clear();
                    // Each doc pick replaces the previous path list instead of adding to it.
                    mDocPathData.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                    addAttachToView(mDocPathData, 0);
                    break;
                case FilePickerConst.REQUEST_CODE_PHOTO:
                    // Copied to a temporary list first so that only decodable images go into
                    // mImagePathData.
                    ArrayList<String> mTemp = new ArrayList<>();
                    mTemp.clear();
                    mTemp.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    mImagePathData.clear();
                    for (String path : mTemp) {
                        if (isImgNormal(path)) {
                            mImagePathData.add(path);
                        }
                    }
                    addAttachToView(mImagePathData, 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 判断图片能否正常解码
     */
    private boolean isImgNormal(String path) {
        // A path counts as normal only when BitmapFactory returns a bitmap for it; any decode
        // failure yields null and therefore false.
        boolean isNormal = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            isNormal = true;
        }
        return isNormal;
    }


    /**
     * Turns picked paths into Attachment entries for one type, 0 for documents and 1 for images,
     * then starts the upload. An empty or null path list returns before any upload.
     */
    private void addAttachToView(List<String> paths, int type) {
        if (null == paths || paths.isEmpty()) {
            return;
        }

        String name;
        String size;
        // Collects the names of zero-size files so one combined toast can report them all.
        List<String> errorFileList = new ArrayList<>();
        mDocAttachList.clear();
        mImageAttachList.clear();
        for (String path : paths) {
            name = UrlTools.getFileName(path);
            size = "";
            try {
                long byteFile = Tools.getFileSizes(new File(path));
                // The limit is 30 × 1024 × 1024 = 31,457,280 bytes. Files over it are skipped with
                // a toast, and the rest of the batch continues.
                if (byteFile > 30 * 1024 * 1024) {
                    MSLog.e("uploadFile", name + " 文件大小：" + byteFile + ", 超过了10M");
                    Toast.makeText(mContext, name + "超出了单个文件10M的大小限制，已取消添加", Toast.LENGTH_LONG).show();
                    continue;
                } else {
                    // The size is kept as a decimal byte count. A 2048-byte file gives "2048".
                    size = String.valueOf(byteFile);
                    MSLog.i("uploadFile", name + " 文件大小size: " + size);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A zero-size file is rejected and added to the error list instead of becoming an
            // attachment.
            if (size.equals("0") || size.equals("0.00") || size.equals("0.00B")) {
                errorFileList.add(name);
                MSLog.e("uploadFile", name + " 异常文件大小为：" + size);
            } else {
                //添加附件
                Attachment a = new Attachment();
                a.setFileurl(path);
                a.setFilename(name);
                a.setFilesize(size);
                MSLog.i("uploadFile", name + " 添加正常文件大小为：" + size);
                MSLog.i("uploadFile", name + " 添加正常文件路径为：" + path);

                // Type 0 goes to the document list and type 1 to the image list. Any other type
                // builds an attachment that is then discarded.
                switch (type) {
                    case 0: {
                        mDocAttachList.add(a);
                        break;
                    }
                    case 1: {
                        mImageAttachList.add(a);
                        break;
                    }
                }
            }
        }
        // Rejected names are joined with "、" before the fixed suffix text. Two files "a" and "b"
        // give "a、b" followed by that text.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < errorFileList.size(); i++) {
            if (i != 0) {
                sb.append("、");
            }
            sb.append(errorFileList.get(i));
        }

        if (errorFileList.size() > 0) {
            Toast.makeText(mContext, sb.append("文件异常，已取消添加").toString(), Toast.LENGTH_LONG).show();
        }
        // This is called even when every file was rejected. uploadFile then finds no paths and
        // shows a toast.
        uploadFile(type);
    }

    private void uploadFile(int type) {
        // Rebuilds the batch so that paths and mAttachmentList are filled in the same order. The
        // result mapping in onCompleted depends on that order.
        mAttachmentList.clear();
        ArrayList<String> paths = new ArrayList<>();
        switch (type) {
            case 0: {
                for (Attachment a : mDocAttachList) {
                    MSLog.i("uploadFile", "-");
                    MSLog.i("uploadFile", "文档附件url: " + a.getFileurl());
                    MSLog.i("uploadFile", "-");
                    paths.add(a.getFileurl());
                    mAttachmentList.add(a);
                }
                break;
            }
            case 1: {
                for (Attachment a : mImageAttachList) {
                    MSLog.i("uploadFile", "-");
                    MSLog.i("uploadFile", "图片附件url: " + a.getFileurl());
                    MSLog.i("uploadFile", "-");
                    paths.add(a.getFileurl());
                    mAttachmentList.add(a);

                }
                break;
            }
            default: {
                break;
            }
        }
        // If nothing survived filtering, a toast is shown and no upload starts.
        if (paths.isEmpty()) {
            Toast.makeText(getActivity(), "请选择上传文件", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressDialog.setMessage(getString(R.string.file_uploading));
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();

        // onCompleted replaces each local path with the URL returned at the same index. This
        // requires the response to hold at least as many entries as mAttachmentList. It then
        // registers the files with the server.
        new UploadFileTask(paths, new UploadFileTask.UploadCallback() {
            @Override
            public void onCompleted(ArrayList<String> response) {
                for (int i = 0; i < mAttachmentList.size(); i++) {
                    MSLog.i("Knowledge", "");
                    MSLog.i("Knowledge", "上传成功返回url: " + response.get(i));
                    MSLog.i("Knowledge", "");
                    mAttachmentList.get(i).setFileurl(response.get(i));
                }
                postPersonalFile();
            }

            @Override
            public void onFailed(String response) {
                // On upload failure the dialog is hidden and the task's message is shown as-is.
                mProgressDialog.hide();
                MSToast.show(response);
            }
        }).start();
    }

    /**
     * The progress dialog is still showing from uploadFile, so only its message is set here.
     */
    private void postPersonalFile() {
        mProgressDialog.setMessage(getString(R.string.file_uploading));
        mProgressDialog.setBgIsTransparent(false);

        // Type "1" marks the new entries as files, matching the non-zero type the list treats as a
        // file. The uploaded URLs travel in mAttachmentList.
        NetApi.indFilecatalog.createPersonalFile(
                mParentId, String.valueOf(1), mAttachmentList,
                new NoHttpCallback<BaseResponse>() {

                    @Override
                    public void run(BaseResponse response) {
                        mProgressDialog.hide();

                        if (response == null) {
                            MSToast.show(getString(R.string.network_error));
                            return;
                        }
                        if (response.status != 0) {
                            MSToast.show(response.msg);
                            return;
                        }
                        loadData(mParentId);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        mProgressDialog.hide();
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }

    public void createFolder() {
        MSLog.i("PersonalFragment", "createFolder");
        new MaterialDialog.Builder(getActivity())
                .title(R.string.create_folder)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .negativeText(R.string.cancel_btn)
                .positiveText(R.string.sure)
                .input("新文件夹名称", "", false,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                // An empty folder name is rejected with a toast and no request.
                                if (input.toString().isEmpty()) {
                                    Toast.makeText(mContext, "名称不能为空", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                postFolder(input.toString());
                            }
                        }).show();
    }

    /**
     * Type "0" marks the new entry as a folder, matching the type 0 check in the list and in
     * rename. On status 0 the folder reloads so the new entry appears.
     */
    private void postFolder(String name) {
        mProgressDialog.setMessage(getString(R.string.submit_ing));
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();

        NetApi.indFilecatalog.createPersonalFolder(mParentId, String.valueOf(0), name,
                new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse response) {
                        mProgressDialog.hide();
                        if (response == null) {
                            MSToast.show(getString(R.string.network_error));
                            return;
                        }
                        if (response.status != 0) {
                            MSToast.show(response.msg);
                            return;
                        }
                        loadData(mParentId);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        mProgressDialog.hide();
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }
}
