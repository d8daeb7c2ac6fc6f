/*
 * Shows one folder of the user's personal file store as a pull-to-refresh list with folder and
 * file counts, and lets the user open, rename, move, delete, create folders and upload documents
 * or images there. Every load goes through loadData, which leaves multi-select and has the
 * MVCSwipeRefreshHelper refresh from PersonalDataSource for mParentId. The helper hands results to
 * mDataAdapter, which copies them into mData, the list shared with MultiCheckItemAdapter.
 * Single-item actions store their target in mEntity and mPosition before the operation menu acts
 * on them, while batch actions collect the entries whose selected flag is set. Server calls show
 * mProgressDialog and reload the folder on status 0; uploads first send picked files through
 * UploadFileTask and then register the returned URLs with createPersonalFile.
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
import android.widget.AdapterView;
import android.widget.Button;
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
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UploadFileTask;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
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
 * Describe: "个人"目录的根目录
 */
public class PersonalRootFragment extends BxySupportFragment implements MultiCheckItemAdapter.OnOperationClickListener {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.rl_search_bar)
    RelativeLayout mRlSearchBar;
    @BindView(R.id.tv_statistics)
    TextView mTvStatistics;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    /**
     * Its label also holds the select-all state: allSelectClick compares it with the select-all
     * text, and the item selection listener resets it after each checkbox change.
     */
    @BindView(R.id.btn_all_select)
    Button mAllSelect;
    /**
     * Bottom panel of batch actions (delete, move, cancel); it is visible while multi-select is on
     * and hidden again by each load and by leaving multi-select.
     */
    @BindView(R.id.ll_operation)
    LinearLayout mLlOperation;

    /**
     * Built in initMvcHelper on top of mData; it owns the select-box flag that most handlers check
     * first.
     */
    private MultiCheckItemAdapter mListAdapter;
    /**
     * Drives pull-to-refresh by pulling from mDataSource and pushing results into mDataAdapter;
     * cancelled before every reload and destroyed with the view.
     */
    private MVCSwipeRefreshHelper<List<Knowledge>> mMvcHelper;
    /**
     * Kept so loadData can point it at a folder id through setRefresh before each refresh.
     */
    private PersonalDataSource mDataSource;
    /**
     * Rename, move and delete menu; its items act on mEntity, so onOperationClick must set that
     * before showing it.
     */
    private BottomPopupMenu mBpmOperation;

    /**
     * Single list shared by the list adapter, the data adapter and every selection loop; it is
     * cleared and refilled in place and never reassigned, so the adapter keeps working on the same
     * object.
     */
    private List<Knowledge> mData = new ArrayList<>();
    /**
     * Entity whose operation button was pressed last, read later by the operation menu callback.
     */
    private Knowledge mEntity;
    /**
     * List position recorded together with mEntity and passed on to startRename.
     */
    private int mPosition;
    /**
     * Folder this fragment lists; also the parent for new folders and uploaded files, and the
     * folder passed on to search.
     */
    private String mParentId;
    private String mParentTitle;
    /**
     * Set just before PersonalMoveActivity is launched so that the next onResume reloads once and
     * clears it.
     */
    private boolean isResumeFromMove = false;

    /**
     * Started by the search entry; the search screen opens from its end callback, so it appears
     * only after the animation finishes.
     */
    private ValueAnimator mUpAnim;

    /**
     * Packs the folder id and title under the keys that onCreate reads back; the same keys are
     * used for every screen this fragment starts.
     */
    public static PersonalRootFragment newInstance(String parentId, String parentTitle) {
        Bundle args = new Bundle();
        args.putString("parent_id", parentId);
        args.putString("parent_title", parentTitle);
        PersonalRootFragment fragment = new PersonalRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParentId and mParentTitle stay null.
        Bundle args = getArguments();
        if (args != null) {
            mParentId = args.getString("parent_id");
            mParentTitle = args.getString("parent_title");
            MSLog.e("PersonalRootFragment", "  ");
            MSLog.e("PersonalRootFragment", "jobNumber = mParentId = " + mParentId);
            MSLog.e("PersonalRootFragment", "  ");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the move screen: reload once so the listing reflects the move, then clear
        // the flag so later resumes don't reload.
        if (isResumeFromMove) {
            loadData(mParentId);
            isResumeFromMove = false;
        }
    }

    @Override
    protected void initData() {
        // First load of the folder passed in the arguments.
        loadData(mParentId);
    }

    /**
     * Resets the screen to browse mode and reloads parentId: leaves multi-select, hides the batch
     * panel, cancels any refresh still running so its result can't overwrite this one, points the
     * data source at parentId and starts a new refresh. It needs mListAdapter, mMvcHelper and
     * mDataSource, which initMvcHelper creates.
     */
    private void loadData(String parentId) {
        if (mListAdapter.isSelectBoxShow()) {
            hideMultiCheckMode();
        }
        mLlOperation.setVisibility(View.GONE);
        mMvcHelper.cancel();
        mDataSource.setRefresh(parentId);
        mMvcHelper.refresh();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_personal_root;
    }

    @Override
    protected void initView() {
        initUpAnim();
        initMvcHelper();

        // 初始化上传附件的弹窗
        initPopupMenu();
    }

    /**
     * Wires the refresh helper, data source and list adapter, then installs the row click,
     * long-press and checkbox listeners.
     */
    private void initMvcHelper() {
        // 刷新控件初始化
        mRefreshLayout.setColorSchemeResources(
                R.color.main_color,
                android.R.color.holo_orange_light,
                R.color.green,
                android.R.color.holo_blue_light);
        // 创建多功能MVC辅助类
        mMvcHelper = new MVCSwipeRefreshHelper<>(mRefreshLayout);
        // 设置数据加载内容
        mMvcHelper.setDataSource(mDataSource = new PersonalDataSource());

        // mDataAdapter is a field initializer, so it already exists when this runs.
        mMvcHelper.setAdapter(mDataAdapter, null);

        // 设置多选列表
        mListAdapter = new MultiCheckItemAdapter(mContext, mData);
        mListAdapter.setOnOperationClickListener(this);
        // After each checkbox change, mData is rescanned: the button shows the deselect-all label
        // only when every item is selected. For example, 3 of 3 selected gives deselect-all, and 2
        // of 3 gives select-all.
        mListAdapter.setOnItemSelectChangeListener((v, pos) -> {
            boolean isAllSelect= true;
            for (Knowledge knowledge:mData){
                if (!knowledge.isSelected()) {
                    isAllSelect = false;
                    break;
                }
            }
            if (isAllSelect){
                mAllSelect.setText("取消全选");
            }else {
                mAllSelect.setText("全选");
            }

        });
        mListView.setAdapter(mListAdapter);
        // 列表条目点击事件处理
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MSLog.e("PersonalFragment","==="+PersonalRootFragment.this.mListAdapter.isSelectBoxShow());
                // 多选模式下不响应条目点击
                if (mListAdapter.isSelectBoxShow()) {
                    return;
                }

                // The tapped entity is the tag of the title TextView; the row view may itself be
                // that TextView, otherwise the title is looked up inside the row.
                Knowledge entity = null;
                if (view instanceof TextView) {
                    entity = (Knowledge) view.getTag();
                } else {
                    entity = (Knowledge) ((TextView) view.findViewById(R.id.item_tv_title)).getTag();
                }

                // 非法条目判断
                if (entity == null) {
                    return;
                }

                // 目录
                if (entity.getType() == 0) {
                    // 私人文件夹
                    Bundle params = new Bundle();
                    // Type 0 is a folder and opens in PersonalSubActivity with its own id and name
                    // as the new parent; every other type is treated as a file and opened by name
                    // and URL in AttachActivity.
                    params.putString("parent_id", entity.getId());
                    params.putString("parent_title", entity.getName());
                    ActivitysManager.start(PersonalRootFragment.this, PersonalSubActivity.class, params);
                }
                // 文件
                else {
                    // 其余文件类型：跳转至文件下载界面
                    Bundle params = new Bundle();
                    params.putString("file_name", entity.getFilename());
                    params.putString("file_url", entity.getFileurl());
                    ActivitysManager.start(PersonalRootFragment.this, AttachActivity.class, params);
                }
            }
        });

        // 列表条目长按事件
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-press only turns on multi-select; returning false leaves it unconsumed, and
                // the click handler above returns early once select boxes are showing.
                showMultiCheckMode();
                return false;
            }
        });

    }

    /**
     * 内容界面数据适配器
     */
    private final IDataAdapter<List<Knowledge>> mDataAdapter = new IDataAdapter<List<Knowledge>>() {
        // Replaces mData's contents with the loaded list whatever isRefresh is, drops select mode
        // and recounts. Type 0 entries count as folders and all others as files, so two folders
        // and three documents put 2 and 3, in that order, into statistics_format.
        @Override
        public void notifyDataChanged(List<Knowledge> data, boolean isRefresh) {
            mData.clear();
            mData.addAll(data);
            mListAdapter.setSelectBoxShow(false);
            mListAdapter.setList(mData);
            mLlOperation.setVisibility(View.GONE);
            // 统计当前数据文件夹以及文件的数量
            int folderCount = 0;
            int fileCount = 0;
            if (null != mData && !mData.isEmpty()) {
                for (Knowledge entity : mData) {
                    if (entity.getType() == 0) {
                        ++folderCount;
                    } else {
                        ++fileCount;
                    }
                }
            }
            mTvStatistics.setVisibility(View.VISIBLE);
            mTvStatistics.setText(String.format(getString(R.string.statistics_format), folderCount, fileCount));
        }

        @Override
        public List<Knowledge> getData() {
            // Returns the live list, not a copy.
            return mData;
        }

        @Override
        public boolean isEmpty() {
            // Tells the helper whether to show its empty state; mData is initialized at
            // construction and never reassigned.
            return mData == null || mData.isEmpty();
        }
    };

    @OnClick(R.id.tv_search)
    public void startSearch() {
        // Search opens from the animation's end callback, not here.
        mUpAnim.start();
    }

    @OnClick(R.id.btn_all_select)
    void allSelectClick(View view) {
        // Toggles on the current label: if it reads select-all, every item in mData is marked
        // selected and the label flips, otherwise all are cleared. notifyDataSetChanged then
        // redraws the checkboxes, since the flags live on the Knowledge objects.
        if (mAllSelect.getText().equals("全选")) {
            mAllSelect.setText("取消全选");
            for (Knowledge knowledge : mData) {
                knowledge.setSelected(true);
            }
        } else {
            for (Knowledge knowledge : mData) {
                knowledge.setSelected(false);
            }
            mAllSelect.setText("全选");
        }

        mListAdapter.notifyDataSetChanged();
    }


    /**
     * Builds a 250 ms linear animation from 0 to the search bar's height as measured at this call;
     * its end callback opens PersonalSearchActivity with this folder's id and title and fades it
     * in.
     */
    private void initUpAnim() {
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
                // 跳转至搜索界面
                Bundle params = new Bundle();
                params.putString("parent_id", mParentId);
                params.putString("parent_title", mParentTitle);
                // getActivity() returns null once the fragment is detached, so the transition is
                // overridden only when an activity is present.
                ActivitysManager.start(getActivity(), PersonalSearchActivity.class, params);
                if (null != getActivity()) {
                    getActivity().overridePendingTransition(R.anim.fade_in, 0);
                }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the refresh helper together with the view it drives.
        mMvcHelper.destory();
    }

    @Override
    public boolean onBackPressedSupport() {
        // 若处于多选模式中，则点击返回按钮，可退出多选模式
        if (mListAdapter.isSelectBoxShow()) {
            // In multi-select, back leaves that mode and is consumed; only otherwise does the base
            // class handle it.
            hideMultiCheckMode();
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    /**
     * 退出多选模式
     */
    private void hideMultiCheckMode() {
        // Returns early on empty data, leaving select mode and the panel as they are; loadData and
        // notifyDataChanged hide the panel themselves.
        if (null == mData || mData.isEmpty()) {
            return;
        }

        MSLog.i("PersonalFragment", "hindMultiCheckMode");
        // Clears every flag before hiding the boxes, so entering multi-select again starts with
        // nothing checked.
        for (Knowledge entity : mData) {
            entity.setSelected(false);
        }
        mListAdapter.setSelectBoxShow(false);
        mListAdapter.setList(mData);
        mLlOperation.setVisibility(View.GONE);
    }

    /**
     * 进入多选模式
     */
    private void showMultiCheckMode() {
        // An empty folder can't enter multi-select, so long-press and Edit do nothing there; the
        // list is handed to the adapter again after the mode switch.
        if (null == mData || mData.isEmpty()) {
            return;
        }

        MSLog.i("PersonalFragment", "showMultiCheckMode");
        mListAdapter.setSelectBoxShow(true);
        mListAdapter.setList(mData);
        mLlOperation.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOperationClick(Knowledge entity, int position) {
        MSLog.i("PersonalFragment", "onOperationClick");
        // The menu callback gets only an item id, so the pressed row is stored here and read when
        // a menu item is chosen.
        mEntity = entity;
        mPosition = position;
        // Keeps a second press from reopening a menu that is already up.
        if (!mBpmOperation.isShowing()) {
            mBpmOperation.showMenu();
        }
    }

    /**
     * 编辑菜单中"编辑"选项的点击回调
     */
    public void editFileOrFolder() {
        MSLog.i("PersonalFragment", "editFileOrFolder");
        // Edit only enters multi-select and does nothing if it is already on.
        if (!mListAdapter.isSelectBoxShow()) {
            showMultiCheckMode();
        }
    }

    /**
     * 取消文件操作控制面板的点击回调，退出多选模式
     */
    @OnClick(R.id.btn_cancel)
    public void cancelEditMode() {
        if (mListAdapter.isSelectBoxShow()) {
            hideMultiCheckMode();
        }
    }

    /**
     * for删除菜单中删除选项的点击回调，点击弹出多文件/文件夹删除对话框
     */
    @OnClick(R.id.ll_del)
    public void multiDelete() {
        MSLog.i("PersonalFragment", "multi delete");
        // Collects the flagged entries in list order; with none selected, a toast is shown and no
        // dialog opens.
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
        new MaterialDialog.Builder(getActivity())
                .title(R.string.sure_to_delete)
                .positiveText(R.string.sure)
                .negativeText(R.string.cancel_btn)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // selectData is built before the dialog opens, so checkbox changes made
                        // while it is showing don't change what is deleted.
                        postDelete(selectData);
                    }
                }).show();
    }

    /**
     * for移动菜单中移动选项的点击回调，点击跳转至PersonalMoveActivity界面
     */
    @OnClick(R.id.ll_move)
    public void multiMove() {
        // Does nothing when App.isUserNull reports no user, since the move target below is read
        // from App.EASEUSER.
        if (App.isUserNull(mContext)) {
            return;
        }
        MSLog.i("PersonalFragment", "multi move");
        List<Knowledge> selectData = new ArrayList<>();
        for (Knowledge entity : mListAdapter.getList()) {
            if (entity.isSelected()) {
                selectData.add(entity);
            }
        }
        // 非法选择判断
        if (selectData.size() == 0) {
            Toast.makeText(mContext, "请先选择", Toast.LENGTH_SHORT).show();
            return;
        }
        // 跳转移动文件夹界面
        isResumeFromMove = true;
        // The move screen starts at a folder whose id is the user's job number and receives the
        // selected entities as a Serializable list. Request code 999 makes onActivityResult reload
        // on RESULT_OK.
        Bundle params = new Bundle();
        params.putString("parent_id", App.EASEUSER.getJobnumber());
        params.putString("parent_title", "选择目录");
        params.putSerializable("entity_list", (Serializable) selectData);
        ActivitysManager.start(getActivity(), PersonalMoveActivity.class, params, 999);
    }

    /**
     * 点击弹出删除文件夹对话框，确定后执行删除操作
     *
     * @param entity Knowledge实体
     */
    private void startDelete(final Knowledge entity) {
        // Single-item delete from the operation menu: after confirmation, the entity is wrapped in
        // a one-element list and sent down the same postDelete path as a batch delete.
        MSLog.i("PersonalFragment", "delete");
        new MaterialDialog.Builder(getActivity())
                .title(R.string.sure_to_delete)
                .positiveText(R.string.sure)
                .negativeText(R.string.cancel_btn)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        List<Knowledge> selectData = new ArrayList<>();
                        selectData.add(entity);
                        postDelete(selectData);
                    }
                }).show();
    }

    /**
     * 对选中的文件或文件夹执行删除操作
     *
     * @param selectData 选中的文件（夹）实体
     */
    private void postDelete(final List<Knowledge> selectData) {
        // Joins the ids with commas, so ids 12, 15 and 20 give "12,15,20", and sends them in one
        // delete request; an empty list only shows a toast.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectData.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(selectData.get(i).getId());
        }
        // 非法id判断
        if (sb.toString().isEmpty()) {
            Toast.makeText(mContext, "您还没有选择", Toast.LENGTH_SHORT).show();
            return;
        }

        // 显示操作进度框
        mProgressDialog.setMessage(getString(R.string.submit_ing));
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();

        NoHttpCallback<BaseResponse> callback = new NoHttpCallback<BaseResponse>() {

            @Override
            public void run(BaseResponse response) {
                // The dialog is hidden before any check so it doesn't stay up after a reply.
                // Status 0 reloads this folder; any other status shows the server's msg and leaves
                // the list as it is.
                mProgressDialog.hide();
                if (response == null) {
                    return;
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }
                // 删除成功后刷新列表
                loadData(mParentId);
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        };
        NetApi.indFilecatalog.deletePersonalFileOrFolder(sb.toString(), callback);
    }

    /**
     * 点击后跳转至PersonalMoveActivity界面
     *
     * @param entity 选中的文件（夹）实体
     */
    private void startMove(final Knowledge entity) {
        // Single-item counterpart of multiMove, sending a one-element list through the same move
        // screen, flag and request code.
        List<Knowledge> selectData = new ArrayList<>();
        selectData.add(entity);
        // 跳转移动文件夹界面
        isResumeFromMove = true;
        Bundle params = new Bundle();
        params.putString("parent_id", App.EASEUSER.getJobnumber());
        params.putString("parent_title", "选择目录");
        params.putSerializable("entity_list", (Serializable) selectData);
        ActivitysManager.start(getActivity(), PersonalMoveActivity.class, params, 999);
    }

    /**
     * 点击弹出文件或文件夹重命名对话框，确定后执行重命名操作
     *
     * @param entity   Knowledge实体
     * @param position Knowledge实体对应的条目位置索引
     */
    private void startRename(final Knowledge entity, final int position) {
        MSLog.i("PersonalFragment", "Rename");
        // Folders are edited by full name and files by base name only, with the suffix from
        // UrlTools appended back to the input; for example, input summary with suffix .pdf is
        // saved as summary.pdf.
        String realFileName = UrlTools.getNameWithoutSuffix(entity.getName());
        final String suffix = UrlTools.getSuffixWithDot(entity.getName());
        new MaterialDialog.Builder(getActivity())
                .title(R.string.rename)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .negativeText(R.string.cancel_btn)
                .positiveText(R.string.sure)
                .input("新的名称", entity.getType() == 0 ? entity.getName() : realFileName,
                        false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                if (input.toString().isEmpty()) {
                                    Toast.makeText(mContext, "名称不能为空", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // 目录名称新旧判断
                                String name = "";
                                // Folders: an unchanged name closes without a request, and a name
                                // equal to any folder's name in mData is refused; files with that
                                // name don't block it.
                                if (entity.getType() == 0) {
                                    name = input.toString();
                                    if (name.equals(entity.getName())) {
                                        return;
                                    }

                                    // 已存在相同名称的文件夹判断
                                    for (Knowledge entity : mData) {
                                        if (entity.getType() == 0) {
                                            if (entity.getName().equals(name)) {
                                                Toast.makeText(mContext, "当前目录已存在改文件夹，请重新命名", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                    }
                                }
                                // 文件名称新旧判断
                                else {
                                    // Files: the unchanged check compares base names, while the
                                    // duplicate check compares the full new name against the names
                                    // of type 1 entries only.
                                    name = input.toString() + suffix;
                                    if (input.toString().equals(realFileName)) {
                                        return;
                                    }

                                    // 已存在相同名称的文件判断
                                    for (Knowledge entity : mData) {
                                        if (1 == entity.getType()) {
                                            if (entity.getName().equals(name)) {
                                                Toast.makeText(mContext, "当前目录已存在该名称文件，请重新命名", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                    }
                                }
                                // 执行重命名操作
                                postRename(entity, name, position);
                            }
                        }).show();
    }

    /**
     * 对选中的文件或文件夹执行重命名操作
     *
     * @param entity   Knowledge实体
     * @param name     命名之后的目录或文件名称
     * @param position Knowledge实体对应的条目位置索引
     */
    private void postRename(final Knowledge entity, final String name, final int position) {
        // 显示操作进度框
        mProgressDialog.setMessage(getString(R.string.submit_ing));
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();

        // Status 0 reloads the folder, so the new name comes from the server; a null response or
        // failed request shows the network error.
        NoHttpCallback<BaseResponse> callback = new NoHttpCallback<BaseResponse>() {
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
                // 重命名成功后刷新列表
                loadData(mParentId);
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        };
        // Sends the entity id and the full new name, suffix included for files.
        NetApi.indFilecatalog.updatePersonalFileOrFolder(entity.getId(), name, callback);
    }

    /**
     * 新建菜单中"新建文件"选项的点击回调
     */
    public void createFile() {
        // Opens the document-or-image menu unless it is already showing; the pick continues in
        // onActivityResult.
        MSLog.i("PersonalFragment", "createFile");
        if (!mBpmAttachment.isShowing()) {
            mBpmAttachment.showMenu();
        }
    }

    /**
     * Created in initPopupMenu, so createFile only works after initView has run.
     */
    private BottomPopupMenu mBpmAttachment;

    /**
     * Paths from the last document pick, refilled on each result.
     */
    private List<String> mDocPathData = new ArrayList<>();
    /**
     * Paths from the last photo pick that decoded as bitmaps.
     */
    private List<String> mImagePathData = new ArrayList<>();
    /**
     * Image attachments that passed the size checks; addAttachToView clears it, together with the
     * document list, on each batch.
     */
    private List<Attachment> mImageAttachList = new ArrayList<>();
    private List<Attachment> mDocAttachList = new ArrayList<>();
    /**
     * The batch being uploaded; onCompleted overwrites each local path with its uploaded URL by
     * index before postPersonalFile sends the list.
     */
    private List<Attachment> mAttachmentList = new ArrayList<>();

    /**
     * 初始化上传附件的弹窗以及文件操作的弹窗
     */
    private void initPopupMenu() {
        // 初始化上传附件的弹窗
        mBpmAttachment = new BottomPopupMenu(getActivity());
        // Ids 0 and 1 are the values the click switch below uses: 0 picks documents and 1 picks
        // photos.
        mBpmAttachment.addItem(0, "文档");
        mBpmAttachment.addItem(1, "图片");
        // 上传附件的弹窗上的项点击事件处理
        mBpmAttachment.setOnMenuClickListener((v, itemId) -> {
            // Both pickers run only after camera and storage-write permissions are granted, and
            // nothing happens on denial. Each pick is capped at 5 items, and results return to
            // this fragment's onActivityResult.
            PermissionUtils.requestPermission(this.mContext, new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    // 权限授予成功
                    switch (itemId) {
                        case 0://文档
                            // 选择文档（最多选择5个）
                            FilePickerBuilder.getInstance().setMaxCount(5)
                                    .setActivityTheme(R.style.FilePickerTheme)
                                    .pickFile(PersonalRootFragment.this);
                            break;
                        case 1://图片
                            // 选择图片（最多选择5张）
                            FilePickerBuilder.getInstance().setMaxCount(5)
                                    .enableCameraSupport(true)
                                    .setActivityTheme(R.style.FilePickerTheme)
                                    .pickPhoto(PersonalRootFragment.this);
                            break;
                    }
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    // 权限授予失败
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        });

        // 初始化文件操作的弹窗
        mBpmOperation = new BottomPopupMenu(getActivity());
        // Ids 0, 1 and 2 map to rename, move and delete of mEntity in the listener below.
        mBpmOperation.addItem(0, "重命名");
        mBpmOperation.addItem(1, "移动");
        mBpmOperation.addItem(2, "删除");
        // 文件操作的弹窗上的项点击事件处理
        mBpmOperation.setOnMenuClickListener(new BottomPopupMenu.MenuClickListener() {
            @Override
            public void onMenuItemClick(View v, int itemId) {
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
                }
            }
        });
    }

    /**
     * 新建文件夹对话框，点击确定后执行新建文件夹操作
     */
    public void createFolder() {
        MSLog.i("PersonalFragment", "createFolder");
        // Asks for a name and passes it to postFolder, which creates the folder under mParentId
        // and reloads on status 0.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.create_folder)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .negativeText(R.string.cancel_btn)
                .positiveText(R.string.sure)
                .input("新文件夹名称", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // An empty name only shows a toast; no check against existing folder names
                        // is made here.
                        if (input.toString().isEmpty()) {
                            Toast.makeText(mContext, "名称不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        postFolder(input.toString());
                    }
                }).show();
    }

    /**
     * 创建新文件夹
     *
     * @param name 新建文件夹的名称
     */
    private void postFolder(String name) {
        mProgressDialog.setMessage(getString(R.string.submit_ing));
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();

        NoHttpCallback<BaseResponse> callback = new NoHttpCallback<BaseResponse>() {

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
                // 新建文件夹成功后刷新列表
                loadData(mParentId);
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        };
        NetApi.indFilecatalog.createPersonalFolder(mParentId, "0", name, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored here; after the move screen, onResume still
        // reloads because isResumeFromMove was set.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case FilePickerConst.REQUEST_CODE_PHOTO://图片
                    ArrayList<String> photoPaths = new ArrayList<>();
                    photoPaths.clear();
                    // Each photo path is decoded and kept only if a bitmap comes back, so
                    // unreadable images are dropped without a message.
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    // 检查图片异常
                    mImagePathData.clear();
                    for (String photoPath : photoPaths) {
                        if (isImgNormal(photoPath)) {
                            mImagePathData.add(photoPath);
                        }
                    }
                    // 将上传图片添加至控件中
                    addAttachToView(mImagePathData, 1);
                    break;
                case FilePickerConst.REQUEST_CODE_DOC://文档
                    mDocPathData.clear();
                    // Documents aren't decoded; they go straight to the size checks.
                    mDocPathData.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                    // 将上传文档添加至控件中
                    addAttachToView(mDocPathData, 0);
                    break;
                // The request code that multiMove and startMove use to launch
                // PersonalMoveActivity.
                case 999:
                    loadData(mParentId);
                    break;
            }
        }
    }

    /**
     * 文件正常值判断
     *
     * @param sPath 文件路径
     * @return 是否为正常文件
     */
    private boolean isImgNormal(String sPath) {
        //1：数据为空； 2：图片内容损坏
        Bitmap img = BitmapFactory.decodeFile(sPath);
        // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded, so
        // the whole image is decoded only to test it.
        return img != null;
    }

    /**
     * 将上传文件添加至控件中
     *
     * @param pathsData  文件路径
     * @param attachType 文档（0）图片（1）
     */
    private void addAttachToView(List<String> pathsData, int attachType) {
        // Turns a batch of picked paths into attachments of one type and then always calls
        // uploadFile, which shows the choose-files toast if every file was filtered out; a null or
        // empty list returns before that.
        if (null == pathsData || pathsData.isEmpty()) {
            return;
        }
        // 附件添加之前，校验每个文件的大小
        List<String> abnormalFileNames = new ArrayList<>();
        mDocAttachList.clear();
        mImageAttachList.clear();
        // A size above 31457280, as returned by Tools.getFileSizes, is skipped with a toast, so
        // 31457281 is dropped and 31457280 is kept. If reading the size throws, fileSize stays as
        // empty text, matches none of the zero forms, and the file is added with an empty size.
        for (String path : pathsData) {
            String fileName = UrlTools.getFileName(path);
            String fileSize = "";
            try {
                long size = Tools.getFileSizes(new File(path));
                if (size > 31457280) {
                    MSLog.e("uploadFile", fileName + " 文件大小：" + size + ", 超过了10M");
                    Toast.makeText(mContext, fileName + "超出了单个文件10M的大小限制，已取消添加", Toast.LENGTH_LONG).show();
                    continue;
                }
                fileSize = String.valueOf(size);
                MSLog.i("uploadFile", fileName + " 文件大小size: " + fileSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 若文件的大小异常，则过滤掉
            if (fileSize.equals("0") || fileSize.equals("0.00") || fileSize.equals("0.00B")) {
                MSLog.e("uploadFile", fileName + " 异常文件大小为：" + fileSize);
                // 文件异常处理
                abnormalFileNames.add(fileName);
            }
            // 若文件的大小正常，则添加到正常的容器中
            else {
                // Files whose size text is a zero form are listed as abnormal instead of added.
                Attachment attachment = new Attachment();
                attachment.setFileurl(path);
                attachment.setFilename(fileName);
                attachment.setFilesize(fileSize);
                MSLog.i("uploadFile", fileName + " 添加正常文件大小为：" + fileSize);
                MSLog.i("uploadFile", fileName + " 添加正常文件路径为：" + path);
                // attachType sends the attachment to the document or image list; any other value
                // adds it to neither.
                switch (attachType) {
                    case 0:
                        mDocAttachList.add(attachment);
                        break;
                    case 1:
                        mImageAttachList.add(attachment);
                        break;
                }
            }
        }
        // 文件异常处理
        StringBuilder sb = new StringBuilder();
        // Abnormal names are joined into one toast with the enumeration comma; a.doc and b.doc
        // give a.doc、b.doc followed by the notice.
        for (int i = 0; i < abnormalFileNames.size(); i++) {
            if (i != 0) {
                sb.append("、");
            }
            sb.append(abnormalFileNames.get(i));
        }
        if (abnormalFileNames.size() > 0) {
            sb.append("文件异常，已取消添加");
            Toast.makeText(mContext, sb.toString(), Toast.LENGTH_LONG).show();
        }

        // 正常情况下，执行上传附件操作
        uploadFile(attachType);
    }

    /**
     * 文件校验通过后，执行上传附件操作
     *
     * @param attachType 决定上传文档（0）图片（1）
     */
    private void uploadFile(int attachType) {
        // Copies the attachments of the given type into mAttachmentList, and their local paths
        // into fileUrls in the same order. The two lists must stay index-aligned because
        // onCompleted maps the returned URLs back by position.
        mAttachmentList.clear();
        ArrayList<String> fileUrls = new ArrayList<>();
        switch (attachType) {
            case 0://文档
                for (Attachment attachment : mDocAttachList) {
                    MSLog.i("uploadFile", "-");
                    MSLog.i("uploadFile", "文档附件url: " + attachment.getFileurl());
                    MSLog.i("uploadFile", "-");
                    fileUrls.add(attachment.getFileurl());
                    mAttachmentList.add(attachment);
                }
                break;
            case 1://图片
                for (Attachment attachment : mImageAttachList) {
                    MSLog.i("uploadFile", "-");
                    MSLog.i("uploadFile", "图片附件url: " + attachment.getFileurl());
                    MSLog.i("uploadFile", "-");
                    fileUrls.add(attachment.getFileurl());
                    mAttachmentList.add(attachment);
                }
                break;
        }
        // 无上传文件时处理
        if (fileUrls.isEmpty()) {
            Toast.makeText(getActivity(), "请选择上传文件", Toast.LENGTH_SHORT).show();
            return;
        }

        // 显示操作进度框
        mProgressDialog.setMessage(getString(R.string.file_uploading));
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
        // 执行上传文件操作
        UploadFileTask task = new UploadFileTask(fileUrls, new UploadFileTask.UploadCallback() {
            @Override
            public void onCompleted(ArrayList<String> uris) {
                // uris is read at each index of mAttachmentList, so it must hold at least that
                // many entries, in the order of fileUrls.
                for (int i = 0; i < mAttachmentList.size(); i++) {
                    MSLog.i("Knowledge", "");
                    MSLog.i("Knowledge", "上传成功返回url: " + uris.get(i));
                    MSLog.i("Knowledge", "");
                    mAttachmentList.get(i).setFileurl(uris.get(i));
                }
                // 执行提交业务逻辑
                postPersonalFile();
            }

            @Override
            public void onFailed(String msg) {
                // On upload failure, the dialog closes and the task's message is shown; nothing is
                // registered with the server.
                mProgressDialog.hide();
                MSToast.show(msg);
            }
        });
        task.start();
    }

    /**
     * 上传文件
     */
    private void postPersonalFile() {
        // Keeps the dialog that uploadFile opened and only resets its message, then registers
        // mAttachmentList, now carrying the uploaded URLs, as files under mParentId; status 0
        // reloads the folder.
        mProgressDialog.setMessage(getString(R.string.file_uploading));
        mProgressDialog.setBgIsTransparent(false);

        NoHttpCallback<BaseResponse> callback = new NoHttpCallback<BaseResponse>() {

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
                // 上传文件成功后刷新列表
                loadData(mParentId);
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        };
        NetApi.indFilecatalog.createPersonalFile(mParentId, String.valueOf(1), mAttachmentList, callback);
    }
}
