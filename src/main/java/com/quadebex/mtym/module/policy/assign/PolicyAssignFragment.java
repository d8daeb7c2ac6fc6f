/*
 * Shows the policy research screen: a side list of publishing departments beside a ViewPager with
 * one list page per department. initData requests the departments, and only a successful,
 * non-empty reply runs initFragment, initViewPager and showToolsView, in that order, since the
 * pager and the side list both read mPolicySortList and mFragmentList built there. The side list
 * and the pager follow each other: tapping an entry selects its page, and selecting a page
 * recolors the entries and scrolls the chosen one toward the middle. The menu button slides the
 * side list in or out, and activity results either reload everything or go to each page.
 */
package com.quadebex.mtym.module.policy.assign;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.policy.PolicyBaseFragment;
import com.quadebex.mtym.module.policy.PolicySearchActivity;
import com.quadebex.mtym.module.policy.adpater.PolicyAdapter;
import com.quadebex.mtym.module.policy.bean.PolicySort;
import com.quadebex.mtym.module.policy.bean.response.PolicySortResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 政策研究主界面
 */
public class PolicyAssignFragment extends PolicyBaseFragment {

    /**
     * Set by the binding class; its unbind sets these back to null, which is why the late
     * callbacks below check them before use.
     */
    @BindView(R.id.ib_menu) ImageButton mIbMenu;
    @BindView(R.id.rl_search_bar) RelativeLayout mRlSearchBar;
    @BindView(R.id.fl_list_container) LinearLayout mFlListContainer;
    @BindView(R.id.scrlllview) ScrollView mScrollView;
    @BindView(R.id.fl_content_container) ViewPager mCategoryPager;
    @BindView(R.id.progress_dialog) ProgressDialog mProgressDialog;
    @BindView(R.id.ll_not_data) LinearLayout mNotData;

    /**
     * Pixel distance the side list is slid left when hidden, and slid back from when shown.
     */
    private final int FINAL_OFFSET = 270;
    /**
     * mToolsViewList and mToolsTextViews are filled together in showToolsView, so index i in each
     * is the same department entry and matches pager page i.
     */
    private List<View> mToolsViewList;
    private List<TextView> mToolsTextViews;
    /**
     * Cached ScrollView measurements; 0 means not yet measured, see getScrollViewHeight.
     */
    private int scrollViewHeight = 0;
    private int scrollViewMiddle = 0;
    private List<PolicyBaseFragment> mFragmentList;
    /**
     * Departments from the last successful reply; pages and side entries are built from it in the
     * same order.
     */
    private List<PolicySort> mPolicySortList;

    @Override
    protected int getLayoutView() {
        return R.layout.policy_research_fragment;
    }

    @Override
    protected void initView() {
        mToolsViewList = new ArrayList<>();
        mToolsTextViews = new ArrayList<>();
        mFragmentList = new ArrayList<>();
    }

    /**
     * isDestroyed, used in both callbacks, needs API 17, which this annotation records.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void initData() {
        showLoading();
        // The loading overlay shown just above stays up until one of the two callbacks hides it.
        NetApi.policy.getPublishDept(new NoHttpCallback<PolicySortResponse>() {
            @Override
            public void run(PolicySortResponse response) {

                // The reply can arrive after the screen has closed; touching views then would act
                // on a finished activity, so nothing is done.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // Status 0 with at least one department counts as success; any other reply,
                // including an empty list, shows the no-data panel, whose tap retries.
                if (response.status == 0 && response.data != null && response.data.size() != 0) {
                    mPolicySortList = response.data;
                    // Order matters: the pager needs the fragments, and showToolsView ends by
                    // highlighting entry 0, which needs at least one entry.
                    initFragment();
                    initViewPager();
                    showToolsView();
                } else {
                    mNotData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(PolicySortResponse response) {
                // As in run(), a failure that arrives after the user has left touches nothing.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * One list page per department, carrying only its dept id; clearing first keeps a reload from
     * appending a second set.
     */
    private void initFragment() {
        mFragmentList.clear();
        for (int i = 0; i < mPolicySortList.size(); i++) {
            PolicyAssignListFragment fragment = new PolicyAssignListFragment();
            fragment.setDeptid(mPolicySortList.get(i).getDeptid());
            mFragmentList.add(fragment);
        }
    }

    /**
     * setupViewPager
     */
    private void initViewPager() {
        PolicyAdapter adapter = new PolicyAdapter(getFragmentManager(), mFragmentList);
        mCategoryPager.setAdapter(adapter);
        // Keeps every page alive once created, e.g. five departments give a limit of 4, so swiping
        // back does not rebuild a page; a single department gives 0, which ViewPager raises to its
        // default of 1.
        mCategoryPager.setOffscreenPageLimit(mFragmentList.size() - 1);
        mCategoryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe and a tap on a side entry both end here, so the side list always follows
                // the pager.
                changeTextColor(position);
                changeTextLocation(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void showToolsView() {
        if (mFlListContainer != null) {
            // Removes entries left from a previous load before adding the new ones.
            mFlListContainer.removeAllViews();
        }
        mToolsTextViews.clear();
        mToolsViewList.clear();
        for (int i = 0; i < mPolicySortList.size(); i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_question_all_category, null);
            // The view id is set to the index so the click listener can read which page to open
            // from the clicked view.
            itemView.setId(i);

            itemView.setOnClickListener(view -> {
                if (mCategoryPager != null) {
                    mCategoryPager.setCurrentItem(view.getId());
                }
            });

            TextView textView = (TextView) itemView.findViewById(R.id.text);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(mPolicySortList.get(i).getName());
            // Example: name "Finance" with count 12 gives "Finance(12)"; mPosition is 7 and
            // mEndPosition 11, so only "(12)" is drawn red.
            int mPosition = builder.length();
            builder.append("(" + mPolicySortList.get(i).getPolicycount() + ")");
            int mEndPosition = builder.length();
            builder.setSpan(new ForegroundColorSpan(0xFFEA413C), mPosition,
                    mEndPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
            // Both lists grow only when the view is added, keeping their indices matched with the
            // container's children.
            if (mFlListContainer != null) {
                mFlListContainer.addView(itemView);
                mToolsTextViews.add(textView);
                mToolsViewList.add(itemView);
            }
        }
        // Page 0 is the pager's starting page, so its entry starts highlighted.
        changeTextColor(0);
    }

    /**
     * Greys every entry but position, hides the selected entry's shuxian view, then gives the
     * selected entry dark text on light grey; position must be a valid index, as an empty list
     * would throw at the final get calls.
     */
    private void changeTextColor(int position) {
        for (int i = 0; i < mToolsTextViews.size(); i++) {
            if (i != position) {
                mToolsTextViews.get(i).setTextColor(Color.parseColor("#808080"));
                mToolsTextViews.get(i).setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                if (mToolsViewList.get(i) != null) {
                    View view = mToolsViewList.get(i);
                    View mBid = view.findViewById(R.id.shuxian);
                    mBid.setVisibility(View.INVISIBLE);
                }
            }
        }

        mToolsTextViews.get(position).setTextColor(Color.parseColor("#353744"));
        mToolsTextViews.get(position).setBackgroundColor(Color.parseColor("#f5f5f5"));
    }

    private void changeTextLocation(int position) {
        // Puts the entry's center at the ScrollView's middle: top minus half the ScrollView height
        // plus half the entry height. Example: top 300, middle 400, entry height 60 gives 300 -
        // 400 + 30 = -70, which ScrollView clamps, leaving the list at its top.
        int scrollHeight = mToolsViewList.get(position).getTop() - getScrollViewMiddle() + getViewHeight(mToolsViewList.get(position)) / 2;
        mScrollView.smoothScrollTo(0, scrollHeight);
    }

    private int getViewHeight(View view) {
        // Taken from laid-out bounds, so it is 0 before layout.
        return view.getBottom() - view.getTop();
    }

    private int getScrollViewHeight() {
        // Measured lazily because the bounds are 0 until layout; a 0 result is not kept, so the
        // next call measures again, while a non-zero height is reused from then on.
        if (scrollViewHeight == 0)//首次测量后缓存
            scrollViewHeight = (mScrollView.getBottom() - mScrollView.getTop());
        return scrollViewHeight;
    }

    private int getScrollViewMiddle() {
        if (scrollViewMiddle == 0) {
            // Same rule: computed once the height is known, then reused.
            scrollViewMiddle = getScrollViewHeight() / 2;
        }
        return scrollViewMiddle;
    }

    @OnClick(R.id.ib_menu)
    public void onViewClicked() { // ib_menu
        // Visibility, not the current translation, decides which way the menu toggles.
        if (mScrollView.getVisibility() == View.GONE) {
            // Slides in from FINAL_OFFSET pixels to the left over one second; the view is made
            // visible in onAnimationStart so it is seen moving.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mScrollView, "translationX", -FINAL_OFFSET, 0);
            objectAnimator.setDuration(1000);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mScrollView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (mIbMenu != null) {
                        mIbMenu.setBackgroundResource(R.drawable.caidan_xuanzhong);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            objectAnimator.start();
        } else {
            // No duration is set here, so this slide uses ObjectAnimator's default of 300 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mScrollView, "translationX", 0, -FINAL_OFFSET);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // As when showing, the end callback can fire after the views were unbound.
                    if (mIbMenu != null) {
                        mIbMenu.setBackgroundResource(R.drawable.caidan_weixuanzhong);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            objectAnimator.start();

            // The pager moves back from 270 pixels right to its place over one second.
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mCategoryPager, "translationX", 270, 0);
            objectAnimator1.setDuration(1000);
            objectAnimator1.start();

            // Set GONE at once, so the next tap takes the show branch even while these animations
            // still run.
            mScrollView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.im_not_data)
    public void onNotDataClick(View view) {
        // Hides the panel and repeats the whole department request.
        mNotData.setVisibility(View.GONE);
        initData();
    }

    @OnClick(R.id.rl_search_bar)
    void searchClick(View view) {
        PolicySearchActivity.startPolicySearchActivity(this, 2, 0);
    }

    private void showLoading() {
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
    }

    @Override
    public int getTitleIcon(Context context) {
        return 0;
    }

    @Override
    public String getTitleString(Context context) {
        return context.getString(R.string.policy_title_research);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only OK results act: request code 1 reloads the departments and rebuilds every page, and
        // any other code is passed to each department page, which reloads its own list on
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                initData();
            } else {
                for (Fragment fragment : mFragmentList) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

}
