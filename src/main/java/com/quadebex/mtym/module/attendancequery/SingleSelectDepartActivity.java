/*
 * Lets the user pick one department by walking a department tree, one screen per level, with each
 * level started for a result by the level above it. Each level loads its children from the server
 * and ticks those already in the running selection list. When it closes, it reports back through
 * finish: the selection list, any tag deletions it could not resolve itself, and whether every
 * child ended up selected. A tap on a row goes through updateSelected and then updateAllSelected,
 * after which the tag names are rebuilt. The first new pick finishes the level with RESULT_OK, and
 * onActivityResult makes every level above finish in turn when its child returns OK.
 */
package com.quadebex.mtym.module.attendancequery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.common.widget.androidtagview.TagContainerLayout;
import com.quadebex.mtym.common.widget.androidtagview.TagView;
import com.quadebex.mtym.module.notice.bean.Depart;
import com.quadebex.mtym.module.notice.bean.response.DepartResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the state of one tree level only; anything that must outlive a level travels in the extras
 * all_depart_list and tag_delete_list, down to a child when it is started and back up in its
 * result.
 */
public class SingleSelectDepartActivity extends BaseBxyActivity {
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.tag_container) TagContainerLayout mTagCloud;
    @BindView(R.id.lv_depart) ListView mLvDepart;
    @BindView(R.id.progress_dialog) ProgressDialog mProgressDialog;
    /**
     * Bottom menu with a single item, id 1, that leaves through finish, so this exit still returns
     * the current lists like every other exit.
     */
    private BottomPopupMenu mBpmBack;
    /**
     * The row last opened; onActivityResult applies the child's answer to it, and rows are matched
     * to it by id because after recreation it may be a deserialized object rather than the row
     * itself.
     */
    private Depart mClickedDepart;
    /**
     * Set from the is_root_depart extra in initIntent; the root level asks for id "0" and always
     * shows the generic title.
     */
    private boolean mIsRootDepart = false;
    /**
     * Department whose children this level lists; while its selected flag is set it stands in the
     * running list for all of those children.
     */
    private Depart mParentDepart;
    private SingleSelectDepartAdapter mDepartAdapter;
    /**
     * Order matters: the tags are built from this list, so onTagCrossClick uses a tag position
     * directly as an index here.
     */
    private List<Depart> mAllSelectedData = new ArrayList<>();//当级所有选中的部门
    private List<String> mAllSelectedTitleData = new ArrayList<>();//当级所有选中的部门的部门名
    private List<Depart> mCurTagDeleteData = new ArrayList<>();//当级标签删除的部门
    /**
     * Only forwarded, never applied here: it goes down in the bundle to a child and is replaced by
     * whatever deletions that child returns.
     */
    private List<Depart> mSubTagDeleteData = new ArrayList<>();//下一级传递过来的标签删除的部门
    /**
     * Subset of mDepartData that is ticked; finish compares its size with mDepartData to tell the
     * parent whether every child is selected.
     */
    private List<Depart> mSelectedData = new ArrayList<>();//本级选中的部门
    private List<Depart> mDepartData = new ArrayList<>();//本级部门数据
    /**
     * Drops a second loadData call while a request is in flight; both network callbacks clear it
     * again.
     */
    private boolean mIsLoading;//是否正在请求数据
    /**
     * Only ever set to true, by a new pick in updateSelected; updateDataState ends the level as
     * soon as it sees it.
     */
    private boolean selectFinish;//选择已完成
    /**
     * 0 equals Activity.RESULT_CANCELED, so leaving by the title bar or menu returns canceled
     * while still carrying the lists; only a pick here or an OK from a child turns it into
     * RESULT_OK.
     */
    private int mResultCode = 0;//返回码
    /**
     * updateDataState reads the selected flag on entity as its new state, so the adapter has to
     * change the flag before calling back.
     */
    private SingleSelectDepartAdapter.SelectCallback mSelectCallback = new SingleSelectDepartAdapter.SelectCallback() {
        @Override
        public void onSelectChanged(Depart entity) {
            if (entity != null) {
                updateDataState(entity);
            }
        }
    };
    /**
     * Read from the has_permission extra in initData; the bundle built for a child has no such
     * key, so a child level reads false and always loads sub departments.
     */
    private boolean hasPermission;

    @Override protected int getContentView() {
        return R.layout.activity_select_depart;
    }

    @Override public void onResume() {
        super.onResume();
        // Pending tag deletions are handed to the child when it is opened and come back inside
        // its tag_delete_list. They are cleared at that point so finish does not report them twice.
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A page recreated while its child is open still needs the clicked department for the child's
        // result.
        outState.putSerializable("clicked_depart", mClickedDepart);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mClickedDepart = (Depart) savedInstanceState.getSerializable("clicked_depart");
    }

    /**
     * Relies on initIntent having set mIsRootDepart and mParentDepart, so it needs initView to
     * have run first; a non-root level started without parent_depart loads nothing.
     */
    @Override protected void initData() {
        hasPermission = getIntent().getBooleanExtra("has_permission",false);
        if (!mIsRootDepart) {
            if (mParentDepart != null) {
                loadData(mParentDepart.getId());
            }
        } else {
            loadData("0");
        }
    }

    /**
     * Fetches the children of departId and rebuilds the level: rows replaced, level selection
     * reset, then reconciled with mAllSelectedData before the tags and the adapter are refreshed.
     * On success and on failure alike, the spinner is hidden and the guard cleared first.
     */
    private void loadData(String departId) {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.show();
        }
        // At the root ("0"), a user with HR permission gets the departments returned for their job
        // number instead of the children of "0"; every other case lists the sub departments of
        // departId.
        if(hasPermission && departId.equals("0")) {
            NetApi.attendanceHr.searchHrDepts(App.EASEUSER.getJobnumber(), new NoHttpCallback<DepartResponse>() {
                @Override
                public void onFailed(DepartResponse data) {
                    mIsLoading = false;
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    MSToast.show(getString(R.string.network_error));
                }

                @Override
                public void run(DepartResponse response) {
                    mIsLoading = false;
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    if (response == null) {
                        MSToast.show(getString(R.string.network_error));
                        return;
                    }
                    // A response without data leaves the previous rows and selection untouched.
                    if (response.data == null) {
                        return;
                    }

                    // mSelectedData is rebuilt on every load, so it only holds rows of the list
                    // now shown.
                    mDepartData.clear();
                    mDepartData.addAll(response.data);
                    mSelectedData.clear();
                    // A selected parent already stands for all of these children, so any of them
                    // still listed on their own are dropped from mAllSelectedData. Example:
                    // running list {P, A}, with A loaded here, becomes {P}.
                    if (mParentDepart != null && mParentDepart.isSelected()) {//从父部门进来，父部门全选时
                        int i = 0;
                        for (i = 0; i < mDepartData.size(); i++) {
                        }
                        //所有选中部门中，含有本部门列表中部门的需要删除
                        Iterator<Depart> iterator = mAllSelectedData.iterator();
                        while (iterator.hasNext()) {
                            Depart next = iterator.next();
                            for (Depart depart : mDepartData) {
                                if (depart.getId().equals(next.getId())) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    } else if (!mAllSelectedData.isEmpty() && !mDepartData.isEmpty()) {
                        //当前部门中属于所有选中部门的需要设为选中状态
                        for (int i = 0; i < mDepartData.size(); i++) {
                            for (int j = 0; j < mAllSelectedData.size(); j++) {
                                if (mDepartData.get(i).getId().equals(mAllSelectedData.get(j).getId())) {
                                    mDepartData.get(i).setSelected(true);
                                    mSelectedData.add(mDepartData.get(i));
                                    MSLog.i("SelectDepartActivity",
                                            "loadData已选中的部门有：" + mDepartData.get(i).getName());
                                }
                            }
                        }
                    }
                    // Tags and rows are both redrawn from the reconciled state, tags first.
                    updateTagCloud();
                    mDepartAdapter.setList(mDepartData);
                }
            });
        } else {
            // Same reconciliation as the HR branch, applied to the sub departments of departId.
            NetApi.dept.getSubDept(departId, new NoHttpCallback<DepartResponse>() {
                @Override
                public void onFailed(DepartResponse data) {
                    mIsLoading = false;
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    MSToast.show(getString(R.string.network_error));
                }

                @Override
                public void run(DepartResponse response) {
                    mIsLoading = false;
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    if (response.data == null) {
                        return;
                    }

                    mDepartData.clear();
                    mDepartData.addAll(response.data);
                    mSelectedData.clear();
                    if (mParentDepart != null && mParentDepart.isSelected()) {//从父部门进来，父部门全选时
                        int i = 0;
                        for (i = 0; i < mDepartData.size(); i++) {
                        }
                        //所有选中部门中，含有本部门列表中部门的需要删除
                        Iterator<Depart> iterator = mAllSelectedData.iterator();
                        while (iterator.hasNext()) {
                            Depart next = iterator.next();
                            for (Depart depart : mDepartData) {
                                if (depart.getId().equals(next.getId())) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    } else if (!mAllSelectedData.isEmpty() && !mDepartData.isEmpty()) {
                        //当前部门中属于所有选中部门的需要设为选中状态
                        for (int i = 0; i < mDepartData.size(); i++) {
                            for (int j = 0; j < mAllSelectedData.size(); j++) {
                                if (mDepartData.get(i).getId().equals(mAllSelectedData.get(j).getId())) {
                                    mDepartData.get(i).setSelected(true);
                                    mSelectedData.add(mDepartData.get(i));
                                    MSLog.i("SelectDepartActivity",
                                            "loadData已选中的部门有：" + mDepartData.get(i).getName());
                                }
                            }
                        }
                    }
                    updateTagCloud();
                    mDepartAdapter.setList(mDepartData);
                }
            });
        }
    }

    /**
     * initIntent runs first because the title and tag steps read what it sets; the adapter is
     * built last over mDepartData, which loadData later fills in place.
     */
    @Override protected void initView() {
        initIntent();
        initTitleBar();
        initBottomPopupMenu();
        initTagCloud();
        initListView();
    }

    private void initListView() {
        // The adapter is given mDepartData itself, so selected flags set on those objects appear
        // after the next setList.
        mDepartAdapter = new SingleSelectDepartAdapter(this, this, mDepartData);
        mDepartAdapter.setSelectCallback(mSelectCallback);
        mLvDepart.setAdapter(mDepartAdapter);
        mLvDepart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the loaded rows are ignored.
                if (position < mDepartData.size()) {
                    //不管是点击的item还是整行，均响应
                    if (view instanceof TextView) {
                        mClickedDepart = (Depart) view.getTag();
                    } else {
                        TextView departName = (TextView) view.findViewById(R.id.item_tv_title);
                        mClickedDepart = (Depart) departName.getTag();
                    }
                    if (mClickedDepart == null) {//点击空白区域
                        return;
                    }
                    // A leaf (getIsleaf() == 1) has no level below it to open.
                    if (mClickedDepart.getIsleaf() == 1) {//叶子节点无下级
                        return;
                    }

                    // The child receives deletions from below and from this level together;
                    // mSubTagDeleteData is left as it is here because onActivityResult replaces it
                    // with the child's returned list.
                    List<Depart> dataList = new ArrayList<>();
                    //下级进入时处理 mSubTagDeleteData 和 mCurTagDeleteData
                    dataList.addAll(mSubTagDeleteData);
                    dataList.addAll(mCurTagDeleteData);
                    mCurTagDeleteData.clear();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_root_depart", false);
                    bundle.putSerializable("parent_depart", mClickedDepart);
                    // The child starts from the whole running list and hands back its updated
                    // copy, which replaces this one if non-empty.
                    bundle.putSerializable("all_depart_list", (Serializable) mAllSelectedData);
                    bundle.putSerializable("tag_delete_list", (Serializable) dataList);
                    // Request code 2 is the only one started here, and onActivityResult does not
                    // check it.
                    ActivitysManager.start(mContext, SingleSelectDepartActivity.class, bundle, 2);
                }
            }
        });
    }

    /**
     * 每次点击部门名称或radiobutton后更新数据
     */
    private void updateDataState(Depart clickedDepart) {
        //先更新选中状态数据
        mSelectedData = updateSelected(clickedDepart, mSelectedData);
        // Order matters: updateAllSelected reads the level selection that updateSelected has just
        // changed.
        mAllSelectedData = updateAllSelected(clickedDepart, mSelectedData, mAllSelectedData);
        updateTagCloud();
        // A new pick has set selectFinish by now, so the level closes with RESULT_OK right after
        // the tags are rebuilt.
        if (selectFinish) {
            mResultCode = RESULT_OK;
            finish();
        }
    }

    /**
     * Applies a select or deselect to the running list in place and returns that same list. If
     * every loaded child is selected and there is more than one, the parent replaces them in the
     * list. Otherwise a pick adds the single department. A deselect removes it and breaks up a
     * selected parent.
     */
    private List<Depart> updateAllSelected(Depart clickedDepart, List<Depart> selectedData, List<Depart> allSelectedData) {
        if (clickedDepart.isSelected()) {
            // Example: P has children A, B and C, all selected, so the running list {A, B, C}
            // becomes {P} and P is flagged selected.
            if (selectedData.size() == mDepartData.size() && mDepartData.size() != 1) {
                MSLog.e("SelectDepartActivity", "updateAllSelected：全选");
                //全选逻辑下 父部门要添加进已选列表，但不要添加进数据集
                if (mParentDepart != null) {//本级有父部门，则父部门全部选中，并传递上一级
                    MSLog.e("SelectDepartActivity",
                            "updateAllSelected：有父部门：" + mParentDepart.getName() + "且选中状态为：：" + mParentDepart.isSelected());
                    if (!mParentDepart.isSelected()) {
                        mParentDepart.setSelected(true);
                        boolean hasParent = false;
                        // The parent is added only if no entry with its id is present, so it is
                        // never listed twice.
                        for (Depart depart : allSelectedData) {
                            if (depart.getId().equals(mParentDepart.getId())) {
                                hasParent = true;
                            }
                        }
                        MSLog.e("SelectDepartActivity", "updateAllSelected：是否已经添加父部门：" + hasParent);
                        if (!hasParent) {
                            allSelectedData.add(mParentDepart);
                        }
                    }

                    // Each child of this level still listed by id is removed, because the parent
                    // entry now covers it.
                    Iterator<Depart> iterator = allSelectedData.iterator();
                    while (iterator.hasNext()) {
                        Depart depart = iterator.next();
                        for (Depart depart2 : selectedData) {
                            if (depart.getId().equals(depart2.getId())) {
                                iterator.remove();
                            }
                        }
                    }
                }
            } else {
                //点选
                boolean isExist = false;
                // A single pick is added only when no entry has its id, keeping ids unique in the
                // list.
                for (Depart depart : allSelectedData) {
                    if (depart.getId().equals(clickedDepart.getId())) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    allSelectedData.add(clickedDepart);
                }
            }
        } else {
            MSLog.e("SelectDepartActivity", "allSelectedData.size = " + allSelectedData.size());
            //反选：从所有选中部门中移除此部门，已全选的父部门也要反选
            Iterator<Depart> iterator = allSelectedData.iterator();
            boolean selectedParent = false;
            while (iterator.hasNext()) {
                Depart depart = iterator.next();
                if (depart.getId().equals(clickedDepart.getId())) {
                    iterator.remove();
                }
                if (mParentDepart != null) {
                    // A parent flagged as fully selected can no longer stand for its children once
                    // one is deselected, so it is removed and unflagged.
                    if (mParentDepart.isSelected() && depart.getId().equals(mParentDepart.getId())) {//父部门全选时反选部分部门，父部门移除
                        iterator.remove();
                        mParentDepart.setSelected(false);
                        selectedParent = true;
                    }
                }
            }
            //父部门被移除时，把本级其余选中的子部门都添加进去
            if (selectedParent) {
                // Example: P listed and flagged, B deselected while A and C remain selected: B and
                // P are removed and A and C are added, giving {A, C}.
                for (int i = 0; i < selectedData.size(); i++) {
                    allSelectedData.add(selectedData.get(i));
                }
            }
        }
        return allSelectedData;
    }

    /**
     * 点击部门名称或radiobutton后更新本级选中数据
     *
     * @param clickedDepart 需要更新的部门
     */
    private List<Depart> updateSelected(Depart clickedDepart, List<Depart> selectedData) {
        // Selection at a level is single: a new pick empties the list before adding, so right
        // after it the level holds one row. A pick whose id is already present returns early and
        // does not set selectFinish.
        if (clickedDepart.isSelected()) {
            MSLog.i("SelectDepartActivity", "===选中== entity.isSelected=" + clickedDepart.isSelected());
            //1.选中时先在已选中列表中查询是否已存在
            for (int i = 0; i < selectedData.size(); i++) {
                if (selectedData.get(i).getId().equals(clickedDepart.getId())) {
                    //1.1存在则不需要处理
                    MSLog.i("SelectDepartActivity", "===选中列表中已存在：" + clickedDepart.getName());
                    MSLog.i("SelectDepartActivity", "===选中列表中已存在：" + selectedData.get(i).getName());
                    return selectedData;
                }
            }
            //2.不存在时清空列表后添加，单选即完成
            selectedData.clear();
            selectedData.add(clickedDepart);
            MSLog.i("SelectDepartActivity", "===选中列表中添加：" + clickedDepart.getName());
            MSLog.i("SelectDepartActivity",
                    "===添加选中后 selectedData.size()：" + selectedData.size());
            // Only this branch finishes the level; deselecting never does.
            selectFinish = true;
        } else {    //3.取消选中时
            MSLog.i("SelectDepartActivity", "===取消选中== entity.isSelected=" + clickedDepart.isSelected());
            // Every entry with the clicked id is removed, duplicates included.
            Iterator<Depart> iterator = selectedData.iterator();
            while (iterator.hasNext()) {
                Depart depart = iterator.next();
                if (depart.getId().equals(clickedDepart.getId())) {//移除已选中列表中的此部门
                    iterator.remove();
                    MSLog.i("SelectDepartActivity", "===删除取消选中的：" + depart.getName());
                    MSLog.i("SelectDepartActivity",
                            "===删除取消选中后 selectedData.size()：" + selectedData.size());
                    continue;
                }
            }
        }

        MSLog.i("SelectDepartActivity", "===最后 selectedData.size()：" + selectedData.size());
        return selectedData;
    }

    private void initTagCloud() {
        // Hidden from the start, although updateTagCloud still refills it on each change.
        mTagCloud.setVisibility(View.GONE);
        mTagCloud.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override public void onTagClick(int position, String text) {

            }

            @Override public void onTagLongClick(int position, String text) {
            }

            @Override public void onTagCrossClick(int position) {
                // Tags are built from mAllSelectedData in order, so the position is used as its
                // index; a position outside the list does nothing.
                if (position >= mAllSelectedData.size()) {
                    return;
                }
                //position为当级已选中部门的下标，需将其从已选中部门中移除
                Depart remove = mAllSelectedData.get(position);
                remove.setSelected(false);
                mAllSelectedData.remove(position);

                boolean exist = false;
                // Decides whether the removed department is one of the rows at this level.
                for (Depart mDepartDatum : mDepartData) {
                    if (mDepartDatum.getId().equals(remove.getId())) {
                        exist = true;
                        mDepartDatum.setSelected(false);
                        break;
                    }
                }
                // A row of this level is unticked, the adapter redrawn, and the row dropped from
                // the level selection.
                if (exist) {//当前级有的话就删除数据
                    mDepartAdapter.setList(mDepartData);
                    Iterator<Depart> iterator = mSelectedData.iterator();
                    while (iterator.hasNext()) {
                        Depart depart = iterator.next();
                        if (depart.getId().equals(remove.getId())) {
                            iterator.remove();
                        }
                    }
                } else {//当前级没有则记录下来通知上级删除
                    // A department from another level is queued; finish sends it up, and the level
                    // above that lists it as a row unticks it in onActivityResult.
                    mCurTagDeleteData.add(remove);
                    //删除父部门时本级选中数据和状态也要复原
                    if (mParentDepart != null &&
                            remove.getId().equals(mParentDepart.getId())) {
                        // The removed tag was this level's parent, which stood for all its
                        // children, so every row here is unticked and the level selection emptied.
                        mSelectedData.clear();
                        for (Depart mDepartDatum : mDepartData) {
                            mDepartDatum.setSelected(false);
                        }
                        mDepartAdapter.setList(mDepartData);
                    }
                }
                updateTagCloud();
            }
        });
    }

    private void initBottomPopupMenu() {
        mBpmBack = new BottomPopupMenu(this);
        // Item id 1 is the id the click listener checks.
        mBpmBack.addItem(1, "退出选择");
        mBpmBack.setOnMenuClickListener(new BottomPopupMenu.MenuClickListener() {
            @Override public void onMenuItemClick(View view, int itemId) {
                if (itemId == 1) {
                    finish();
                }
            }
        });
    }

    private void initTitleBar() {
        // The root and a level without a parent both get the generic title; other levels show the
        // parent's name.
        if (mIsRootDepart) {
            mTitleBar.setTitle("选择机构");
        } else {
            if (mParentDepart != null) {
                mTitleBar.setTitle(mParentDepart.getName());
            } else {
                mTitleBar.setTitle("选择机构");
            }
        }
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the extras set by the launching level; a non-root start must include tag_delete_list,
     * since that list goes straight into addAll.
     */
    private void initIntent() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                mIsRootDepart = bundle.getBoolean("is_root_depart", false);
                if (!mIsRootDepart) {
                    mParentDepart = (Depart) getIntent().getExtras().getSerializable("parent_depart");
                    List<Depart> tagDeleteList =
                            (List<Depart>) getIntent().getExtras().getSerializable("tag_delete_list");
                    mSubTagDeleteData.clear();
                    mSubTagDeleteData.addAll(tagDeleteList);
                }
                List<Depart> departList =
                        (List<Depart>) getIntent().getExtras().getSerializable("all_depart_list");
                // An absent or empty list leaves both lists empty.
                if (departList != null && !departList.isEmpty()) {
                    mAllSelectedData.clear();
                    mAllSelectedData.addAll(departList);
                    for (int i = 0; i < departList.size(); i++) {
                        mAllSelectedTitleData.add(departList.get(i).getName());
                        MSLog.i("SelectDepartActivity",
                                "上一级传递过来的部门有：" + departList.get(i).getName());
                    }
                }
                // Tags are drawn from the handed-down list before any load finishes.
                updateTagCloud();
            }
        }
    }

    /**
     * Rebuilds every tag name from mAllSelectedData so that tag positions equal list indices.
     */
    private void updateTagCloud() {
        mAllSelectedTitleData.clear();
        MSLog.e("SelectDepartActivity", "updateTagCloud：mAllSelectedData.size():" + mAllSelectedData.size());
        for (int i = 0; i < mAllSelectedData.size(); i++) {
            mAllSelectedTitleData.add(mAllSelectedData.get(i).getName());
            MSLog.e("SelectDepartActivity", "updateTagCloud：" + mAllSelectedData.get(i).getName());
        }
        mTagCloud.setTags(mAllSelectedTitleData);
    }

    /**
     * Applies a child's result to this level: the opened row's state, forwarded deletions and the
     * running list. A result with no extras is ignored entirely, whatever its result code.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MSLog.i("SelectDepartActivity", "==========requestCode（-1：OK）：" + requestCode + "========");
        if (data != null) {
            if (data.getExtras() != null) {
                // getBoolean yields false when the flag is missing.
                Boolean is_all_children_selected =
                        (Boolean) data.getExtras().getBoolean("is_all_children_selected");//此部门下的子部门是否已全选
                MSLog.i("SelectDepartActivity", "is_all_children_selected：" + is_all_children_selected);
                MSLog.i("SelectDepartActivity", "mClickedDepart.isSelected()：" + mClickedDepart.isSelected());

                // Keeps mSelectedData in step with the child's verdict: the opened row is added
                // when its children are now all selected, and removed when they no longer are.
                if (!mClickedDepart.isSelected() && is_all_children_selected) {
                    //点击进入的部门未选中而子部门已全选时，设为选中
                    mSelectedData.add(mClickedDepart);
                }
                if (mClickedDepart.isSelected() && !is_all_children_selected) {
                    //点击进入的部门已选中而子部门未全选时，取消选中
                    Iterator<Depart> iterator = mSelectedData.iterator();
                    while (iterator.hasNext()) {
                        Depart next = iterator.next();
                        if (next.getId().equals(mClickedDepart.getId())) {
                            iterator.remove();
                        }
                    }
                }
                //同步本级数据中点击进入的部门的选中状态
                for (int i = 0; i < mDepartData.size(); i++) {
                    if (mDepartData.get(i).getId().equals(mClickedDepart.getId())) {
                        if (is_all_children_selected) {
                            mDepartData.get(i).setSelected(true);
                        } else {
                            mDepartData.get(i).setSelected(false);
                        }
                        break;
                    }
                }

                List<Depart> tagDeleteList =
                        (List<Depart>) data.getExtras().getSerializable("tag_delete_list");
                //本级数据中被标签删除的部门取消选中
                Iterator<Depart> iterator = tagDeleteList.iterator();
                while (iterator.hasNext()) {
                    Depart depart = iterator.next();
                    for (int i = 0; i < mDepartData.size(); i++) {
                        if (depart.getId().equals(mDepartData.get(i).getId())) {
                            mDepartData.get(i).setSelected(false);
                            iterator.remove();
                        }
                    }
                }
                mDepartAdapter.setList(mDepartData);
                //余下的不属于本级，继续向上传递
                mSubTagDeleteData.clear();
                // These replace whatever was queued from below, so deletions already sent down are
                // not counted twice.
                mSubTagDeleteData.addAll(tagDeleteList);

                List<Depart> departList = (List<Depart>) data.getExtras().getSerializable("all_depart_list");
                // A non-empty list from the child replaces this one; an empty or missing list
                // leaves it unchanged.
                if (departList != null && !departList.isEmpty()) {
                    mAllSelectedData.clear();
                    mAllSelectedData.addAll(departList);
                    for (int i = 0; i < departList.size(); i++) {
                        MSLog.i("SelectDepartActivity",
                                "onActivityResult当期已选中的部门有：" + departList.get(i).getName());
                    }
                }
                updateTagCloud();

                // An OK from the child means a department was picked below, so this level closes
                // with OK too, and the chain continues up to the root.
                if (resultCode == RESULT_OK) {
                    mResultCode = RESULT_OK;
                    finish();
                }
            }
        }
    }

    /**
     * Every exit goes through here, so the result always carries the running list, the pending tag
     * deletions from this level and below, and the all-selected flag; the code is RESULT_OK only
     * after a pick here or below.
     */
    @Override public void finish() {
        List<Depart> dataList = new ArrayList<Depart>();
        dataList.addAll(mSubTagDeleteData);
        dataList.addAll(mCurTagDeleteData);
        Bundle bundle = new Bundle();
        bundle.putSerializable("all_depart_list", (Serializable) mAllSelectedData);
        bundle.putSerializable("tag_delete_list", (Serializable) dataList);
        MSLog.i("SelectDepartActivity", "finish mSelectedData.size()=：" + mSelectedData.size());
        MSLog.i("SelectDepartActivity", "finish  mDepartData.size()=：" + mDepartData.size());
        // An empty level never counts as fully selected: 0 loaded sends false.
        if (!mDepartData.isEmpty() && mSelectedData.size() == mDepartData.size()) {//当级全选，告诉上级
            // Example: 3 rows loaded and 3 selected sends true; 3 loaded and 1 selected sends
            // false.
            bundle.putBoolean("is_all_children_selected", true);
        } else {
            bundle.putBoolean("is_all_children_selected", false);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);

        setResult(mResultCode, intent);
        super.finish();
    }

    public boolean checkDataSize() {
        // True when exactly one department is selected at this level or exactly one is in the
        // running list.
        return mSelectedData.size() == 1 || mAllSelectedData.size() == 1;
    }

    public void clearDataSize() {
        // Both lists are emptied and the rows unticked, but neither the adapter nor the tags are
        // redrawn here.
        mSelectedData.clear();
        mAllSelectedData.clear();
        for (Depart mDepartDatum : mDepartData) {
            mDepartDatum.setSelected(false);
        }
    }
}
