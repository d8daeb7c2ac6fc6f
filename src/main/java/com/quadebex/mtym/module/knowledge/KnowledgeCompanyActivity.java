/*
 * Shows two swipeable fragment pages under a title bar with a help icon, and a MagicIndicator tab
 * strip bound to the same pager. initView builds the title bar, then the pager with its adapter,
 * then the indicator. The indicator is built after the pager because it is given the pager, and
 * ViewPagerHelper.bind keeps the tabs and pages in step.
 */
package com.quadebex.mtym.module.knowledge;

import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class KnowledgeCompanyActivity extends BxySwipeBackActivity {

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    @BindView(R.id.view_pager)
    SlowViewPager mViewPager;

    public static final String ROOT_PARENT_ID = "000000";

    /**
     * Accepts any Object as the starting context and hands it to ActivitysManager.startObject to
     * open this screen.
     */
    public static void show(Object context) {
        ActivitysManager.startObject(context, KnowledgeCompanyActivity.class);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company_knowledge;
    }

    @Override
    protected void initView() {
        initTitleBar();
        initPagerView();
        initIndicator();
    }

    private void initTitleBar() {
        mTitleBar.setTitle("公司制度");
        KnowledgeCompanyActivity mActivity = this;
        // Captures the activity in a local so the lambda can close it.
        mTitleBar.setLeftClickListener(view -> mActivity.finish());

        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(view -> {
            // Opens the help screen with the key "FILE".
            UIHelper.showHelp(mContext, "FILE");
        });
    }

    private void initIndicator() {
        // Tab titles are matched to pages by position, so this order must follow fragmentList in
        // initPagerView: index 0 for the first fragment, index 1 for the second.
        List<String> textList = new ArrayList<>();
        textList.add("所有制度");
        textList.add("制度分类");

        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(mContext, textList, mViewPager);
        mMagicIndicator.setNavigator(indicatorAdapter);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    private void initPagerView() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new KnowledgeCompanyAllFragment());
        fragmentList.add(new KnowledgeCompanyFragment());

        mViewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // The limit is the page count minus one, 1 here, so with two pages both fragments stay
        // alive while the user swipes between them.
        mViewPager.setOffscreenPageLimit(fragmentList.size() - 1);
    }
}
