/*
 * Lets the user pick departments from a tree, one level per page: each instance loads the children
 * of one department, lists them for selection and shows every department picked so far, across all
 * levels, as removable tags. State lives in three lists: the children shown (mDepartData), those
 * selected on this level (mSelectedData) and the whole selection (mAllSelectedData). Opening a
 * non-leaf child starts another instance with the whole selection and the tag deletions seen so
 * far, and finish() hands the selection, the deletions and an all-children-selected flag back up.
 * When every child is selected, the parent replaces them in the whole selection. A done result
 * from a child makes each parent finish with RESULT_OK too.
 */
package com.quadebex.mtym.module.notice.sendnotice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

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
 * 部门选择界面
 */

public class SelectDepartActivity extends BaseBxyActivity {

  //是否是根目录（机构）
  private boolean mIsRootDepart = false;
  //点击item选中的部门
  private Depart mClickedDepart;
  // 上一级传递至本级的部门
  private Depart mParentDepart;
  //最终选中的所有部门，包括子部门
  private List<Depart> mAllSelectedData = new ArrayList<>();
  //标签所需显示的内容
  private List<String> mAllSelectedTitleData = new ArrayList<>();
  //当前部门被标签删除的数据（由于父部门删除时导致连同子部门也要删除）
  private List<Depart> mCurTagDeleteData = new ArrayList<>();
  //子部门被上一级部门标签删除的数据
  private List<Depart> mSubTagDeleteData = new ArrayList<>();
  //当前部门中被选中的部门
  private List<Depart> mSelectedData = new ArrayList<>();
  //当前部门的子部门集合
  private List<Depart> mDepartData = new ArrayList<>();
  //适配器
  private SelectDepartAdapter mDepartAdapter;
  //退出召唤的菜单
  private BottomPopupMenu mBpmBack;
  /**
   * Stays 0, which is Activity.RESULT_CANCELED, unless the done button or a child's OK result sets
   * RESULT_OK; finish() sends the selection with whatever code this holds.
   */
  private int mResultCode = 0;
  @BindView(R.id.tag_container)
  TagContainerLayout mTagCloud;
  @BindView(R.id.lv_depart)
  ListView mLvDepart;
  @BindView(R.id.progress_dialog)
  ProgressDialog mProgressDialog;
  @BindView(R.id.title_bar)
  TitleBar mTitleBar;
  // 是否在加载中
  private boolean mIsLoading;

  /**
   * The entity's current isSelected() value decides whether updateDataState adds it to the
   * selection or removes it.
   */
  private SelectDepartAdapter.SelectCallback mSelectCallback = new SelectDepartAdapter.SelectCallback() {
    @Override
    public void onSelectChanged(Depart entity) {
      if (entity != null)
        updateDataState(entity);
    }
  };

  @Override
  protected int getContentView() {
    return R.layout.activity_select_depart;
  }

  @Override
  public void onResume() {
    super.onResume();
    // onActivityResult runs before onResume, and deletions made on this page travel to a child in
    // tag_delete_list and come back in mSubTagDeleteData, so clearing them here keeps them from
    // being passed on twice.
    mCurTagDeleteData.clear();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // A page recreated while its child is open still needs the clicked department for the child's
    // result.
    outState.putSerializable("clicked_depart", mClickedDepart);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // onActivityResult reads mClickedDepart without a null check, so it must survive recreation.
    mClickedDepart = (Depart) savedInstanceState.getSerializable("clicked_depart");
  }

  @Override
  protected void initData() {

    // Relies on initIntent (called from initView) having set mIsRootDepart and mParentDepart; a
    // non-root page with no parent_depart extra loads nothing.
    if (!mIsRootDepart) {
      if (mParentDepart != null) {
        loadData(mParentDepart.getId());
      }
    } else {
      loadData("0");
    }
  }

  private void loadData(String deptId) {

    // Only one request at a time; repeat calls while loading are dropped.
    if (mIsLoading) {
      return;
    }

    mIsLoading = true;
    if (mProgressDialog != null) {
      mProgressDialog.setMessage(getString(R.string.loading));
      mProgressDialog.show();
    }

    NetApi.dept.getSubDept(deptId, new NoHttpCallback<DepartResponse>() {
      @Override
      public void run(DepartResponse response) {
        mIsLoading = false;
        if (mProgressDialog != null) {
          mProgressDialog.hide();
        }

        // A null payload leaves the previous list and selection as they were; mIsLoading is
        // already reset so a later load can run.
        if (response.data == null) {
          return;
        }
        mDepartData.clear();
        mDepartData.addAll(response.data);

        mSelectedData.clear();
        //如果父部门全选则添加所有子部门，同时判断allSelectedData是否包含了子部门，如果包含则删除
        if (mParentDepart != null && mParentDepart.isSelected()) {
          for (int i = 0; i < mDepartData.size(); i++) {
            mDepartData.get(i).setSelected(true);
            mSelectedData.add(mDepartData.get(i));
          }

          for (Iterator<Depart> iterator = mAllSelectedData.iterator(); iterator.hasNext(); ) {
            Depart allData = iterator.next();

            for (Depart departData : mDepartData) {
              if (departData.getId().equals(allData.getId())) {
                iterator.remove();
                break;
              }
            }

          }
        }
        //判断mDepartData中是否存在全局选中的部门数据
        else if (!mAllSelectedData.isEmpty() && !mDepartData.isEmpty()) {

          // Matching is by id because the fetched objects are separate instances from those held
          // in the selection.
          for (int i = 0; i < mDepartData.size(); i++) {
            for (int k = 0; k < mAllSelectedData.size(); k++) {
              if (mDepartData.get(i).getId().equals(mAllSelectedData.get(k).getId())) {
                mDepartData.get(i).setSelected(true);
                mSelectedData.add(mDepartData.get(i));

                MSLog.i("SelectDepartActivity",
                    "loadData已选中的部门有：" + mDepartData.get(i).getName());
              }
            }
          }
        }
        // Tags are refreshed before the list so both reflect the recomputed selection.
        updateTagCloud();
        mDepartAdapter.setList(mDepartData);

      }

      @Override
      public void onFailed(DepartResponse response) {
        mIsLoading = false;
        if (mProgressDialog != null) {
          mProgressDialog.hide();
        }
        MSToast.show(getString(R.string.network_error));
      }
    });
  }

  @Override
  protected void initView() {
    initIntent();
    initTitleBar();
    initBottomPopupMenu();
    initTagCloud();
    initListView();
  }

  private void initListView() {
    // The adapter is given the same mDepartData list that loadData clears and refills in place.
    mDepartAdapter = new SelectDepartAdapter(this, mDepartData);
    mDepartAdapter.setSelectCallback(mSelectCallback);
    mLvDepart.setAdapter(mDepartAdapter);

    mLvDepart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end of the data list are ignored.
        if (position >= mDepartData.size())
          return;

        TextView tvDepartTitle;
        // 条目本身是TextView时直接取其tag，否则取标题TextView的tag
        if (view instanceof TextView) {
          mClickedDepart = (Depart) view.getTag();
        } else {
          tvDepartTitle = (TextView) view.findViewById(R.id.item_tv_title);
          mClickedDepart = (Depart) tvDepartTitle.getTag();
        }

        if (mClickedDepart == null) {
          return;
        }
        // 没有子部门
        if (mClickedDepart.getIsleaf() == 1) {
          return;
        }

        // Deletions received from above and those made on this page are sent together, so the
        // child can unselect items whose tags were removed at any higher level.
        List<Depart> delList = new ArrayList<>();
        delList.addAll(mSubTagDeleteData);
        delList.addAll(mCurTagDeleteData);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_root_depart", false);
        bundle.putSerializable("parent_depart", mClickedDepart);
        bundle.putSerializable("all_depart_list", (Serializable) mAllSelectedData);
        bundle.putSerializable("tag_delete_list", (Serializable) delList);
        ActivitysManager.start(mContext, SelectDepartActivity.class, bundle, 2);
      }
    });
  }

  /**
   * 更新选中的数据，更新标签
   *
   * @param entity
   */
  private void updateDataState(Depart entity) {
    // Order matters: updateAllSelected compares mSelectedData's size with mDepartData's to detect
    // that every child is selected, so mSelectedData must already include this change.
    mSelectedData = updateSelected(entity, mSelectedData);

    mAllSelectedData = updateAllSelected(entity, mSelectedData, mAllSelectedData);
    updateTagCloud();
  }

  /**
   * 将选中或取消的部门同步更新到所有选中列表中
   *
   * @param entity
   * @param selectedData    当前部门中被选中的部门数据
   * @param allSelectedData 所有选中的部门数据
   * @return
   */
  private List<Depart> updateAllSelected(Depart entity, List<Depart> selectedData,
                                         List<Depart> allSelectedData) {
    //选中状态
    if (entity.isSelected()) {
      // Not all selected, or the root page, which has no parent to stand for all of them
      if (selectedData.size() != mDepartData.size() || mParentDepart == null) {
        //判断allSelectedData中是否有重复数据，如果没有添加
        boolean isContains = false;
        // Prevents a duplicate tag; entries are compared by id, not by reference.
        for (Depart data : allSelectedData) {
          if (data.getId().equals(entity.getId())) {
            isContains = true;
          }
        }

        if (!isContains) {
          allSelectedData.add(entity);
        }
      }
      //全选了则直接将该部门的父节点设置为选中状态，标签同步(同时也需要判断父部门是否已存在allSelectedData中，不存在则添加，存在不处理)，
      //并将allSelectedData中的该父部门的所有子部门删除
      else {
        MSLog.e("SelectDepartActivity", "updateAllSelected：全选");
        // The root page has no parent, so its selected departments are kept one by one, handled in
        // the branch above.
        if (mParentDepart != null) {
          MSLog.e("SelectDepartActivity",
              "updateAllSelected：有父部门：" + mParentDepart.getName() + "且选中状态为：：" + mParentDepart.isSelected());
          // Example: children B, C, D with B and C already in the selection; selecting D makes 3
          // of 3 selected, so parent A is marked and added once, then B, C and D are dropped,
          // leaving only A. D itself was never added, since this branch skips the add.
          if (!mParentDepart.isSelected()) {
            //全选则父部门也选中
            mParentDepart.setSelected(true);
            boolean isContains = false;
            for (Depart data : allSelectedData) {
              if (data.getId().equals(mParentDepart.getId())) {
                isContains = true;
              }
            }

            MSLog.e("SelectDepartActivity", "updateAllSelected：是否已经添加父部门：" + isContains);
            if (!isContains) {
              allSelectedData.add(mParentDepart);
            }


          }

          //删除直接子部门信息
          for (Iterator<Depart> iterator = allSelectedData.iterator(); iterator.hasNext(); ) {
            Depart allData = iterator.next();

            for (Depart departData : selectedData) {
              if (allData.getId().equals(departData.getId()))
                iterator.remove();
            }
          }
        }
      }
    }
    //取消选中状态
    else {
      MSLog.e("SelectDepartActivity", "allSelectedData.size = " + allSelectedData.size());
      //删除被取消选中的那条数据
      boolean isMinusParent = false;
      // Removes the unselected department by id and, if the parent was standing for all children,
      // the parent entry as well.
      for (Iterator<Depart> iterator = allSelectedData.iterator(); iterator.hasNext(); ) {
        Depart allData = iterator.next();
        if (allData.getId().equals(entity.getId())) {
          iterator.remove();
        }
        //删除父部门（注意：部门全选时父部门会被添加到allSelectedData中）
        if (mParentDepart != null && mParentDepart.isSelected() && allData.getId().equals(mParentDepart.getId())) {
          iterator.remove();
          isMinusParent = true;
          mParentDepart.setSelected(false);

        }
      }
      //全选时需要将所有子部门重新添加至所有选中列表中
      if (isMinusParent) {
        for (int i = 0; i < selectedData.size(); i++) {
          allSelectedData.add(selectedData.get(i));
        }
      }
    }
    return allSelectedData;
  }

  /**
   * 点击后的数据作更新（添加至selectedData中或删除）
   *
   * @param entity
   * @param selectedData
   */
  private List<Depart> updateSelected(Depart entity, List<Depart> selectedData) {

    //选中状态
    if (entity.isSelected()) {
      MSLog.i("SelectDepartActivity", "===选中== entity.isSelected=" + entity.isSelected());
      //防止重复添加
      for (int i = 0; i < selectedData.size(); i++) {
        if (selectedData.get(i).getId().equals(entity.getId())) {
          MSLog.i("SelectDepartActivity", "===选中列表中已存在：" + entity.getName());

          MSLog.i("SelectDepartActivity", "===选中列表中已存在：" + selectedData.get(i).getName());
          return selectedData;
        }
      }

      selectedData.add(entity);
      MSLog.i("SelectDepartActivity", "===选中列表中添加：" + entity.getName());
      MSLog.i("SelectDepartActivity", "===添加选中后 selectedData.size()：" + selectedData.size());
    } else {
      MSLog.i("SelectDepartActivity", "===取消选中== entity.isSelected=" + entity.isSelected());
      // Removes every entry with the unselected id.
      for (Iterator<Depart> it = selectedData.iterator(); it.hasNext(); ) {
        Depart x = it.next();
        if (x.getId().equals(entity.getId())) {
          it.remove();

          MSLog.i("SelectDepartActivity", "===删除取消选中的：" + x.getName());
          MSLog.i("SelectDepartActivity", "===删除取消选中后 selectedData.size()：" + selectedData.size());
        }
      }
    }
    MSLog.i("SelectDepartActivity", "===最后 selectedData.size()：" + selectedData.size());
    return selectedData;
  }

  /**
   * 初始化标签
   */
  private void initTagCloud() {
    // The background colour is set before any tags are shown.
    mTagCloud.setTagBackgroundColor(getResources().getColor(R.color.font_black_6));

    mTagCloud.setOnTagClickListener(new TagView.OnTagClickListener() {

      @Override
      public void onTagClick(int position, String text) {

      }

      @Override
      public void onTagLongClick(int position, String text) {

      }

      // 删除点击
      @Override
      public void onTagCrossClick(int position) {
        // Tag positions equal indices in mAllSelectedData because updateTagCloud builds the titles
        // in list order; an out-of-range position is ignored.
        if (position >= mAllSelectedData.size()) {
          return;
        }
        Depart entity = mAllSelectedData.get(position);

        //取消选中状态
        entity.setSelected(false);
        //allSelectedData中将该部门移除
        mAllSelectedData.remove(position);

        //根据id判断当前数据中是否存在该取消选择的部门，如果存在需要取消选中并刷新列表，否则则是子部门要判断是否需要取消父部门的状态
        boolean isContains = false;
        // Decides whether the removed tag is one of the children shown on this page.
        for (Depart data : mDepartData) {
          if (data.getId().equals(entity.getId())) {
            isContains = true;
            data.setSelected(false);
            break;
          }
        }

        if (isContains) {
          //取消该选中并刷新
          mDepartAdapter.setList(mDepartData);

          //删除该选中的部门
          for (Iterator<Depart> it = mSelectedData.iterator(); it.hasNext(); ) {
            Depart x = it.next();
            if (x.getId().equals(entity.getId())) {
              it.remove();
            }
          }
        }

        //不存在，如果是子部门，则只取消父部门状态，如果是父部门本身则清除所有子部门和父部门的选中
        else {
          // A tag that is not a child here (the parent, or a department from another level) is
          // recorded so finish() reports it upward and child pages receive it, letting those pages
          // unselect the matching item.
          mCurTagDeleteData.add(entity);

          // Removing the parent's tag unselects every child shown here, since the parent stood for
          // all of them.
          if (mParentDepart != null && entity.getId().equals(mParentDepart.getId())) {
            mSelectedData.clear();
            for (Depart data : mDepartData) {
              data.setSelected(false);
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
    mBpmBack.addItem(1, "退出选择");
    mBpmBack.setOnMenuClickListener(new BottomPopupMenu.MenuClickListener() {
      @Override
      public void onMenuItemClick(View menuView, int menuID) {
        // Item 1 ends the page through finish(), so the selection is still returned, with the
        // current result code.
        if (menuID == 1) {
          finish();
        }
      }
    });
  }

  private void initTitleBar() {
    // A root page, or a page without a parent, shows the organisation title instead of a
    // department name.
    if (!mIsRootDepart && mParentDepart != null) {
      mTitleBar.setTitle(mParentDepart.getName());
    } else {
      mTitleBar.setTitle("选择机构");
    }
    mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
      @Override
      public void onClick(View view) {
        // Back from the title bar finishes with the current result code, so the parent keeps the
        // selection but does not close.
        finish();
      }
    });
    mTitleBar.setRightText(getString(R.string.done));
    mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
      @Override
      public void onClick(View view) {
        // RESULT_OK makes each parent page finish too when its onActivityResult sees it.
        mResultCode = Activity.RESULT_OK;
        finish();
      }
    });
  }

  private void initIntent() {
    // With no extras, mIsRootDepart stays false and mParentDepart null, so initData loads nothing.
    if (getIntent() == null || getIntent().getExtras() == null) {
      return;
    }
    Bundle bundle = getIntent().getExtras();
    mIsRootDepart = bundle.getBoolean("is_root_depart", false);

    if (!mIsRootDepart) {
      mParentDepart = (Depart) getIntent().getExtras().getSerializable("parent_depart");

      List<Depart> tagDelSubData =
          (List<Depart>) getIntent().getExtras().getSerializable("tag_delete_list");

      mSubTagDeleteData.clear();
      mSubTagDeleteData.addAll(tagDelSubData);
    }

    List<Depart> allSelectedTmpData =
        (List<Depart>) getIntent().getExtras().getSerializable("all_depart_list");
    // With no selection passed in, the tags are still refreshed so the tag view starts empty.
    if (allSelectedTmpData == null) {
      updateTagCloud();
      return;
    }

    if (!allSelectedTmpData.isEmpty()) {
      mAllSelectedData.clear();
      mAllSelectedData.addAll(allSelectedTmpData);
      for (int i = 0; i < allSelectedTmpData.size(); i++) {
        mAllSelectedTitleData.add(allSelectedTmpData.get(i).getName());
        MSLog.i("SelectDepartActivity",
            "上一级传递过来的部门有：" + allSelectedTmpData.get(i).getName());
      }
    }

    // Rebuilds the tag titles from mAllSelectedData regardless of what was added to the title list
    // above.
    updateTagCloud();
  }

  /**
   * 更新标签
   */
  private void updateTagCloud() {
    // Titles are rebuilt from scratch in list order; onTagCrossClick relies on tag index i
    // matching mAllSelectedData index i.
    mAllSelectedTitleData.clear();
    MSLog.e("SelectDepartActivity",
        "updateTagCloud：mAllSelectedData.size():" + mAllSelectedData.size());
    for (int i = 0; i < mAllSelectedData.size(); i++) {
      mAllSelectedTitleData.add(mAllSelectedData.get(i).getName());

      MSLog.e("SelectDepartActivity",
          "updateTagCloud：" + mAllSelectedData.get(i).getName());
    }

    mTagCloud.setTags(mAllSelectedTitleData);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    MSLog.i("SelectDepartActivity", "==========requestCode（-1：OK）：" + requestCode + "========");

    if (data == null || data.getExtras() == null) {
      return;
    }

    // A missing flag reads as false, so the clicked department is treated as not fully selected.
    Boolean isAllChildrenSelected = data.getExtras().getBoolean("is_all_children_selected");
    MSLog.i("SelectDepartActivity", "is_all_children_selected：" + isAllChildrenSelected);
    MSLog.i("SelectDepartActivity", "mClickedDepart.isSelected()：" + mClickedDepart.isSelected());
    //点击的item是由子页面更新父部门过来（未选中才进行更新）
    if (!mClickedDepart.isSelected() && isAllChildrenSelected) {
      mSelectedData.add(mClickedDepart);
    }

    //点击的item是由子页面更新父部门过来（已选中才进行更新）
    if (mClickedDepart.isSelected() && !isAllChildrenSelected) {
      for (Iterator<Depart> it = mSelectedData.iterator(); it.hasNext(); ) {
        Depart x = it.next();
        if (x.getId().equals(mClickedDepart.getId())) {
          it.remove();
        }
      }
    }

    //更新当前部门数据
    for (int j = 0; j < mDepartData.size(); j++) {
      if (mDepartData.get(j).getId().equals(mClickedDepart.getId())) {
        if (isAllChildrenSelected) {
          mDepartData.get(j).setSelected(true);
        } else {
          mDepartData.get(j).setSelected(false);
        }
        break;
      }
    }

    List<Depart> tagDeleteTmpData =
        (List<Depart>) data.getExtras().getSerializable("tag_delete_list");

    //根据删除的父部门更新当前部门数据并删除要删除的标签
    for (Iterator<Depart> iterator = tagDeleteTmpData.iterator(); iterator.hasNext(); ) {
      Depart delDepartData = iterator.next();
      for (int i = 0; i < mDepartData.size(); i++) {
        if (delDepartData.getId().equals(mDepartData.get(i).getId())) {
          mDepartData.get(i).setSelected(false);
          iterator.remove();
        }
      }
    }
    mDepartAdapter.setList(mDepartData);

    // Replaces, not merges, the deletions received earlier, since the child's list already
    // includes the ones this page sent down.
    mSubTagDeleteData.clear();
    mSubTagDeleteData.addAll(tagDeleteTmpData);

    // 当前部门获取所有子部门
    List<Depart> allSelectedChildTmpData =
        (List<Depart>) data.getExtras().getSerializable("all_depart_list");

    // The child returns the whole selection, so an empty list means every tag was removed. Only
    // an absent list leaves the current selection as it was.
    if (allSelectedChildTmpData != null) {
      mAllSelectedData.clear();
      mAllSelectedData.addAll(allSelectedChildTmpData);
      for (int i = 0; i < allSelectedChildTmpData.size(); i++) {
        MSLog.i("SelectDepartActivity",
            "onActivityResult当期已选中的部门有：" + allSelectedChildTmpData.get(i).getName());
      }
    }

    updateTagCloud();

    // 在子页面点击了完成，父页面也退出
    if (resultCode == Activity.RESULT_OK) {
      // Passes the child's done result up, so every page in the chain closes.
      mResultCode = Activity.RESULT_OK;
      finish();
    }

  }

  @Override
  public void finish() {

    // Every exit path, including back, returns the selection and the deletions from above and from
    // this page.
    List<Depart> allDelData = new ArrayList<>();
    allDelData.addAll(mSubTagDeleteData);
    allDelData.addAll(mCurTagDeleteData);
    Bundle bundle = new Bundle();
    bundle.putSerializable("all_depart_list", (Serializable) mAllSelectedData);
    bundle.putSerializable("tag_delete_list", (Serializable) allDelData);

    MSLog.i("SelectDepartActivity", "finish mSelectedData.size()=：" + mSelectedData.size());
    MSLog.i("SelectDepartActivity", "finish  mDepartData.size()=：" + mDepartData.size());
    // Tells the parent whether to select the department that opened this page; with no children
    // loaded, 0 equals 0 and true is sent.
    if (mSelectedData.size() == mDepartData.size()) {
      bundle.putBoolean("is_all_children_selected", true);
    } else {
      bundle.putBoolean("is_all_children_selected", false);
    }

    Intent intent = new Intent();
    intent.putExtras(bundle);
    setResult(mResultCode, intent);

    super.finish();
  }
}
