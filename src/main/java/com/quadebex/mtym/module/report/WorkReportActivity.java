/*
 * Shows work reports in two tabs of one pull-to-refresh list: reports submitted to the user (tab
 * 0) and the user's own submissions (tab 1). The rows live in mWorkReportData, a mixed list of
 * WorkReport items and group title rows. Each fetch clears, extends or replaces that list and
 * hands it to WorkReportAdapter, while mStartIndex tracks the server offset for the paged lists.
 * Tab 0 has an animated bottom menu that regroups its list by time (paged), by submitter name or
 * by department, recorded in mBottomMenuTabId, which pull-to-refresh, onActivityResult and toRead
 * all switch on. Tab 1 puts locally stored drafts from ReportCaoGaoDal ahead of the server list,
 * and row clicks open detail, editor or group pages whose results onActivityResult patches in
 * before onResume refreshes the list.
 */
package com.quadebex.mtym.module.report;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.doumi.widget.swipe.SwipeItemManagerInterface;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.db.dal.ReportCaoGaoDal;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.WorkReport;
import com.quadebex.mtym.model.bean.WorkReportDepartment;
import com.quadebex.mtym.model.bean.WorkReportName;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.WorkReportDepartmentResponse;
import com.quadebex.mtym.model.response.WorkReportNameResponse;
import com.quadebex.mtym.model.response.WorkReportResponse;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.report.adapter.WorkReportAdapter;
import com.quadebex.mtym.module.report.view.CreateReportView;
import com.quadebex.mtym.module.report.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述:工作汇报主方法
 */
public class WorkReportActivity extends BaseActivity implements WorkReportAdapter.OnTitleItemClickListener
        , PullToRefreshBase.OnRefreshListener, WorkReportAdapter.OnSwipeLayoutClickListener {

    private static final int LOAD_MAX_COUNT = 10;
    private int initTime;
    /**
     * Each fetch shows this dialog and hides it in its callbacks; onResume skips its refresh while
     * it is showing, so a reload already started in onActivityResult is not started twice.
     */
    private ProgressDialog mProgressDialog;
    private TitleBar mTitleBar;
    private RelativeLayout searchbar;
    private PullToRefreshRecyclerView recycler;
    private WorkReportAdapter mAdapter;
    /**
     * Server offset for the paged lists (time grouping and tab 1). clearData sets it to 0 and
     * onLoadCompleted adds the number of rows received, so after two pages of 10 the next request
     * starts at 20. A value of 0 also marks the first page when deciding whether to show the empty
     * image.
     */
    private int mStartIndex;

    /**
     * 0 selects reports submitted to the user (submitPaperToMe and the grouped fetches), 1 the
     * user's own submissions (mySubmitPaper); it is passed to the adapter and to the search page.
     */
    private int mCurrentTabId;  //当前标签
    /**
     * WorkReport items, drafts included, mixed with WorkReportName or WorkReportDepartment title
     * rows, so every read casts by position. It stays null until the first clearData, which
     * onResume uses to tell the first load apart from a return.
     */
    private ArrayList<Object> mWorkReportData;
    private ValueAnimator mUpAnim;
    private ImageView Img_empty;
    /**
     * Reports fetched for one name or department group, keyed by the creator id or department id;
     * each fetch replaces the list stored under its key.
     */
    private HashMap<String, ArrayList<WorkReport>> workReportMap = new HashMap<>();

    /**
     * Opens this activity through ActivitysManager.startObject, passing the caller on as given.
     */
    public static void show(Object object) {
        ActivitysManager.startObject(object, WorkReportActivity.class);
    }

    // 视窗管理对象
    private LinearLayoutManager layoutManager;

    /**
     * Only wires up views; the first data load happens in onResume, which finds mWorkReportData
     * still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_work_report;
    }

    /**
     * The title bar's tab listeners use the bottom-menu icons that initBottomMenu assigns last,
     * which works because those listeners only run on later clicks.
     */
    private void initView() {
        setMsgToRead("WORKPAPER");
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_work_report_progress);
        mProgressDialog.setMessage(getString(R.string.loading));

        Img_empty = (ImageView) findViewById(R.id.Img_empty);

        initTitleBar();
        initSearchBar();
        initRecyClerView();
        initBottomMenu();
    }


    /**
     * The left view is tab 0 and starts selected, the right view is tab 1. A click on the tab that
     * is already selected returns at once, so it does not reload that tab.
     */
    @SuppressLint("InflateParams")
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_work_report_titlebar);
        mTitleBar.setLeftClickListener((v) -> finish());
        mTitleBar.setRightIcon(R.drawable.title_add);
        mTitleBar.setRightClickListener((v1) -> initPop());
        mTitleBar.setTitle(R.string.work_report);
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(this, "WORKPAPER"));
        final View left = findViewById(R.id.rl_left);
        left.setSelected(true);
        final View right = findViewById(R.id.rl_right);
        right.setSelected(false);
        left.setOnClickListener((v) -> {
            if (left.isSelected()) return;
            left.setSelected(true);
            right.setSelected(false);
            selectReportToMe();
            // The bottom menu belongs only to tab 0, so its icons are shown again here and hidden
            // when switching to tab 1.
            initBottomMenuIsVisible(true);
        });
        right.setOnClickListener((v) -> {
            if (right.isSelected()) return;
            right.setSelected(true);
            left.setSelected(false);
            // An expanded menu is animated back to its folded state before the icons are hidden;
            // bottomMenShow is cleared first so the next sort click expands again.
            if (bottomMenShow) {
                // 聚合动画
                AnimatorSet setStart = new AnimatorSet();
                bottomMenShow = false;
                setStart.playTogether(
                        createShrinkAnimator(img_sort, 0, 90, 540),
                        createShrinkAnimator(img_name, 1, 0, 360),
                        createShrinkAnimator(img_time, 2, 0, 360),
                        createShrinkAnimator(img_department, 3, 0, 360));
                setStart.start();
            }
            selectReportMine();
            initBottomMenuIsVisible(false);
            // Highlights the time icon and enables pull-up, which tab 1 needs because its list is
            // paged.
            bottomMenuState(0);
        });

    }

    private PopupWindow popupWindow;

    /**
     * Builds a new CreateReportView popup on each add click and drops it below the title bar. The
     * view's close callback, any touch on the view and the Back key all dismiss the same
     * popupWindow.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initPop(){
        final CreateReportView view = new CreateReportView(this);
        // 设置PopupWindow的View
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(mTitleBar);
        view.setListener(new CreateReportView.ClosePop() {
            @Override
            public void closePop() {
                popupWindow.dismiss();
            }
        });
        // 屏幕的事件监听
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(popupWindow != null &&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // 监听返回按钮
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    if(popupWindow != null && popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }
                return false;
            }

        });
    }

    /**
     * A click only plays the search bar animation; the search page opens from that animation's
     * end.
     */
    private void initSearchBar() {
        searchbar = (RelativeLayout) findViewById(R.id.activity_work_report_searchbar);
        searchbar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // The animator is built on the first click, when searchbar has been laid out and
                // getHeight returns its measured size instead of 0; later clicks restart the same
                // animator.
                if (mUpAnim == null) initUpAnim();

                mUpAnim.start();
            }
        });
    }

    /**
     * Sets up a vertical layout and a new WorkReportAdapter, and registers this activity for
     * pull-to-refresh and for row, swipe-menu and title clicks.
     */
    private void initRecyClerView() {
        initTime++;
        recycler = (PullToRefreshRecyclerView) findViewById(R.id.activity_work_report_recycler);
        recycler.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new WorkReportAdapter(this);
        mAdapter.getSwipeItemManager().setMode(SwipeItemManagerInterface.Mode.Single);
        // initTime is 1 only on the first call, so the divider is added once; RecyclerView keeps
        // every decoration added, and a second one would draw the divider again.
        if (initTime <= 1) { //减小分割线被重复调用
            recycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        recycler.setAdapter(mAdapter);

        mAdapter.setmOnSwipeLayoutClickListener(this);
        mAdapter.setOnTitleItemClickListener(this);
    }

    //搜索栏点击动画，结束后跳转搜索页
    private void initUpAnim() {
        mUpAnim = ValueAnimator.ofInt(0, searchbar.getHeight());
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
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Bundle bundle = new Bundle();
                // The search page gets mCurrentTabId, 0 or 1, under "type", so it searches the
                // same tab.
                bundle.putInt("type", mCurrentTabId);
                ActivitysManager.start(WorkReportActivity.this, SearchWorkReportActivity.class, bundle);
                // Fades the search page in and gives this activity no exit animation.
                overridePendingTransition(R.anim.fade_in, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        mUpAnim.setInterpolator(new LinearInterpolator());
    }

    /**
     * img_sort expands and folds the menu; the other three pick the grouping for tab 0.
     */
    private ImageView img_sort, img_name, img_time, img_department;
    //初始化底部菜单
    private void initBottomMenu() {
        img_sort = (ImageView) findViewById(R.id.Img_sort);
        img_name = (ImageView) findViewById(R.id.Img_name);
        img_time = (ImageView) findViewById(R.id.Img_time);
        img_department = (ImageView) findViewById(R.id.Img_department);
        img_sort.setOnClickListener(bottomListener);
        img_name.setOnClickListener(bottomListener);
        img_time.setOnClickListener(bottomListener);
        img_department.setOnClickListener(bottomListener);
    }

    /**
     * Last row clicked or swiped; onActivityResult and toRead read it after the child page or the
     * request returns.
     */
    private int mPosition;//侧滑位置
    /**
     * Grouping of tab 0: 0 by time (paged), 1 by name, 2 by department. loadReportData sets 2
     * whenever tab 0 loads, so that is the grouping the tab opens in.
     */
    private int mBottomMenuTabId = 0;
    /**
     * True while the three grouping icons are spread out; AnimatorIsShow flips it with each
     * animation.
     */
    private Boolean bottomMenShow = false;

    /**
     * Shows or hides all four menu icons together: true for tab 0, false for tab 1.
     */
    private void initBottomMenuIsVisible(Boolean ret) {
        img_sort.setVisibility(ret ? View.VISIBLE : View.GONE);
        img_name.setVisibility(ret ? View.VISIBLE : View.GONE);
        img_time.setVisibility(ret ? View.VISIBLE : View.GONE);
        img_department.setVisibility(ret ? View.VISIBLE : View.GONE);
    }

    /**
     * getTitlePosition compares adapter view types with REPORT_TITLE_ITEM to find group title
     * rows.
     */
    final int REPORT_TITLE_ITEM = 0, REPORT_ITEM = 1;
    //底部菜单点击事件
    View.OnClickListener bottomListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.Img_sort) {
                AnimatorIsShow();
            } else if (id == R.id.Img_name) {
                mBottomMenuTabId = 1;
                GetName();
                bottomMenuState(mBottomMenuTabId);
                bottomMenShow = true;
                AnimatorIsShow();
            } else if (id == R.id.Img_time) {
                mBottomMenuTabId = 0;
                clearData();
                GetTimeWorkPagers();
                bottomMenuState(mBottomMenuTabId);
                bottomMenShow = true;
                AnimatorIsShow();
            } else if (id == R.id.Img_department) {
                mBottomMenuTabId = 2;
                GetDepartment();
                bottomMenuState(mBottomMenuTabId);
                bottomMenShow = true;
                AnimatorIsShow();
            }
        }
    };

    /**
     * Unfolding slides each icon left by index × 1.2 × img_sort's width and spins it, img_sort to
     * -450° and the others to -360°. Folding slides them back to 0, spinning img_sort from 90° to
     * 540° and the others from 0° to 360°. All four sets run together.
     */
    private void AnimatorIsShow(){
        AnimatorSet set = new AnimatorSet();
        if (bottomMenShow) {
            bottomMenShow = false;
            set.playTogether(
                    createShrinkAnimator(img_sort, 0, 90, 540),
                    createShrinkAnimator(img_name, 1, 0, 360),
                    createShrinkAnimator(img_time, 2, 0, 360),
                    createShrinkAnimator(img_department, 3, 0, 360));
        } else {
            bottomMenShow = true;
            set.playTogether(
                    createLaunchAnimator(img_sort, 0, 450),
                    createLaunchAnimator(img_name, 1, 360),
                    createLaunchAnimator(img_time, 2, 360),
                    createLaunchAnimator(img_department, 3, 360)
            );
        }
        set.start();
    }

    //底部点击效果
    private void bottomMenuState(int state) {
        switch (state) {
            case 0://按时间
                img_name.setImageResource(R.drawable.ico_name_normal);
                img_time.setImageResource(R.drawable.ico_time_pressed);
                img_department.setImageResource(R.drawable.ico_department_normal);
                recycler.setPullUpEnable(true);
                break;
            case 1://按姓名
                img_name.setImageResource(R.drawable.ico_name_pressed);
                img_time.setImageResource(R.drawable.ico_time_normal);
                img_department.setImageResource(R.drawable.ico_department_normal);
                recycler.setPullUpEnable(false);
                break;
            case 2://按部门
                img_name.setImageResource(R.drawable.ico_name_normal);
                img_time.setImageResource(R.drawable.ico_time_normal);
                img_department.setImageResource(R.drawable.ico_department_pressed);
                recycler.setPullUpEnable(false);
                break;
        }
    }

    /**
     * Unfold animation for one icon, 400 ms long. Example: with img_sort 100 px wide, index 3 ends
     * at translationX -360 px and index 1 at -120 px, so the icons spread at even steps; index 0
     * stays in place and only rotates.
     */
    private AnimatorSet createLaunchAnimator(final View target, int index, float rotation) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0, -img_sort.getWidth() * index * 1.2f),
                ObjectAnimator.ofFloat(target, "rotation", 0, -rotation));
        animSet.setTarget(target);
        animSet.setDuration(400);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Icons are GONE after a fold, so each one is made visible as its slide starts.
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        return animSet;
    }

    @SuppressLint("NewApi")
    private AnimatorSet createShrinkAnimator(final View target, final int index, float start, float end) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(
                ObjectAnimator.ofFloat(target, "translationX", -img_sort.getWidth() * index * 1.2f, 0),
                ObjectAnimator.ofFloat(target, "rotation", start, end));
        animSet.setTarget(target);
        animSet.setDuration(400);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only img_sort stays visible when folded; the other icons are hidden once they
                // have slid back under it.
                if (target != img_sort) {
                    target.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        return animSet;
    }

    //清除数据
    private void clearData() {
        mStartIndex = 0;
        if (mWorkReportData == null) {
            mWorkReportData = new ArrayList<>();
        } else {
            mWorkReportData.clear();
            mAdapter.updateData(mWorkReportData, mCurrentTabId);
        }
    }


    //重新加载数据
    private void loadReportData() {
        clearData();

        if (mCurrentTabId == 0) {
            GetDepartment();
            mBottomMenuTabId = 2;
        } else {
            GetMySubmitPager();
        }
    }


    /**
     * 描述:历史列表加载完成
     */
    private void onLoadCompleted(WorkReportResponse response) {
        if (mProgressDialog != null) mProgressDialog.hide();
        recycler.onRefreshComplete();

        // With no response the list keeps its rows; showEmptyImage shows the error image only if
        // the list is empty.
        if (response == null) {
            MSToast.show(getString(R.string.network_error));
            showEmptyImage(R.drawable.network_error);
            return;
        }
        if (mCurrentTabId == 0) {
            if (response.data == null || response.data.isEmpty()) {
                if (mStartIndex == 0) {
                    Img_empty.setVisibility(View.VISIBLE);
                    Img_empty.setImageResource(R.drawable.empty_report_tome);
                    MSToast.show(getString(R.string.no_report));
                    return;
                }
            } else {
                Img_empty.setVisibility(View.GONE);
            }
        } else {
            if (response.data == null || response.data.isEmpty()) {
                if (mStartIndex == 0) {
                    // Drafts come from local storage, so tab 1 can show drafts even when the
                    // server returns nothing.
                    if (ReportCaoGaoDal.getReportCaogao() == null || ReportCaoGaoDal.getReportCaogao().isEmpty()) {
                        MSToast.show(getString(R.string.no_report));
                        Img_empty.setVisibility(View.VISIBLE);
                        Img_empty.setImageResource(R.drawable.empty_report_mine);
                        return;
                    } else {
                        // Each draft goes to index 0, so drafts end up in reverse stored order:
                        // stored [A, B] becomes [B, A] at the head.
                        for (int i = 0; i < ReportCaoGaoDal.getReportCaogao().size(); i++) {
                            mWorkReportData.add(0, ReportCaoGaoDal.getReportCaogao().get(i));
                        }
                        Img_empty.setVisibility(View.GONE);
                    }
                }
            } else {
                Img_empty.setVisibility(View.GONE);
                // Drafts are added only with the first page and before the server rows are
                // appended, so they lead the list; the draft handling in onActivityResult relies
                // on that.
                if (mStartIndex == 0) {
                    if (ReportCaoGaoDal.getReportCaogao() != null) {
                        for (int i = 0; i < ReportCaoGaoDal.getReportCaogao().size(); i++) {
                            mWorkReportData.add(0, ReportCaoGaoDal.getReportCaogao().get(i));
                        }
                        Img_empty.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Drafts are not counted: with 2 drafts and 10 server rows, mStartIndex becomes 10, which
        // is the next server offset.
        if (response.data != null) {
            mStartIndex += response.data.size();
            mWorkReportData.addAll(response.data);
        }
        mAdapter.updateData(mWorkReportData, mCurrentTabId);
    }


    /**
     * The tab id is set before the network check, so the selection is recorded even offline. When
     * offline, the current rows stay and the error image appears only over an empty list.
     */
    private void selectReportToMe() {
        mCurrentTabId = 0;
        if (!Tools.isNetWorkAvailable(this)) {
            showEmptyImage(R.drawable.network_error);
            return;
        }
        loadReportData();
    }


    /**
     * Same steps as selectReportToMe, for tab 1.
     */
    private void selectReportMine() {
        mCurrentTabId = 1;
        if (!Tools.isNetWorkAvailable(this)) {
            showEmptyImage(R.drawable.network_error);
            return;
        }
        loadReportData();
    }


    @Override
    public void onTitleItemClick(View view, int position) {
        // Title rows open ChildrenReportActivity with the group model, the position under
        // "postion", and "depart_name" set to 1 for a department group or 2 for a name group;
        // other row types are ignored. onActivityResult has no branch for CHILDREN_REPORT beyond
        // hiding the empty image.
        if (mWorkReportData.get(position) instanceof WorkReportDepartment) {
            //按部门
            WorkReportDepartment workReportDept = (WorkReportDepartment) mWorkReportData.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", workReportDept);
            bundle.putInt("postion", position);
            bundle.putInt("depart_name", 1);
            ActivitysManager.start(this, ChildrenReportActivity.class, bundle, RequestCode.CHILDREN_REPORT);
        } else if (mWorkReportData.get(position) instanceof WorkReportName) {
            WorkReportName workReport = (WorkReportName) mWorkReportData.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", workReport);
            bundle.putInt("postion", position);
            bundle.putInt("depart_name", 2);
            ActivitysManager.start(this, ChildrenReportActivity.class, bundle, RequestCode.CHILDREN_REPORT);
        }
    }

    /**
     * 描述:按时间获取工作报列表
     * 网络请求
     */
    private void GetTimeWorkPagers() {
        // Fetches up to 10 reports submitted to the user, starting at mStartIndex; the caller
        // decides whether to clear first. Both outcomes go through onLoadCompleted, with null on
        // failure.
        mProgressDialog.show();
        NetApi.workpaper.submitPaperToMe(mStartIndex, 10, "", new NoHttpCallback<WorkReportResponse>() {
            @Override
            public void run(WorkReportResponse response) {
                onLoadCompleted(response);
            }

            @Override
            public void onFailed(WorkReportResponse response) {
                onLoadCompleted(null);
            }
        });
    }

    /**
     * 描述:我提交的工作汇报
     * 网络请求
     */
    private void GetMySubmitPager() {
        // Same paging for the user's own submissions, 10 at a time from mStartIndex.
        mProgressDialog.show();
        NetApi.workpaper.mySubmitPaper(mStartIndex, 10, "", new NoHttpCallback<WorkReportResponse>() {
            @Override
            public void run(WorkReportResponse response) {
                onLoadCompleted(response);
            }

            @Override
            public void onFailed(WorkReportResponse response) {
                onLoadCompleted(null);
            }
        });
    }

    private void GetName() {
        // Clears the list, then loads one title row per submitter in a single request without
        // paging. mStartIndex is 0 after clearData, so an empty reply shows the empty image and a
        // message.
        mProgressDialog.show();
        clearData();
        NetApi.workpaper.haveSubmitPaperToMeUname(new NoHttpCallback<WorkReportNameResponse>() {
            @Override
            public void run(WorkReportNameResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                recycler.onRefreshComplete();
                if (response.data == null || response.data.isEmpty()) {
                    if (mStartIndex == 0) {
                        showEmptyImage(R.drawable.empty_report_tome);
                        MSToast.show(getString(R.string.no_report));
                    }
                } else {
                    mWorkReportData.addAll(response.data);
                    mAdapter.updateData(mWorkReportData, mCurrentTabId);
                }
            }

            @Override
            public void onFailed(WorkReportNameResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                recycler.onRefreshComplete();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * @param createid 用户id
     */
    private void GetNameWorkpages(final String createid, final int position) {
        // Loads up to 20 reports of one submitter from mStartIndex and inserts them right below
        // that submitter's title row: with the title at 3 and two reports, they land at 4 and 5. A
        // copy is kept in workReportMap under createid.
        mProgressDialog.show();
        NetApi.workpaper.submitPaperToMeUnameSort1(createid, mStartIndex, 20, new NoHttpCallback<WorkReportResponse>() {
            @Override
            public void run(WorkReportResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                recycler.onRefreshComplete();

                if (response.data == null || response.data.isEmpty()) {
                    if (mStartIndex == 0) {
                        MSToast.show(getString(R.string.no_report));
                        Img_empty.setVisibility(View.VISIBLE);
                        Img_empty.setImageResource(R.drawable.empty_report_tome);
                    } else {
                        Img_empty.setVisibility(View.GONE);
                    }
                } else {
                    Img_empty.setVisibility(View.GONE);
                    ArrayList<WorkReport> workReportArrayList = new ArrayList<>();
                    workReportArrayList.addAll(response.data);
                    workReportMap.put(createid, workReportArrayList);
                    for (int i = 0; i < response.data.size(); i++) {
                        mAdapter.addItem(response.data.get(i), position + i + 1);
                    }

                }
            }

            @Override
            public void onFailed(WorkReportResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                recycler.onRefreshComplete();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * 描述:按部门
     */
    private void GetDepartment() {
        // Clears the list and loads one title row per department; pull-up stays off because this
        // list arrives whole. On success the rows replace the list, and an empty reply makes the
        // empty image visible.
        mProgressDialog.show();
        clearData();
        NetApi.workpaper.haveSubmitPaperToMeDept(new NoHttpCallback<WorkReportDepartmentResponse>() {
            @Override
            public void run(WorkReportDepartmentResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                recycler.setPullUpEnable(false);
                recycler.onRefreshComplete();
                if (response.data == null || response.data.isEmpty()) {
                    showEmptyImage(R.drawable.empty_report_tome);
                    Img_empty.setVisibility(View.VISIBLE);
                    Img_empty.setImageResource(R.drawable.empty_report_tome);
                } else {

                    Img_empty.setVisibility(View.GONE);
                    mWorkReportData.clear();
                    mWorkReportData.addAll(response.data);
                    mAdapter.updateData(mWorkReportData, mCurrentTabId);
                }
            }

            @Override
            public void onFailed(WorkReportDepartmentResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                recycler.setPullUpEnable(false);
                recycler.onRefreshComplete();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * 描述:按部门查询
     */
    private void getDepartWorkPapers(final String deptid, final int position) {
        // Department counterpart of GetNameWorkpages: up to 20 reports from mStartIndex, inserted
        // just below the title row at position and copied into workReportMap under deptid.
        mProgressDialog.show();
        NetApi.workpaper.submitPaperToMeDeptSort1(deptid, mStartIndex, 20, new NoHttpCallback<WorkReportResponse>() {
            @Override
            public void run(WorkReportResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                recycler.onRefreshComplete();
                if (response.data == null || response.data.isEmpty()) {
                    if (mStartIndex == 0) {
                        MSToast.show(getString(R.string.no_report));
                    }

                } else {
                    ArrayList<WorkReport> workReportArrayList = new ArrayList<>();
                    workReportArrayList.addAll(response.data);
                    workReportMap.put(deptid, workReportArrayList);
                    for (int i = 0; i < response.data.size(); i++) {
                        mAdapter.addItem(response.data.get(i), position + i + 1);
                    }
                }
            }

            @Override
            public void onFailed(WorkReportResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                recycler.onRefreshComplete();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }


    /**
     * Restarts the current view from offset 0: tab 0 by its grouping, tab 1 from its first page.
     */
    @Override
    public void onPullDownToRefresh() {
        if (mCurrentTabId == 0) {
            switch (mBottomMenuTabId) {
                case 0:
                    clearData();
                    GetTimeWorkPagers();
                    break;
                case 1:
                    clearData();
                    GetName();
                    break;
                case 2:
                    clearData();
                    GetDepartment();
                    break;
            }

        } else {
            clearData();
            GetMySubmitPager();
        }
    }

    /**
     * Continues from mStartIndex without clearing. bottomMenuState enables pull-up only for the
     * time grouping and GetDepartment turns it off; in the name and department cases the call
     * reloads the whole list, since those fetches clear it first.
     */
    @Override
    public void onPullUpToRefresh() {
        if (mCurrentTabId == 0) {
            switch (mBottomMenuTabId) {
                case 0:
                    GetTimeWorkPagers();
                    break;
                case 1:
                    GetName();
                    break;
                case 2:
                    GetDepartment();
                    break;
            }

        } else {
            GetMySubmitPager();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any rows present mean an empty image left from an earlier load is hidden.
        if (mWorkReportData != null && !mWorkReportData.isEmpty()) {
            Img_empty.setVisibility(View.GONE);
        }
        // Request CREATE_REPORT comes from opening a draft. Result 1031 refreshes only the draft rows,
        // while RESULT_OK reloads the whole "mine" list from offset 0.
        if (requestCode == RequestCode.CREATE_REPORT && mCurrentTabId == 1) {
            if (resultCode == 1031) {//刷新草稿

                // Drafts sit at the head of the list. This drops the draft rows shown there (one
                // fewer than storage now holds after a new draft), then inserts the stored drafts
                // in stored order.
                if (ReportCaoGaoDal.getReportCaogao().size() > 1) {
                    // Each head row is cast to WorkReport and removed while it is a draft; the
                    // loop stops at the first server row or when the list is empty.
                    while (!mWorkReportData.isEmpty() && ((WorkReport) mWorkReportData.get(0)).draft) {
                        mWorkReportData.remove(0);
                    }
                    mWorkReportData.addAll(0, ReportCaoGaoDal.getReportCaogao());
                    mAdapter.updateData(mWorkReportData, mCurrentTabId);
                } else {
                    // With one stored draft, the head row is replaced only if it is that draft.
                    if (!mWorkReportData.isEmpty() && ((WorkReport) mWorkReportData.get(0)).draft) mWorkReportData.remove(0);
                    mWorkReportData.addAll(0, ReportCaoGaoDal.getReportCaogao());
                    mAdapter.updateData(mWorkReportData, mCurrentTabId);
                }

            } else if (resultCode == RESULT_OK) {//刷新数据
                clearData();
                GetMySubmitPager();
            }
        }

        // After an edit, the current view is fetched again. The time case empties the list and
        // redraws it before fetching, and the name and department fetches clear the list
        // themselves.
        if (requestCode == RequestCode.WORK_REPORT_EDIT && resultCode == RESULT_OK) {
            if (mCurrentTabId == 0) {
                switch (mBottomMenuTabId) {
                    case 0:
                        mWorkReportData.clear();
                        mAdapter.notifyDataSetChanged();
                        GetTimeWorkPagers();
                        break;
                    case 1:
                        GetName();
                        break;
                    case 2:
                        GetDepartment();
                        break;
                }
            } else {
                GetMySubmitPager();
            }
        }

        // Marks the report opened in the detail page as read. The grouping cases test isread
        // before the block below sets it to 1, so they must run first, or the title's unread count
        // would never drop. The time grouping has no title rows, so only the row itself changes.
        if (requestCode == RequestCode.WORK_REPORT_Detail && resultCode == RESULT_OK) {
            if (mCurrentTabId == 0) {//已收到
                switch (mBottomMenuTabId) {
                    case 1://姓名
                        // mPosition is the row last clicked before the detail page opened. Its
                        // nearest title row holds the unread count, which drops only for a row
                        // that was unread and is never taken below 0.
                        if (((WorkReport) mWorkReportData.get(mPosition)).isread == 0
                                && ((WorkReportName) mWorkReportData.get(getTitlePosition(mPosition))).notreadcount > 0) {
                            ((WorkReportName) mWorkReportData.get(getTitlePosition(mPosition))).notreadcount--;
                        }
                        mAdapter.notifyItemChanged(getTitlePosition(mPosition));
                        break;
                    case 2://部门
                        if (((WorkReport) mWorkReportData.get(mPosition)).isread == 0
                                && ((WorkReportDepartment) mWorkReportData.get(getTitlePosition(mPosition))).notreadcount > 0) {
                            ((WorkReportDepartment) mWorkReportData.get(getTitlePosition(mPosition))).notreadcount--;
                        }
                        mAdapter.notifyItemChanged(getTitlePosition(mPosition));
                        break;
                }
                //更新适配器
                if (((WorkReport) mWorkReportData.get(mPosition)).isread == 0) {
                    ((WorkReport) mWorkReportData.get(mPosition)).isread = 1;
                    mAdapter.notifyItemChanged(mPosition);
                }
            }
        }
    }

    /**
     * 条目的点击
     */
    @Override
    public void onSwipeItemClick(int mPosition) {
        // Stores the row for onActivityResult. Null rows are skipped, and any other row is cast to
        // WorkReport.
        this.mPosition = mPosition;
        if (mWorkReportData.get(mPosition) == null) return;
        // Drafts open the editor with request CREATE_REPORT, and other reports open the detail page with
        // request WORK_REPORT_Detail. onActivityResult matches these codes.
        if (((WorkReport) mWorkReportData.get(mPosition)).draft) {
            Bundle bundle = new Bundle();
            bundle.putString("reportid", ((WorkReport) mWorkReportData.get(mPosition)).id);
            ActivitysManager.start(this, CreateReportActivity.class, bundle, RequestCode.CREATE_REPORT);

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("work_report", ((WorkReport) mWorkReportData.get(mPosition)).id);
            ActivitysManager.start(this, ReportDetailActivity.class, bundle, RequestCode.WORK_REPORT_Detail);
        }
    }

    /**
     * 条目的 左划工具栏点击
     */
    @Override
    public void onSwipeMenuClick(int mPosition) {
        // Closes the row's swipe menu first if it is open. A server report is then marked read
        // through toRead; a draft is deleted from local storage and its row removed from the
        // adapter.
        this.mPosition = mPosition;
        if (mAdapter.getSwipeItemManager().isOpen(mPosition)) {
            mAdapter.getSwipeItemManager().closeItem(mPosition);
        }
        if (mWorkReportData.get(mPosition) == null) return;
        if (!((WorkReport) mWorkReportData.get(mPosition)).draft) {          //标为已读
            toRead(((WorkReport) mWorkReportData.get(mPosition)).id);
        } else {//删除草稿
            ReportCaoGaoDal.deleteCaogao(((WorkReport) mWorkReportData.get(mPosition)).id);
            mAdapter.removeItem((WorkReport) mWorkReportData.get(mPosition));
        }
    }

    /**
     * 描述:设置已阅
     */
    private void toRead(String id) {
        // Copies mPosition so the reply updates the row that was swiped, even if another row is
        // clicked while the request runs.
        final int position = mPosition;
        mProgressDialog.show();
        NetApi.msgcenter.setModulMsgToRead("WORKPAPER", id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                if (response == null) {
                    MSToast.show(getString(R.string.network_error));
                } else {
                    // Status 0 counts as success here: the row turns read, and in the name or
                    // department grouping its title row's unread count drops by one.
                    if (response.status == 0) {
                        MSToast.show(response.msg);
                        ((WorkReport) mWorkReportData.get(position)).isread = 1;//更新资源为已读
                        mAdapter.notifyItemChanged(position);
                        if (mCurrentTabId == 0) {
                            switch (mBottomMenuTabId) {
                                case 1://姓名
                                    ((WorkReportName) mWorkReportData.get(getTitlePosition(position))).notreadcount--;
                                    mAdapter.notifyItemChanged(getTitlePosition(position));
                                    break;
                                case 2://部门
                                    ((WorkReportDepartment) mWorkReportData.get(getTitlePosition(position))).notreadcount--;
                                    mAdapter.notifyItemChanged(getTitlePosition(position));
                                    break;
                            }
                        }
                    } else {
                        MSToast.show(response.msg);
                    }
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    //获取条目上一个title的角标
    private int getTitlePosition(int position) {
        // Finds the nearest title row above position. It collects the indices of title rows, then
        // walks them from the last one back and returns the first one smaller than position.
        // Example, with titles at 0, 4 and 9: position 6 gives 4, position 4 gives 0, and position
        // 0, which has no title before it, is returned as is.
        ArrayList<Integer> mTitlePostion = new ArrayList<>();
        for (int i = 0; i < layoutManager.getItemCount() - 1; i++) {
            if (mAdapter.getItemViewType(i) == REPORT_TITLE_ITEM) {
                mTitlePostion.add(i);
            }
        }
        for (int index = mTitlePostion.size(); index > 0; index--) {
            if (position > mTitlePostion.get(index - 1)) {
                return mTitlePostion.get(index - 1);
            }
        }
        return position;
    }

    /**
     * Shows the image only over an empty list; when rows are present it hides the image so nothing
     * covers them.
     */
    private void showEmptyImage(int resId) {
        if (mWorkReportData == null || mWorkReportData.isEmpty()) {
            Img_empty.setImageResource(resId);
            Img_empty.setVisibility(View.VISIBLE);
        } else {
            Img_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, which happens after
        // onActivityResult. The first time loads the list; every return rebuilds it from the server
        // in the current tab and grouping, unless a load (one onActivityResult started) is under way.
        if (mWorkReportData == null) {
            loadReportData();
        } else if (!mProgressDialog.isShowing()) {
            onPullDownToRefresh();
        }
    }
}
