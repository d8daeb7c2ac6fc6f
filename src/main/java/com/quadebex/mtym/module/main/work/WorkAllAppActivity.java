/*
 * Shows a server-provided tree of app entries as stacked sections inside one scroll view, with a
 * tab strip that follows the scroll position and jumps to a section when tapped. initData fetches
 * the tree, and ergodicList walks it recursively. It builds section headers, indented sub-group
 * headers and three-column grids, and records each grid's list, adapter and RecyclerView in shared
 * maps. The title bar toggles an edit mode in which grids can be long-press dragged and items
 * toggled. Leaving edit mode, or confirming the save prompt on back, turns the recorded changes
 * into sort and show lists and posts them to the server.
 */
package com.quadebex.mtym.module.main.work;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.FingerUtil;
import com.quadebex.mtym.common.utils.UnitUtils;
import com.quadebex.mtym.common.widget.CustomScrollView;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.chat.DemoHelper;
import com.quadebex.mtym.module.main.work.adapter.WorkAppAdapter;
import com.quadebex.mtym.module.main.work.adapter.WorkTabAdapter;
import com.quadebex.mtym.module.main.work.bean.GetAllListResponse;
import com.quadebex.mtym.module.main.work.bean.Index;
import com.quadebex.mtym.module.main.work.bean.IndexUserSettingEditVO;
import com.quadebex.mtym.module.main.work.bean.ItemShow;
import com.quadebex.mtym.module.main.work.bean.ItemSort;
import com.quadebex.mtym.module.main.work.listener.WorkAppClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 全部应用
 */
public class WorkAllAppActivity extends BxySwipeBackActivity {

    @BindView(R.id.content_scroll_view)
    CustomScrollView mContentScrollView;
    @BindView(R.id.tab_recycler_view)
    RecyclerView mTabRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.all_application_parents)
    LinearLayout allApplicationParents;
    @BindView(R.id.all_application_progress)
    ProgressDialog mProgressDialog;
    /**
     * Top-level section layouts in build order; index i matches tab i, so tab clicks and scroll
     * tracking both index into it. Nested sub-groups are collected into separate lists and never
     * land here.
     */
    ArrayList<LinearLayout> container = new ArrayList<>();


    private WorkTabAdapter mWorkTabAdapter;
    //是否现在在编辑界面
    private boolean isEditState;
    private FingerUtil mFingerUtil;
    /**
     * Each grid's item list mapped to its adapter, filled by createNodeContainer; the edit toggle
     * walks it to switch every adapter in or out of edit mode.
     */
    private Map<List<MainTab>, WorkAppAdapter> map = new HashMap<>();
    /**
     * Lists of grids dragged during the current edit, rebuilt on leaving edit mode or saving and
     * cleared on entering edit mode.
     */
    private Map<List<MainTab>, WorkAppAdapter> newMap = new HashMap<>();
    /**
     * Adapter to the RecyclerView showing it; joined with mapRcList on the RecyclerView to find
     * the adapter behind each dragged grid.
     */
    private Map<WorkAppAdapter, RecyclerView> mapAdapter = new HashMap<>();
    /**
     * Written only by onMove, so after the clear on entering edit mode it holds just the grids
     * reordered in this edit.
     */
    private Map<RecyclerView, List<MainTab>> mapRcList = new HashMap<>();
    private Map<String, List<MainTab>> mapData = new HashMap<>();
    /**
     * Appended on every toggle and cleared on entering edit mode, so within one edit it can hold one id
     * more than once.
     */
    private ArrayList<ItemShow> editItemShowList = new ArrayList<>();
    /**
     * One sort entry per dragged grid per save; cleared only on entering edit mode.
     */
    private ArrayList<ItemSort> editItemSortList = new ArrayList<>();
    /**
     * One request object reused by every save; its user id and lists are set again before each
     * send.
     */
    private IndexUserSettingEditVO iuse = new IndexUserSettingEditVO();
    /**
     * Current recursion depth of ergodicList, 0 outside it.
     */
    private int hierarchy = 0;
    private int currentHierarchy = 0;
    ArrayList<Index> dataIndex;
    /**
     * Every click listener handed to a grid adapter, including the new ones made each time edit
     * mode ends. onStop and onDestroy walk it to stop their fingerprint helpers, and onDestroy
     * sets it to null, which the checks before each add guard against.
     */
    private List<WorkAppClickListener> wocList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_all_application;
    }

    @Override
    protected void initView() {
        initTitleBar();
        mFingerUtil = new FingerUtil(mContext);
        // Every WorkAppClickListener is given this one helper instance.
        mFingerUtil.initFingerprintCore();
        mWorkTabAdapter = new WorkTabAdapter(this);
        // Tab i scrolls the content so y is 3px below section i's top; the scroll listener then
        // maps y back to a section by comparing it with section bottoms.
        mWorkTabAdapter.setOnItemClickListener((view, adapter, position) -> mContentScrollView.scrollTo(0, container.get(position).getTop() + 3));
        mTabRecyclerView.setAdapter(mWorkTabAdapter);
        mContentScrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            // Last selected tab, so the tab strip is only touched when the section at the top edge
            // changes.
            private int position = 0;

            @Override
            public void onScroll(int x, int y, int oldx, int oldy) {
                // Picks the first section whose bottom is at or below y. Example: sections
                // spanning 0–400 and 400–900 with y = 450 give index 1; if none matches, 0 is
                // kept.
                int currentPosition = 0;
                for (int i = 0; i < container.size(); i++) {
                    if (container.get(i).getBottom() >= y) {
                        currentPosition = i;
                        break;
                    }
                }
                if (position != currentPosition) {
                    mWorkTabAdapter.setTab(currentPosition);
                    mTabRecyclerView.scrollToPosition(currentPosition);
                    position = currentPosition;
                }
            }
        });

    }

    private void initTitleBar() {
        titleBar.setTitle("全部应用");
        titleBar.setLeftClickListener(v -> {
            // In edit mode the back arrow asks whether to save instead of leaving.
            if (isEditState) {
                saveEdit(0);
            } else {
                finishActivity();
            }
        });
        titleBar.setRightIcon2(R.drawable.title_edit);
        titleBar.setRightClickListener2(v -> {
            // The branches below run with the already flipped value.
            isEditState = !isEditState;
            for (Map.Entry<List<MainTab>, WorkAppAdapter> en : map.entrySet()) {
                List<MainTab> myList = en.getKey();
                WorkAppAdapter wta = en.getValue();
                if (isEditState) {
                    // Entering edit: each toggle appends an ItemShow holding the item's id and its
                    // isShow value at the moment the listener runs.
                    wta.changeEditState(myList);
                    wta.setOnItemChangeStateListener((beens, position) -> {
                        MainTab mainTab = beens.get(position);
                        ItemShow itemShow = new ItemShow();
                        itemShow.setId(mainTab.id);
                        itemShow.setIsShow(mainTab.isShow);
                        editItemShowList.add(itemShow);
                    });
                } else {
                    // Leaving edit: a fresh click listener per grid is restored on its adapter and
                    // kept in wocList so its fingerprint helper is released later.
                    WorkAppClickListener woc=new WorkAppClickListener(mContext, myList, mFingerUtil);
                    if (this.wocList != null) {
                        this.wocList.add(woc);
                    }
                    wta.returnOriginalState(woc);
                }
            }
            if (!isEditState) {
                titleBar.setRightIcon2(R.drawable.title_edit);
                // Pairs each dragged grid's list with its adapter by matching RecyclerViews; grids
                // never dragged have no mapRcList entry and are skipped.
                for (Map.Entry<WorkAppAdapter, RecyclerView> pager : mapAdapter.entrySet()) {
                    WorkAppAdapter key = pager.getKey();
                    RecyclerView value = pager.getValue();
                    for (Map.Entry<RecyclerView, List<MainTab>> myList : mapRcList.entrySet()) {
                        RecyclerView rc = myList.getKey();
                        if (rc.equals(value)) {
                            List<MainTab> beans = myList.getValue();
                            newMap.put(beans, key);
                        }
                    }

                }
                for (Map.Entry<List<MainTab>, WorkAppAdapter> pager : newMap.entrySet()) {
                    List<MainTab> key = pager.getKey();
                    ItemSort itemSort = new ItemSort();
                    StringBuilder sb = new StringBuilder();
                    // Sort content is every id followed by a comma, in current order, and the
                    // source id is the last item's parentId, each pass overwriting it. Example:
                    // ids 5, 9, 2 give "5,9,2,"; an empty list leaves the source id unset and the
                    // content empty.
                    for (int i = 0; i < key.size(); i++) {
                        MainTab mainTab = key.get(i);
                        itemSort.setSourceid(mainTab.parentId);
                        sb.append(mainTab.id + ",");
                    }
                    itemSort.setSortContent(sb.toString());
                    editItemSortList.add(itemSort);
                }
                iuse.setUserid(App.EASEUSER.getUserid());
                iuse.setEditItemSortList(editItemSortList);
                iuse.setEditItemShowList(editItemShowList);
                // Sent only if something was dragged or toggled; the user stays on the page either
                // way.
                if (!newMap.isEmpty() || !editItemShowList.isEmpty()) {
                    NetApi.index.updateIndexUserSetting(iuse, new NoHttpCallback<BaseResponse>() {
                        @Override
                        public void run(BaseResponse baseResponse) {
                            if (baseResponse != null) {
                                MSToast.show(baseResponse.msg);
                            }
                        }

                        @Override
                        public void onFailed(BaseResponse baseResponse) {
                            MSToast.show(getString(R.string.network_error));
                        }
                    });
                }
            } else {
                titleBar.setRightText2("完成");
                // Entering edit mode starts a fresh change set, dropping drags and toggles from
                // the previous edit.
                newMap.clear();
                editItemSortList.clear();
                editItemShowList.clear();
                mapRcList.clear();
            }
        });
    }

    /**
     * Builds the same sort and show lists as leaving edit mode does. If nothing changed it
     * finishes at once; otherwise it posts them behind a progress dialog. With i == 0 the activity
     * finishes after a reply arrives, while on failure it stays open in edit mode.
     */
    private void save(int i) {
        for (Map.Entry<WorkAppAdapter, RecyclerView> pager : mapAdapter.entrySet()) {
            WorkAppAdapter key = pager.getKey();
            RecyclerView value = pager.getValue();
            for (Map.Entry<RecyclerView, List<MainTab>> myList : mapRcList.entrySet()) {
                RecyclerView rc = myList.getKey();
                if (rc.equals(value)) {
                    List<MainTab> beans = myList.getValue();
                    newMap.put(beans, key);
                }
            }

        }
        for (Map.Entry<List<MainTab>, WorkAppAdapter> pager : newMap.entrySet()) {
            List<MainTab> key = pager.getKey();
            ItemSort itemSort = new ItemSort();
            StringBuilder sb = new StringBuilder();
            for (int i1 = 0; i1 < key.size(); i1++) {
                MainTab mainTab = key.get(i1);
                itemSort.setSourceid(mainTab.parentId);
                sb.append(mainTab.id + ",");
            }
            itemSort.setSortContent(sb.toString());
            editItemSortList.add(itemSort);
        }
        iuse.setUserid(App.EASEUSER.getUserid());
        iuse.setEditItemSortList(editItemSortList);
        iuse.setEditItemShowList(editItemShowList);
        if (newMap.isEmpty() && editItemShowList.isEmpty()) {
            finishActivity();
        } else {
            mProgressDialog.setMessage("保存中...");
            mProgressDialog.show();
            NetApi.index.updateIndexUserSetting(iuse, new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse baseResponse) {
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    if (baseResponse != null) {
                        MSToast.show(baseResponse.msg);
                    }
                    if (i == 0) {
                        finishActivity();
                    }
                }

                @Override
                public void onFailed(BaseResponse baseResponse) {
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    MSToast.show(getString(R.string.network_error));
                }
            });
        }
    }

    /**
     * The "finish" event on the default EventBus is posted before closing so subscribers can
     * react; saveEdit's discard branch does the same two steps inline.
     */
    private void finishActivity() {
        EventBus.getDefault().post(new MessageEvent("finish"));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the title bar's back arrow: a save prompt in edit mode, otherwise finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEditState) {
                saveEdit(0);
            } else {
                finishActivity();
            }
            return true;
        }
        // Back is consumed above; other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming calls save(i), which leaves only once the server replies, or at once if nothing
     * changed; cancelling posts the finish event and closes without sending anything.
     */
    private void saveEdit(int i) {
        new MaterialDialog.Builder(mContext)
                .title(R.string.work_save_edit_hint)
                .positiveText(R.string.sure)
                .negativeText(R.string.cancel_btn)
                .onPositive((dialog, which) -> {
                    save(i);

                })
                .onNegative((dialog, which) -> {
                    EventBus.getDefault().post(new MessageEvent("finish"));
                    finish();
                })
                .show();
    }

    /**
     * Adds drag-to-reorder to one grid in all four directions with swiping off; long-press drag
     * reads isEditState each time, so it only works in edit mode.
     */
    private void attachToRecyclerView(WorkAppAdapter wta, List<MainTab> mbs, RecyclerView rc) {
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                                ItemTouchHelper.START | ItemTouchHelper.END, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                // Moves the item one step at a time so the items in between shift by one and keep
                // their order. Example: [A,B,C,D] from 0 to 2 gives [B,C,A,D]; from 3 to 1 gives
                // [A,D,B,C].
                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mbs, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mbs, i, i - 1);
                    }
                }
                // notifyItemMoved only updates the display; the swapped list above is what the
                // saved order is built from.
                wta.notifyItemMoved(fromPosition, toPosition);
                // Marks this grid as reordered; the stored list is later turned into an ItemSort.
                mapRcList.put(recyclerView, mbs);
                return true;
            }


            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Highlights the held item while dragging; clearView sets the right_gray color on
                // release.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return isEditState;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.right_gray));
            }
        }).attachToRecyclerView(rc);
    }


    @Override
    protected void initData() {
        // The tree is requested with the signed-in user's company id and password; the progress
        // dialog stays up until a reply arrives.
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        NetApi.index.getIndexList(App.EASEUSER.getCompanyid(), App.EASEUSER.getPassword(), new NoHttpCallback<GetAllListResponse>() {
            @Override
            public void run(GetAllListResponse getAllListResponse) {
                // Replies arriving once the activity is finishing or destroyed are dropped, since
                // its views may be gone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mProgressDialog.hide();
                if (getAllListResponse != null) {
                    if (getAllListResponse.msg != null) {
                        // A message containing this text logs the user out through DemoHelper with
                        // that message, and no list is built.
                        if (getAllListResponse.msg.contains("密码失效")) {
                            DemoHelper.getInstance().logout(getAllListResponse.msg);
                            return;
                        }
                    }
                    dataIndex = getAllListResponse.data;
                    // Builds every section into allApplicationParents and collects the top-level
                    // ones into container for the tabs.
                    ergodicList(dataIndex, allApplicationParents, container);
                    if (!container.isEmpty()) {
                        // Posted so the scroll view has its height: the last section then
                        // stretches to that height plus 3px, letting its top reach the top edge
                        // and select its tab.
                        mContentScrollView.post(() ->  container.get(container.size() - 1).setMinimumHeight(mContentScrollView.getHeight() + 3));
                    }
                }
            }

            @Override
            public void onFailed(GetAllListResponse getAllListResponse) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                MSToast.show(getString(R.string.network_error));
                mProgressDialog.hide();
            }
        });

    }

    /**
     * Builds views for one level of the tree and recurses into sub-groups. A node whose isItem is
     * "0" is a group: it becomes a section appended to the given container and to the tab list,
     * and its own groups become indented headers filled by a recursive call. Other nodes are items
     * collected into grids. Null data does nothing; mWorkTabAdapter.update runs at every level,
     * the outermost call last.
     */
    final void ergodicList(List<Index> data, LinearLayout parentLinearLayout, ArrayList<LinearLayout> container) {
        if (data != null) {
            // hierarchy is the depth of the current call and is restored on return. createSonNode
            // reads currentHierarchy for its indent.
            hierarchy++;
            currentHierarchy = hierarchy;
            List<MainTab> beansPublic = new ArrayList<>();
            List<MainTab> beansParent = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                Index node = data.get(i);
                if (node.getIsItem().equals("0")) {
                    String tabName = node.getIndexName();
                    LinearLayout llp = createParentNode(i, tabName);
                    container.add(llp);
                    MainTab mainTab = new MainTab(node);
                    beansParent.add(mainTab);
                    // Finds the new section, llp, in the container.
                    for (int j = 0; j < container.size(); j++) {
                        LinearLayout fos = container.get(j);
                        if (fos == llp) {
                            List<Index> itemList = node.getItemList();
                            ArrayList<MainTab> itemBeans = new ArrayList<>();
                            RecyclerView rv = new RecyclerView(this);
                            // Childless groups get only a header. Sub-groups are added as met and
                            // the grid of direct items after the loop, so it sits below them
                            // whatever the server order; it is added even when empty.
                            if (itemList != null && itemList.size() != 0) {
                                for (Index son : itemList) {
                                    if (son.getIsItem().equals("0")) {
                                        String indexName = son.getIndexName();
                                        LinearLayout ls = createSonNode(indexName);
                                        List<Index> sonItemList = son.getItemList();
                                        ArrayList<LinearLayout> ll = new ArrayList<>();
                                        // A new list keeps nested sections out of container, so
                                        // they get no tab.
                                        ergodicList(sonItemList, ls, ll);
                                        fos.addView(ls);
                                    } else {
                                        createNodeData(itemBeans, son);
                                    }
                                }
                                createNodeContainer(itemBeans, rv);
                                fos.addView(rv);
                            }
                        }
                    }
                    if (parentLinearLayout != null) {
                        parentLinearLayout.addView(llp);
                    }
                } else {
                    // Items directly at this level, outside any group.
                    createNodeData(beansPublic, node);
                }

            }
            mWorkTabAdapter.update(beansParent);
            // Loose items at this level form one full-width grid appended below all sections of
            // this level.
            if (beansPublic.size() > 0) {
                RecyclerView rv = new RecyclerView(mContext);
                rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rv.setBackgroundColor(getResources().getColor(R.color.white));
                createNodeContainer(beansPublic, rv);
                parentLinearLayout.addView(rv);
            }
            hierarchy--;
            currentHierarchy = hierarchy;
        }
    }

    /**
     * Header for a nested group: a 14sp title with an icon drawn on its left and a 0.5dp divider
     * below. Its left margin in pixels is 40 + currentHierarchy * 4, so 44 at the top level and 48
     * one level deeper.
     */
    private LinearLayout createSonNode(String tabName) {
        LinearLayout ll = new LinearLayout(this);//子节点的线性布局
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll.setTag(tabName);
        ll.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setTextSize(14);
        p.setMargins(40 + currentHierarchy * 4, 20, 20, 20);
        tv.setLayoutParams(p);
        Drawable drawable = getResources().getDrawable(R.drawable.shutiao);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        //画在左边
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setCompoundDrawablePadding(20);
        tv.setText(tabName);
        tv.setBackgroundColor(getResources().getColor(R.color.white));
        tv.setTextColor(getResources().getColor(R.color.work_item_content_color));

        ll.addView(tv);
        View viewS = new View(this);
        viewS.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(this, 0.5)));
        viewS.setBackgroundResource(R.color.line_gray);
        ll.addView(viewS);
        return ll;
    }


    /**
     * Header for a group: a 17sp fake-bold title with a 0.5dp divider below. i is the node's index
     * in data, so a group preceded by loose items still gets a divider above and 10dp top padding;
     * only i == 0 gets 15dp and none. The -1dp top margin overlaps the view above by 1dp.
     */
    private LinearLayout createParentNode(int i, String tabName) {
        LinearLayout ll = new LinearLayout(this);//父节点的线性布局
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = UIUtil.dip2px(this, -1.0);
        ll.setLayoutParams(params);
        ll.setTag(tabName);
        ll.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        if (i == 0) {
            tv.setPadding(UnitUtils.dip2px(this, 15), UnitUtils.dip2px(this, 15), UnitUtils.dip2px(this, 15), UnitUtils.dip2px(this, 10));
        } else {
            View view = new View(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UnitUtils.dip2px(this, 0.5f)));
            view.setBackgroundResource(R.color.line_gray);
            ll.addView(view);
            tv.setPadding(UnitUtils.dip2px(this, 15), UnitUtils.dip2px(this, 10), UnitUtils.dip2px(this, 15), UnitUtils.dip2px(this, 10));
        }
        tv.setTextSize(17);
        tv.getPaint().setFakeBoldText(true);
        tv.setText(tabName);
        tv.setBackgroundColor(getResources().getColor(R.color.white));
        tv.setTextColor(getResources().getColor(R.color.chat_info_username));
        View view = new View(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UnitUtils.dip2px(this, 0.5f)));
        view.setBackgroundResource(R.color.line_gray);
        ll.addView(tv);
        ll.addView(view);
        return ll;
    }

    /**
     * Turns a list into a three-column grid and registers it. map and mapAdapter link list,
     * adapter and view for edit mode and saving, the drag helper is attached, and a click listener
     * sharing mFingerUtil is set and kept in wocList. Nested scrolling is off so the outer scroll
     * view does the scrolling.
     */
    private void createNodeContainer(List<MainTab> itemBeans, RecyclerView rv) {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins here are raw pixels, not dp.
        params.setMargins(15, 0, 15, 0);
        rv.setLayoutParams(params);
        rv.setBackgroundColor(getResources().getColor(R.color.white));
        WorkAppAdapter publicAdapter = new WorkAppAdapter(this, itemBeans, false);
        map.put(itemBeans, publicAdapter);
        rv.setAdapter(publicAdapter);
        rv.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        rv.setNestedScrollingEnabled(false);
        mapAdapter.put(publicAdapter, rv);
        attachToRecyclerView(publicAdapter, itemBeans, rv);
        WorkAppClickListener woc=new WorkAppClickListener(mContext, itemBeans, mFingerUtil);
        if (this.wocList != null) {
            this.wocList.add(woc);
        }
        publicAdapter.setOnItemClickListener(woc);
    }

    /**
     * mapData keeps, for each parent id, the latest list an item with that id was added to,
     * overwriting earlier ones.
     */
    private void createNodeData(List<MainTab> beans, Index node) {
        String parentid = node.getParentId();
        MainTab mainTab = new MainTab(node);
        beans.add(mainTab);
        mapData.put(parentid, beans);
    }

    /**
     * Each listener's fingerprint recognition is cancelled when the activity stops, skipping
     * listeners without a helper.
     */
    @Override
    public void onStop() {
        for (WorkAppClickListener woc:this.wocList){
            if (woc.getFingerUtil() != null) {
                woc.getFingerUtil().cancelFingerprintRecognition();
            }
        }
        super.onStop();
    }



    @Override
    protected void onDestroy() {
        // Destroys each listener's helper, then drops the list so later adds are skipped by their
        // null checks.
        for (WorkAppClickListener woc:this.wocList){
            woc.destroyFingerUtil();
        }
        this.wocList.clear();
        this.wocList=null;
        super.onDestroy();
    }
}
