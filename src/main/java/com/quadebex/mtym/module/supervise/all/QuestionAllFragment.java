/*
 * Lists question categories in a left-hand column and shows one content page per category in a
 * ViewPager. After the view is bound, getCategoryList() loads the categories; on success
 * showToolsView() builds one row per category and initPager() builds the pages. The rows and pages
 * stay in step through shared indexes: a row click selects the page whose index equals the row id,
 * and onPageSelected() highlights and scrolls to the matching row. The menu button slides the
 * column out of view or back in.
 */
package com.quadebex.mtym.module.supervise.all;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.supervise.adapter.QuestionContentPagerAdapter;
import com.quadebex.mtym.module.supervise.bean.QuestionCategory;
import com.quadebex.mtym.module.supervise.bean.QuestionCategoryResponse;
import com.quadebex.mtym.module.supervise.search.SearchAllQuestionActivity;

import java.util.ArrayList;

public class QuestionAllFragment extends Fragment {


    @Nullable
    @BindView(R.id.ib_menu)
    ImageButton ibMenu;
    @Nullable
    @BindView(R.id.rl_search_bar)
    RelativeLayout rlSearchBar;
    @Nullable
    @BindView(R.id.fl_list_container)
    LinearLayout flListContainer;
    @Nullable
    @BindView(R.id.scrlllview)
    ScrollView scrollView;


    @Nullable
    @BindView(R.id.fl_content_container)
    ViewPager categoryPager;

    @Nullable
    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;

    Unbinder unbinder;

    private View view;
    /**
     * Replaced by the server list; positions in it are the shared indexes for rows, text views and
     * pages.
     */
    private ArrayList<QuestionCategory> entityList = new ArrayList<>();
    /**
     * Index of the highlighted row; onPageSelected() compares against it to find the row that
     * loses the highlight.
     */
    private int currentItem = 0;


    /**
     * Parallel to views and indexed like entityList; an entry stays null if the container was
     * missing when rows were built.
     */
    private TextView[] toolsTextViews;
    private View[] views;
    private LayoutInflater inflater;

    private int scrollViewWidth = 0;
    private int scrollViewMiddle = 0;
    /**
     * Horizontal slide distance in pixels used by the menu animations.
     */
    private final int final_offset = 270;


    public static QuestionAllFragment newInstance() {
        return new QuestionAllFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_question_all, null);
        // Kept for showToolsView(), which runs later from the network callback.
        this.inflater = inflater;
        // Binding must come before getCategoryList(), because its callback fills the bound
        // container and pager.
        unbinder = ButterKnife.bind(this, view);
        scrollView.post(() -> scrollView.getWidth());
        rlSearchBar.setOnClickListener((view) -> initUpAnim());

        getCategoryList();

        return view;
    }


    private void getCategoryList() {
        NetApi.supervisionType.getTypeList(new NoHttpCallback<QuestionCategoryResponse>() {
            @Override
            public void run(QuestionCategoryResponse response) {
                // The reply can arrive after the fragment has been detached; it is dropped in that
                // case.
                if (!isAdded()) return;

                if (response != null) {
                    // A non-zero status, null data or an empty list changes nothing and shows no
                    // message; only a null response shows the toast.
                    if (response.status == 0) {
                        if (response.data != null) {
                            entityList = response.data;
                            if (entityList.size() > 0) {
                                // Sized before showToolsView() fills it, and changeTextColor()
                                // reads it by index.
                                toolsTextViews = new TextView[entityList.size()];//初始化左侧textView
                                showToolsView();//展示左侧textView
                                initPager();
                            }
                        }
                    }
                } else {
                    MSToast.show("服务器错误，请稍后再试");
                }
            }

            @Override
            public void onFailed(QuestionCategoryResponse response) {
                MSToast.show("服务器错误，请稍后再试");
            }
        });
    }

    private void initPager() {
        QuestionContentPagerAdapter adapter = new QuestionContentPagerAdapter(getChildFragmentManager(), entityList);
        categoryPager.setAdapter(adapter);
        // A limit of size - 1 keeps every category page alive. With a single category this gives
        // 0, which ViewPager raises to its minimum of 1.
        categoryPager.setOffscreenPageLimit(entityList.size() - 1);
        categoryPager.setOnPageChangeListener(onPageChangeListener);
    }


    private void changeTextLocation(int i) {
        // Puts the row's centre in the middle of the scroll view. Example: row top 400, row height
        // 80, scroll view height 600 (middle 300) gives y = 400 - 300 + 40 = 140.
        int y = (views[i].getTop() - getScrollViewMiddle() + getViewHeight(views[i]) / 2);
        scrollView.smoothScrollTo(0, y);
    }

    private int getViewHeight(View view) {
        return view.getBottom() - view.getTop();
    }

    /**
     * The height is cached in scrollViewWidth on the first call that measures non-zero; a zero
     * result before layout is measured again on the next call.
     */
    private int getScrollViewHeight() {
        if (scrollViewWidth == 0) {
            scrollViewWidth = scrollView.getBottom() - scrollView.getTop();
        }
        return scrollViewWidth;
    }

    private int getScrollViewMiddle() {
        if (scrollViewMiddle == 0) {
            scrollViewMiddle = getScrollViewHeight() / 2;
        }
        return scrollViewMiddle;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int i) {

            // Brings the pager to page i if it is not already there.
            if (categoryPager.getCurrentItem() != i) {
                categoryPager.setCurrentItem(i);
            }
            // Only on a real change are the new row recoloured and scrolled into view, and the old
            // row's shuxian view shown again. The new row's shuxian is then hidden. Example:
            // moving from 0 to 2 shows row 0's and hides row 2's.
            if (currentItem != i) {

                changeTextColor(i);
                changeTextLocation(i);
                views[currentItem].findViewById(R.id.shuxian).setVisibility(View.VISIBLE);
            }
            currentItem = i;
            views[currentItem].findViewById(R.id.shuxian).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    //左侧分类视图
    private void showToolsView() {
        views = new View[entityList.size()];
        for (int i = 0; i < entityList.size(); i++) {
            View view = inflater.inflate(R.layout.item_question_all_category, null);
            // The row id is its category index, which toolsItemListener passes to the pager as the
            // page index.
            view.setId(i);
            view.setOnClickListener(toolsItemListener);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(entityList.get(i).getTypename() + "(" + entityList.get(i).getSum() + ")");
            // When the container is missing, the row is neither added nor recorded, so its slots
            // in views and toolsTextViews stay null.
            if (flListContainer != null) {
                flListContainer.addView(view);
                toolsTextViews[i] = textView;
                views[i] = view;
            }
        }
        // Row 0 starts highlighted, matching the pager's first page and currentItem = 0.
        changeTextColor(0);
    }

    /**
     * All other rows are reset to the unselected colours and the chosen row gets the selected
     * pair. The chosen row's shuxian view is hidden when that row exists. id must be a valid index
     * with a non-null text view.
     */
    private void changeTextColor(int id) {
        for (int i = 0; i < toolsTextViews.length; i++) {
            if (i != id) {
                toolsTextViews[i].setTextColor(Color.parseColor("#808080"));
                toolsTextViews[i].setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                if (views[id] != null) {
                    views[id].findViewById(R.id.shuxian).setVisibility(View.INVISIBLE);
                }
            }
        }
        toolsTextViews[id].setTextColor(Color.parseColor("#353744"));
        toolsTextViews[id].setBackgroundColor(Color.parseColor("#f5f5f5"));
    }

    private View.OnClickListener toolsItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("menu", "v.getId() = " + v.getId());
            categoryPager.setCurrentItem(v.getId());//因为在list里面是0,1,2.所以正好对应上viewPager的索引
        }
    };


    /**
     * Opens the search screen; the fade-in transition is applied only while the fragment is still
     * attached to an activity.
     */
    private void initUpAnim() {
        ActivitysManager.start(getActivity(), SearchAllQuestionActivity.class);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.fade_in, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; callbacks that run afterwards see them as null.
        unbinder.unbind();
    }


    @OnClick(R.id.ib_menu)
    public void onViewClicked() {
        // The scroll view's visibility picks the direction. GONE slides the column in from
        // -final_offset to 0 over 1000 ms, making it visible at the start and switching the menu
        // icon at the end.
        if (scrollView.getVisibility() == View.GONE) {
            ObjectAnimator scrollViewAnim = ObjectAnimator.ofFloat(scrollView, "translationX", -final_offset, 0);
            scrollViewAnim.setDuration(1000);
            scrollViewAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    scrollView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (ibMenu != null) {
                        ibMenu.setBackgroundResource(R.drawable.caidan_xuanzhong);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            scrollViewAnim.start();
        } else {
            // The slide-out uses the animator's default duration, while the pager slides back from
            // final_offset to 0 over 1000 ms.
            ObjectAnimator scrollViewAnim = ObjectAnimator.ofFloat(scrollView, "translationX", 0, -final_offset);
            scrollViewAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (ibMenu != null) {
                        ibMenu.setBackgroundResource(R.drawable.caidan_weixuanzhong);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            scrollViewAnim.start();

            ObjectAnimator viewPagerAnim = ObjectAnimator.ofFloat(categoryPager, "translationX", final_offset, 0);
            viewPagerAnim.setDuration(1000);
            viewPagerAnim.start();
            // Set right after the animations start; this is the state the next menu click checks.
            scrollView.setVisibility(View.GONE);
        }
    }
}
