/*
 * Shows every work app grouped into sections loaded from the server, above a grid of the apps
 * picked for the home page, which arrive as a JSON list in the "data" extra. initView parses that
 * list and builds the home grid and tab strip; initData then fetches the app tree and ergodicList
 * builds one header and grid per group. The tab strip and the section headers in container stay in
 * step in both directions: tapping a tab scrolls, and scrolling highlights a tab. In edit mode,
 * tapping an app adds it to or removes it from mEditMainAppList (1 to 8 apps), and long-press
 * drags reorder the home grid. Saving uploads the order, while cancelling restores the edit list
 * from mMainAppList.
 */
package com.quadebex.mtym.module.main.work;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.StringUtil;
import com.quadebex.mtym.common.utils.UnitUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.chat.DemoHelper;
import com.quadebex.mtym.module.main.work.adapter.MainWorkAppAdapter;
import com.quadebex.mtym.module.main.work.adapter.WorkTabAdapter;
import com.quadebex.mtym.module.main.work.bean.GetAllListResponse;
import com.quadebex.mtym.module.main.work.bean.Index;
import com.quadebex.mtym.module.main.work.listener.WorkAppClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainWorkAddActivity extends BxySwipeBackActivity {

    @BindView(R.id.content_scroll_view)
    NestedScrollView mContentScrollView;

    @BindView(R.id.tab_recycler_view)
    RecyclerView mTabRecyclerView;

    @BindView(R.id.all_application_progress)
    ProgressDialog mProgressDialog;
    @BindView(R.id.edit_tv)
    View mEditTextView;

    @BindView(R.id.all_application_parents)
    LinearLayout allApplicationParents;

    @BindView(R.id.main_page_apps_rv)
    RecyclerView mMainPageAppRecyclerView;

    @BindView(R.id.titlebar)
    TitleBar titleBar;

    /**
     * Top-level group headers in tree order, so index i here matches tab position i in
     * mWorkTabAdapter; nested calls to ergodicList fill their own lists instead.
     */
    ArrayList<LinearLayout> container = new ArrayList<>();

    // restore index as key and MainWorkAppAdapter as value
    // it's easier to get adapter
    private Map<String, MainWorkAppAdapter> mapData = new HashMap<>();

    ArrayList<Index> dataIndex;

    /**
     * Saved home-page apps, and the only list changed after a successful save. ergodicList swaps
     * its entries for the tree's MainTab objects, so the home grid and group grids share instances
     * and isShow flags.
     */
    List<MainTab> mMainAppList;
    /**
     * Working copy handed to mMainWorkAppAdapter and the drag helper; it must be changed in place
     * (clear/addAll), because both hold this exact list.
     */
    List<MainTab> mEditMainAppList;

    MainWorkAppAdapter mMainWorkAppAdapter;


    /**
     * Also read by the drag helper, so long-press dragging is only possible while editing.
     */
    private boolean isEditState = false;
    /**
     * The depth of the current ergodicList call, restored on return. createSonNode indents by it.
     */
    private int hierarchy = 0;

    /**
     * Copy of hierarchy that createSonNode reads for its indent.
     */
    private int currentHierarchy = 0;

    private WorkTabAdapter mWorkTabAdapter;

    /**
     * Listeners whose fingerprint helpers are cancelled in onStop and destroyed in onDestroy.
     */
    private List<WorkAppClickListener> wocList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_main_work_add;
    }

    @Override
    protected void initView() {
        initTitleBar();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTabRecyclerView.setLayoutManager(manager);
        mWorkTabAdapter = new WorkTabAdapter(this);
        mWorkTabAdapter.setOnItemClickListener((view, adapter, position) -> {
            // Scrolls 3px past the header top. Without it, scrollY would equal the previous
            // header's bottom, and the scroll listener below would highlight the previous tab.
            int safeSpace = 3;
            mContentScrollView.scrollTo(0, container.get(position).getTop() + safeSpace);
        });
        mTabRecyclerView.setAdapter(mWorkTabAdapter);
        mContentScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Last highlighted tab, so the tab adapter is only updated when the section actually
            // changes.
            private int position = 0;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Picks the first header whose bottom is at or below scrollY, e.g. bottoms 400 and
                // 900 with scrollY 500 give tab 1; if none match, tab 0 is kept.
                int currentPosition = 0;
                for (int i = 0; i < container.size(); i++) {
                    if (container.get(i).getBottom() >= scrollY) {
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
        // A missing or empty extra is parsed as "[]", giving an empty list.
        String data = getIntent().getStringExtra("data");
        if (data == null || "".equals(data)) {
            data = "[]";
        }
        mMainAppList = new Gson().fromJson(data, new TypeToken<List<MainTab>>() {
        }.getType());

        // Copy, so edits leave the saved list untouched until a save succeeds.
        mEditMainAppList = new ArrayList<>(mMainAppList);
        mMainWorkAppAdapter = new MainWorkAppAdapter(this, mEditMainAppList);
        mMainWorkAppAdapter.setOnItemChangeStateListener((view, adapter, position) -> {
            //只剩一个的，不可移除
            if (mEditMainAppList.size() <= 1) {
                MSToast.show("首页最少需要1个应用");
                return;
            }
            // Clearing isShow makes the app show as not added in its group grid, which is
            // refreshed through mapData.
            MainTab tab = mEditMainAppList.get(position);
            tab.isShow = "0";
            mEditMainAppList.remove(tab);
            mapData.get(tab.parentId).notifyDataSetChanged();
            mMainWorkAppAdapter.notifyDataSetChanged();
        });

        mMainWorkAppAdapter.setOnItemClickListener((view, adapter, position) -> {
            WorkAppManager.getInstance().openWorkApp(this, mEditMainAppList.get(position));
        });

        // Four-column grid for the home-page apps.
        mMainPageAppRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mMainPageAppRecyclerView.setAdapter(mMainWorkAppAdapter);

        // The shared WorkAppManager uses this dialog while it opens apps.
        WorkAppManager.getInstance().setProgressDialog(mProgressDialog);
    }

    private void initTitleBar() {
        titleBar.setTitle("我的应用");
        // In edit mode the back arrow asks whether to save, while the right button saves at once.
        titleBar.setLeftClickListener(v -> {
            if (isEditState) saveEdit();
            else finishActivity();
        });
        titleBar.setRightText2("编辑");
        titleBar.setRightClickListener2(v -> {
            if (isEditState) save();
            else startEdit();
        });
        titleBar.setRightVisibility(View.GONE);
    }

    /**
     * Leaves edit mode before uploading, then sends the app codes in display order joined by
     * commas, e.g. A, B, C gives "A,B,C".
     */
    private void save() {
        isEditState = false;
        mProgressDialog.setMessage(getString(R.string.uploading_data));
        mProgressDialog.show();
        updateEdit();
        List<String> ids = new ArrayList<>();
        for (MainTab mou : mEditMainAppList) {
            ids.add(mou.getCode());
        }
        NetApi.index.sortHomePageIndex(StringUtil.getString(ids, ","), new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                // Replies that arrive after the activity is closing are dropped, so no dead views
                // are touched.
                if (isFinishing() || isDestroyed()) return;
                mProgressDialog.hide();
                // Status 0 commits the edit list and reports RESULT_OK. Otherwise the server
                // message is shown, and the edit list keeps the unsaved order.
                if (response.status == 0) {
                    setResult(RESULT_OK);
                    mMainAppList.clear();
                    mMainAppList.addAll(mEditMainAppList);
                } else {
                    MSToast.show(response.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (isFinishing() || isDestroyed()) return;
                MSToast.show(getString(R.string.network_error));
                mProgressDialog.hide();
            }
        });
    }

    /**
     * Pushes isEditState to every group adapter and the home adapter, and swaps the title button
     * between Edit and Done.
     */
    private void updateEdit() {
        for (Map.Entry<String, MainWorkAppAdapter> entry : mapData.entrySet()) {
            MainWorkAppAdapter value = entry.getValue();
            if (isEditState) value.startEdit();
            else value.shutDownEdit();
        }
        if (isEditState) {
            titleBar.setRightText2("完成");
            // The separate edit_tv trigger is hidden while editing.
            mEditTextView.setVisibility(View.GONE);
            mMainWorkAppAdapter.startEdit();
        } else {
            titleBar.setRightText2("编辑");
            mEditTextView.setVisibility(View.VISIBLE);
            mMainWorkAppAdapter.shutDownEdit();
        }
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        // Back in edit mode asks save-or-discard instead of closing.
        if (isEditState) saveEdit();
        else super.onBackPressedSupport();
    }

    private void cancelEdit() {
        isEditState = false;
        // Clears the flag on every edited app first, then sets it again on the saved ones, so apps
        // in both lists end up shown.
        for (MainTab tab : mEditMainAppList) {
            tab.isShow = "0";
        }
        mEditMainAppList.clear();
        for (MainTab tab : mMainAppList) {
            tab.isShow = "1";
            mEditMainAppList.add(tab);
        }
        updateEdit();
    }

    /**
     * Confirm dialog: the positive button uploads through save(), the negative one discards
     * through cancelEdit().
     */
    private void saveEdit() {
        new MaterialDialog.Builder(mContext)
                .title(R.string.work_save_edit_hint)
                .positiveText(R.string.sure)
                .negativeText(R.string.cancel_btn)
                .onPositive((dialog, which) -> save())
                .onNegative((dialog, which) -> cancelEdit())
                .show();
    }

    /**
     * Lets the user reorder mbs by dragging inside mRecyclerView. Drags go in all four directions
     * because the items sit in a grid, and swiping is off.
     */
    @SuppressLint("ResourceAsColor")
    final void attachToRecyclerView(MainWorkAppAdapter wta, List<MainTab> mbs, RecyclerView mRecyclerView) {
        new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Moves the item by adjacent swaps so the others keep their order, e.g. moving 0
                // to 2 in [A,B,C,D] gives [B,A,C,D] and then [B,C,A,D].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mbs, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mbs, i, i - 1);
                    }
                }
                // A move notification instead of a full refresh, so the dragged view stays
                // attached to the finger.
                wta.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Highlights the held item; clearView restores right_gray when it is dropped.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.right_gray));
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Read on each touch, so switching edit mode takes effect without attaching the
                // helper again.
                return isEditState;
            }
        }).attachToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        // Sends the company id and password from App.EASEUSER.
        NetApi.index.getIndexList(App.EASEUSER.getCompanyid(), App.EASEUSER.getPassword(), new NoHttpCallback<GetAllListResponse>() {
            @Override
            public void run(GetAllListResponse response) {
                if (isFinishing() || isDestroyed()) return;
                mProgressDialog.hide();
                // A message containing "密码失效" (password expired) logs the user out instead of
                // building the page.
                if (response.msg != null && response.msg.contains("密码失效")) {
                    DemoHelper.getInstance().logout(App.getInstance().getString(R.string.login_expire));
                } else {
                    dataIndex = response.data;
                    ergodicList(dataIndex, allApplicationParents, container);
                    // Posted so the scroll view's height is known. The last section is made taller
                    // than the viewport, plus the same 3px as safeSpace, so its tab can still
                    // bring it to the top.
                    if (!container.isEmpty()) mContentScrollView.post(() -> container.get(container.size() - 1)
                            .setMinimumHeight(mContentScrollView.getHeight() + 3)); //用来滚动到底部，可以让最后一个容器占据满界面
                    // Reloads the edit list after ergodicList has swapped in the tree's MainTab
                    // instances, so both grids share flags.
                    mEditMainAppList.clear();
                    mEditMainAppList.addAll(mMainAppList);
                    mMainWorkAppAdapter.notifyDataSetChanged();
                    attachToRecyclerView(mMainWorkAppAdapter, mEditMainAppList, mMainPageAppRecyclerView);
                }
            }

            @Override
            public void onFailed(GetAllListResponse response) {
                if (isFinishing() || isDestroyed()) return;
                MSToast.show(getString(R.string.network_error));
                mProgressDialog.hide();

            }
        });
    }

    /**
     * Walks the tree recursively; nodes whose isItem is "0" are groups and the rest are apps. Each
     * group gets a header with its direct apps in one grid and its subgroups built by recursion.
     * Loose apps at a level share one grid added to llContainer. Each app's isShow depends on
     * whether its id is among the saved apps.
     */
    final void ergodicList(List<Index> list, LinearLayout llContainer, ArrayList<LinearLayout> lstLinearLayout) {

        if (null != list) {
            // Depth counter for createSonNode's indent, undone at the end of the call.
            hierarchy += 1;
            currentHierarchy = hierarchy;

            List<MainTab> mAddGroup = new ArrayList<>();
            List<MainTab> mParents = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Index index = list.get(i);
                if (index.getIsItem().equals("0")) {//获取父节点集合
                    // Passing i lets the first header skip its divider line.
                    LinearLayout llNodeUI1 = createParentNode(i, index.getIndexName());
                    lstLinearLayout.add(llNodeUI1);
                    mParents.add(new MainTab(index));
                    List<Index> lstIndex = index.getItemList();
                    if (null != lstIndex) {
                        List<MainTab> dataList = new ArrayList<>();
                        // Built even when the group has no direct apps. It is added after the
                        // loop, so subgroups appear above the group's own apps.
                        RecyclerView rv = new RecyclerView(MainWorkAddActivity.this);
                        for (Index itemIndex : lstIndex) {
                            if (itemIndex.getIsItem().equals("0")) {
                                LinearLayout llNodeUI2 = createSonNode(itemIndex.getIndexName());
                                List<Index> lstInt = itemIndex.getItemList();
                                ArrayList<LinearLayout> linearLayouts = new ArrayList<>();
                                // The subgroup's loose apps land in a grid inside llNodeUI2, and
                                // its nested headers go to the throwaway linearLayouts.
                                ergodicList(lstInt, llNodeUI2, linearLayouts);

                                llNodeUI1.addView(llNodeUI2);
                            } else {
                                MainTab tab = new MainTab(itemIndex);
                                int res = indexMainWorkApp(itemIndex.getId());
                                if (res < 0) {
                                    tab.isShow = "0";
                                } else {
                                    tab.isShow = "1";
                                    // Replaces the saved entry at the same position, so the home
                                    // order is kept while the object is shared; if an id appears
                                    // twice in the tree, the later node wins.
                                    mMainAppList.set(res, tab);
                                }
                                dataList.add(tab);
                            }
                        }
                        createNodeContainer(dataList, rv);
                        mapData.put(index.getId(), (MainWorkAppAdapter) rv.getAdapter());
                        llNodeUI1.addView(rv);
                    }
                    if (llContainer != null) llContainer.addView(llNodeUI1);
                } else {
                    MainTab tab = new MainTab(index);
                    int res = indexMainWorkApp(index.getId());
                    if (res < 0) {
                        tab.isShow = "0";
                    } else {
                        tab.isShow = "1";
                        mMainAppList.set(res, tab);
                    }
                    mAddGroup.add(tab);
                }
            }
            // Nested calls also update the tabs, but they run during this loop, so the outermost
            // call's update comes last and the strip ends with the top-level groups.
            mWorkTabAdapter.update(mParents);
            if (mAddGroup.size() > 0) {
                RecyclerView rv = new RecyclerView(mContext);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rv.setLayoutParams(params);
                rv.setBackgroundColor(getResources().getColor(R.color.white));
                createNodeContainer(mAddGroup, rv);
                // Loose apps are keyed by the first app's parentId.
                mapData.put(mAddGroup.get(0).parentId, (MainWorkAppAdapter) rv.getAdapter());
                llContainer.addView(rv);
            }
            hierarchy -= 1;
            currentHierarchy = hierarchy;
        }
    }

    /**
     * Subgroup section whose title has a bar drawable and a left margin of 20 + 4px per depth,
     * e.g. depth 2 gives 28px.
     */
    private LinearLayout createSonNode(String indexName) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll.setTag(indexName);
        ll.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tvTitleString = new TextView(MainWorkAddActivity.this);

        LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //父节点不需要前面的竖条
        tvTitleString.setTextSize(14);
        // Reads currentHierarchy, which equals the depth of the ergodicList call that creates this
        // node.
        ll1.setMargins(20 + currentHierarchy * 4, 20, 20, 20);
        tvTitleString.setLayoutParams(ll1);
        Drawable shutiao = getResources().getDrawable(R.drawable.shutiao);
        shutiao.setBounds(0, 0, shutiao.getIntrinsicWidth(), shutiao.getIntrinsicHeight());
        tvTitleString.setCompoundDrawables(shutiao, null, null, null);
        tvTitleString.setCompoundDrawablePadding(20);
        tvTitleString.setText(indexName);

        tvTitleString.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitleString.setTextColor(getResources().getColor(R.color.work_item_content_color));

        ll.addView(tvTitleString);
        return ll;
    }

    private LinearLayout createParentNode(int index, String indexName) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll.setTag(indexName);
        ll.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tvTitleString = new TextView(MainWorkAddActivity.this);
        tvTitleString.setGravity(Gravity.CENTER_VERTICAL);
        // The first header gets 15dp top padding; later ones get a 1px divider inset 15dp, then
        // 10dp top padding.
        if (index == 0) {
            tvTitleString.setPadding(UnitUtils.dip2px(this, 15),
                    UnitUtils.dip2px(this, 15), UnitUtils.dip2px(this, 15),
                    UnitUtils.dip2px(this, 10));
        } else {
            View v = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.leftMargin = UnitUtils.dip2px(this, 15);
            v.setLayoutParams(lp);
            v.setBackgroundColor(0xffdddddd);
            ll.addView(v);
            tvTitleString.setPadding(UnitUtils.dip2px(this, 15),
                    UnitUtils.dip2px(this, 10), UnitUtils.dip2px(this, 15),
                    UnitUtils.dip2px(this, 10));
        }
        tvTitleString.setTextSize(17);
        tvTitleString.setText(indexName);
        tvTitleString.getPaint().setFakeBoldText(true);
        tvTitleString.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitleString.setTextColor(getResources().getColor(R.color.chat_info_username));
        ll.addView(tvTitleString);
        return ll;
    }


    /**
     * Four-column grid for a group's apps. Nested scrolling is off so the outer NestedScrollView
     * does all scrolling.
     */
    private void createNodeContainer(List<MainTab> result, RecyclerView rv) {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(15, 15, 15, 15);
        rv.setLayoutParams(params);
        rv.setBackgroundColor(getResources().getColor(R.color.white));
        MainWorkAppAdapter adapter = new MainWorkAppAdapter(this, result);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new GridLayoutManager(MainWorkAddActivity.this, 4, GridLayoutManager.VERTICAL, false));
        rv.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener((view, adapter1, position) -> {
            WorkAppManager.getInstance().openWorkApp(this, result.get(position));
        });
        // Adds the app if absent and fewer than 8 are chosen, or removes it if present and more
        // than 1 remain. The limit checks return before the flag flip, so isShow keeps matching
        // membership.
        adapter.setOnItemChangeStateListener((view, adapter1, position) -> {
            MainTab tab = result.get(position);
            if (mEditMainAppList.indexOf(tab) < 0) {//尚未加入首页
                if (mEditMainAppList.size() >= 8) {
                    MSToast.show("首页最多添加8个应用");
                    return;//超过最多上限
                } else mEditMainAppList.add(tab);
            } else {
                if (mEditMainAppList.size() <= 1) {
                    MSToast.show("首页最少需要1个应用");
                    return;
                }
                mEditMainAppList.remove(tab);
            }

            // Flipped rather than set, which relies on the flag matching membership before the
            // tap.
            if ("0".equals(tab.isShow)) {
                tab.isShow = "1";
            } else {
                tab.isShow = "0";
            }
            // Refreshes both this group's grid and the home grid.
            adapter1.notifyDataSetChanged();
            mMainWorkAppAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Linear search of the saved list, comparing against getId; returns -1 when absent.
     */
    private int indexMainWorkApp(String code) {
        for (int i = 0; i < mMainAppList.size(); i++) {
            if (mMainAppList.get(i).getId().equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Bound to edit_tv and also called from the title bar toggle.
     */
    @OnClick(R.id.edit_tv)
    void startEdit() {
        isEditState = true;
        updateEdit();
    }

    @Override
    public void onStop() {
        // Stops any fingerprint recognition still running when the screen is left.
        for (WorkAppClickListener wcl : wocList) {
            if (wcl.getFingerUtil() != null) wcl.getFingerUtil().cancelFingerprintRecognition();
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        for (WorkAppClickListener wcl : wocList) {
            wcl.destroyFingerUtil();
        }
        wocList.clear();
        wocList = null;
        super.onDestroy();
    }
}
