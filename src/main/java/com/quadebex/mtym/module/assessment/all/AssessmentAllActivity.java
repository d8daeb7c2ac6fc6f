/*
 * Shows the company's punishments split by department. initView wires up the title bar and the
 * search bar. initData fetches the department list for the logged-in user's company, and on
 * success initPager builds one tab per department and a pager over the same list, linking the two
 * both ways. entityList is the shared state: it fills the tabs and the pages, and the search bar
 * reads the department at the pager's current position from it, so tab, page and list index must
 * stay in step.
 */
package com.quadebex.mtym.module.assessment.all;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.assessment.response.DepartListResponse;
import com.quadebex.mtym.module.assessment.search.AssessmentSearchAllActivity;
import com.quadebex.mtym.module.notice.bean.Depart;

import java.util.ArrayList;

/**
 * All punishments: one tab and one AssessmentContentFragment page per department of the company.
 * The search bar searches the department of the current page.
 */
public class AssessmentAllActivity extends BxySwipeBackActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Empty until the department request succeeds; it is then replaced, not appended to.
     */
    private ArrayList<Depart> entityList = new ArrayList<>();

    public static void show(Context context) {
        ActivitysManager.start(context, AssessmentAllActivity.class);
    }

    @Override
    protected int getContentView() {
        return R.layout.assessment_activity_all;
    }

    @Override
    protected void initView() {
        setMsgToRead("PUNISH");
        mTabLayout = findViewById(R.id.tl_assessment_all);
        mViewPager = findViewById(R.id.vp_assessment_all);
        TitleBar titleBar = findViewById(R.id.tb_assessment_all);
        titleBar.setLeftClickListener(v -> finish());
        titleBar.setTitle(getTypeRes());
        findViewById(R.id.rl_search_bar).setOnClickListener(v -> {
            // Before the list arrives there is no page, so a tap does nothing. Otherwise the
            // pager's current index picks the department, so page 2 sends the id of
            // entityList.get(2).
            if (entityList.isEmpty()) return;
            Bundle bundle = new Bundle();
            bundle.putString("departId", entityList.get(mViewPager.getCurrentItem()).getId());
            ActivitysManager.start(mContext, AssessmentSearchAllActivity.class, bundle);
            overridePendingTransition(R.anim.fade_in, 0);
        });
    }

    @Override
    protected void initData() {
        if (App.isUserNull(mContext)) return;
        NetApi.punishment.getCompanyLittleDepts(App.EASEUSER.getCompanyid(), new NoHttpCallback<DepartListResponse>() {
            @Override
            public void run(DepartListResponse response) {
                // The reply can arrive after the user has left; this guard keeps a finishing
                // activity from building tabs.
                if (isFinishing()) return;
                if (response == null) {
                    MSToast.show("服务器错误，请稍后再试");
                } else if (response.status == 0 && response.getData() != null) {
                    entityList = response.getData();
                    initPager();
                }
            }

            @Override
            public void onFailed(DepartListResponse response) {

            }
        });
    }

    private void initPager() {
        // Existing tabs are cleared first, so a rebuild gives exactly one tab per department, in
        // list order, matching the adapter's pages.
        mTabLayout.removeAllTabs();
        for (Depart depart : entityList) {
            mTabLayout.addTab(mTabLayout.newTab().setText(depart.getName()));
        }
        mViewPager.setAdapter(new AssessmentContentPagerAdapter(getSupportFragmentManager(), entityList));
        // Pager swipes select the matching tab and tab taps move the pager; both listeners are
        // needed for the two-way link.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    @Override
    public int getTypeRes() {
        return R.string.module_assessment;
    }
}
