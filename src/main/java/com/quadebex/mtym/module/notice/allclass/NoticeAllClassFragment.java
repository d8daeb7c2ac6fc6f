/*
 * Loads notice categories from the server and shows them in two synced views: a side menu of rows
 * inside a ScrollView and one ViewPager page per category. initData calls loadData; on a
 * successful response initCategory builds the menu rows, arrays and first highlight, and initPager
 * then attaches the adapter and page listener, which reads those arrays. Tapping a menu row moves
 * the pager. Each page change recolors the rows, scrolls the menu to center the selected row and
 * moves the shuxian marker. The menu button slides the side menu in or out, and the search bar
 * opens the search screen.
 */
package com.quadebex.mtym.module.notice.allclass;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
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
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.notice.SearchNoticeActivity;
import com.quadebex.mtym.module.notice.adapter.NoticeClassPageAdapter;
import com.quadebex.mtym.module.notice.bean.NoticeClass;
import com.quadebex.mtym.module.notice.bean.response.NoticeClassResponse;

import java.util.ArrayList;
import java.util.List;

public class NoticeAllClassFragment extends BxySupportFragment {

    @BindView(R.id.ib_menu)
    ImageButton mIbMenu;
    @BindView(R.id.rl_search_bar)
    RelativeLayout mRlSearchBar;
    @BindView(R.id.ll_list_container)
    LinearLayout mLlListContainer;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.searchTV)
    TextView mTvSearch;

    /**
     * Sized in loadData, then filled by initCategory with one title view per category, by index.
     */
    private TextView[] mTextViews;
    private List<NoticeClass> mNoticeClassList = new ArrayList<>();
    /**
     * Index of the highlighted menu row; it starts at 0 to match changeTextColor(0) in
     * initCategory.
     */
    private int mCurrentItem = 0;
    /**
     * Distance in pixels that the menu slide animations move the menu and pager.
     */
    private int mFinalOffset = 270;
    private View[] mViews;
    /**
     * 0 means not yet measured; getScrollViewHeight fills it on first use after layout.
     */
    private int mScrollViewHeight = 0;
    private int mScrollViewMiddle = 0;

    public static NoticeAllClassFragment newInstance() {
        return new NoticeAllClassFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.warning_fragment_has;
    }

    @Override
    protected void initView() {
        // Hint text shown in the search field.
        mTvSearch.setHint("请输入通知标题");
        mRlSearchBar.setOnClickListener(v -> initUpAnim());

    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        mProgressDialog.setMessage(getString(R.string.loading_category));
        mProgressDialog.show();
        NetApi.notice.getPageTypeList(new NoHttpCallback<NoticeClassResponse>() {
            @Override
            public void run(NoticeClassResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
                // Only status 0 with a non-empty list rebuilds the menu and pages; any other
                // response keeps what is shown. The dialog is hidden in both outcomes.
                if (response.getStatus() == 0 && response.getData() != null && response.getData().size() > 0) {
                    mNoticeClassList.clear();
                    mNoticeClassList.addAll(response.getData());
                    // The array has to be created before initCategory writes into it, with one
                    // slot per category.
                    mTextViews = new TextView[mNoticeClassList.size()];
                    initCategory();
                    initPager();
                }
            }

            @Override
            public void onFailed(NoticeClassResponse response) {
                if (mProgressDialog != null) mProgressDialog.hide();
            }
        });
    }

    private void initPager() {
        // The response can arrive after the fragment is detached, and getChildFragmentManager
        // needs an attached fragment.
        if (isAdded()) {
            NoticeClassPageAdapter noticeClassPageAdapter = new NoticeClassPageAdapter(getChildFragmentManager(), mNoticeClassList);
            mVpContent.setAdapter(noticeClassPageAdapter);
            // Keeps every category page alive; for 4 categories the limit is 3. With a single
            // category the 0 is raised by ViewPager to its minimum of 1.
            mVpContent.setOffscreenPageLimit(mNoticeClassList.size() - 1);
            mVpContent.setOnPageChangeListener(onPageChangeListener);
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            // Moves the pager only when it is not already on the selected page.
            if (mVpContent.getCurrentItem() != position) {
                mVpContent.setCurrentItem(position);

            }
            // mCurrentItem still holds the old index here, so the marker is shown again on the
            // previously selected row before the index is updated.
            if (mCurrentItem != position) {
                changeTextColor(position);
                changeTextLocation(position);
                mViews[mCurrentItem].findViewById(R.id.shuxian).setVisibility(View.VISIBLE);
            }
            mCurrentItem = position;
            // Hides the marker on the newly selected row.
            mViews[mCurrentItem].findViewById(R.id.shuxian).setVisibility(View.INVISIBLE);
        }
    };

    private void changeTextLocation(int location) {
        // The scroll target puts the row's center at the middle of the scroll view: a row with top
        // 600 and height 100, in a view whose middle is 400, gives 600 - 400 + 50 = 250.
        int x = mViews[location].getTop() - getScrollViewMiddle() + getViewHeight(mViews[location]) / 2;
        mScrollView.smoothScrollTo(0, x);
    }

    private int getViewHeight(View view) {
        return view.getBottom() - view.getTop();
    }

    private int getScrollViewHeight() {
        // Measured once and cached; a call before layout gives 0, so it is measured again on the
        // next call.
        if (mScrollViewHeight == 0) {
            mScrollViewHeight = mScrollView.getBottom() - mScrollView.getTop();
        }
        return mScrollViewHeight;
    }

    private int getScrollViewMiddle() {
        if (mScrollViewMiddle == 0) {
            // Half the cached height, also computed lazily; 0 means not yet computed.
            mScrollViewMiddle = getScrollViewHeight() / 2;
        }
        return mScrollViewMiddle;
    }

    private void initCategory() {
        mViews = new View[mNoticeClassList.size()];

        for (int i = 0; i < mNoticeClassList.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.warning_item_menu, null);
            // The view id is set to the row index so the click handler can read the page number
            // from it; ids run from 0 to count - 1.
            view.setId(i);
            view.setOnClickListener(v -> mVpContent.setCurrentItem(v.getId()));
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(mNoticeClassList.get(i).getTypeName() + " (" + mNoticeClassList.get(i).getSum() + ")");
            // Without a container the row is not stored, which leaves null slots that
            // changeTextColor checks for.
            if (mLlListContainer != null) {
                mLlListContainer.addView(view);
                mTextViews[i] = textView;
                mViews[i] = view;

            }
        }
        changeTextColor(0);
    }

    /**
     * Gives every other row the unselected colors, hides the marker on the selected row, then
     * gives the selected row its highlight colors.
     */
    private void changeTextColor(int id) {
        for (int i = 0; i < mTextViews.length; i++) {
            if (i != id) {
                if (mTextViews[i] != null) {
                    mTextViews[i].setTextColor(Color.parseColor("#808080"));
                    mTextViews[i].setBackgroundColor(Color.parseColor("#ffffff"));
                }
            } else {
                if (mViews[id] != null)
                    mViews[id].findViewById(R.id.shuxian).setVisibility(View.INVISIBLE);
            }
        }
        if (mTextViews[id] != null) {
            mTextViews[id].setTextColor(Color.parseColor("#353744"));
            mTextViews[id].setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
    }

    private void initUpAnim() {
        // Opens the search screen with a fade-in transition.
        ActivitysManager.start(getActivity(), SearchNoticeActivity.class);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.fade_in, 0);
        }
    }

    @OnClick(R.id.ib_menu)
    public void onViewClicked() {
        // When the menu is hidden it slides in from -mFinalOffset to 0 over 1000 ms. It becomes
        // visible when the animation starts, and the menu icon changes when it ends.
        if (mScrollView.getVisibility() == View.GONE) {

            final ObjectAnimator translationX = ObjectAnimator.ofFloat(mScrollView, "translationX", -mFinalOffset, 0);
            translationX.setDuration(1000);
            translationX.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mScrollView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (mIbMenu != null)
                        mIbMenu.setBackgroundResource(R.drawable.caidan_xuanzhong);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            translationX.start();
        } else {
            // When the menu is shown it slides out from 0 to -mFinalOffset with the default
            // duration, and the icon changes when the slide ends.
            final ObjectAnimator translationX = ObjectAnimator.ofFloat(mScrollView, "translationX", 0, -mFinalOffset);
            translationX.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mIbMenu.setBackgroundResource(R.drawable.caidan_weixuanzhong);

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            translationX.start();
            // The pager slides from mFinalOffset back to 0 over 1000 ms, while the menu is set to
            // GONE right away.
            ObjectAnimator translationX1 = ObjectAnimator.ofFloat(mVpContent, "translationX", mFinalOffset, 0);
            translationX1.setDuration(1000);
            translationX1.start();
            mScrollView.setVisibility(View.GONE);
        }
    }
}
