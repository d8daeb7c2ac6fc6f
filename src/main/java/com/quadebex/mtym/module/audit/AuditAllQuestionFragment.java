/*
 * Shows audit types in a left column and their question lists in a pager. refreshData fetches the
 * types. showTypes rebuilds the labels with their counts, and when the types changed, initPager
 * creates one AuditQuestionListFragment per type id. Otherwise only the existing pages reload.
 * Label taps move the pager and pager swipes move the highlight through selectType, both using the
 * same index into the three parallel lists.
 */
package com.quadebex.mtym.module.audit;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.module.supervise.adapter.SelectPageAdapter;
import com.quadebex.mtym.module.supervise.bean.QuestionCategory;
import com.quadebex.mtym.module.supervise.bean.QuestionCategoryResponse;

import java.util.ArrayList;

/**
 * All audit questions: a column of audit types (with their counts) beside a pager holding one
 * AuditQuestionListFragment per type; the search bar opens SearchAuditAllQuestionActivity.
 */
public class AuditAllQuestionFragment extends BxySupportFragment {

    private LinearLayout mListContainer;
    private ViewPager mPager;
    /**
     * mTypes, mPages and mTypeViews are index-aligned: type i has page i and label i. That is what
     * lets a label click and a page swipe refer to the same position.
     */
    private final ArrayList<QuestionCategory> mTypes = new ArrayList<>();
    private final ArrayList<AuditQuestionListFragment> mPages = new ArrayList<>();
    private final ArrayList<TextView> mTypeViews = new ArrayList<>();

    public static AuditAllQuestionFragment newInstance() {
        return new AuditAllQuestionFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_question_all;
    }

    @Override
    protected void initView() {
        View view = getContextView();
        mListContainer = view.findViewById(R.id.fl_list_container);
        mPager = view.findViewById(R.id.fl_content_container);
        view.findViewById(R.id.rl_search_bar).setOnClickListener(v -> {
            ActivitysManager.start(getActivity(), SearchAuditAllQuestionActivity.class);
            getActivity().overridePendingTransition(R.anim.fade_in, 0);
        });
        // Swipes update the highlighted label in the left column.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectType(position);
            }
        });
    }

    @Override
    protected void initData() {
        refreshData();
    }

    /**
     * Reloads the audit types and their counts, and the lists of the pages already shown.
     */
    public void refreshData() {
        // Also called from outside the fragment. Before initView the pager is null, and without a
        // logged-in user there is nothing to load.
        if (App.EASEUSER == null || mPager == null) return;
        NetApi.auditType.getTypeList(new NoHttpCallback<QuestionCategoryResponse>() {
            @Override
            public void run(QuestionCategoryResponse response) {
                // The reply may come after the fragment is detached, when touching its views would
                // fail.
                if (!isAdded()) return;
                if (response == null) {
                    MSToast.show("服务器错误，请稍后再试");
                    return;
                }
                if (response.status != 0 || response.data == null) return;
                // Compared before mTypes is overwritten, since sameTypes reads the old list.
                boolean same = sameTypes(response.data);
                mTypes.clear();
                mTypes.addAll(response.data);
                // Labels are always rebuilt, so the counts in brackets refresh even when the types
                // are unchanged.
                showTypes();
                if (!same) {
                    initPager();
                    return;
                }
                // Same types: the pages are kept, and only those whose views already exist reload.
                for (AuditQuestionListFragment page : mPages) {
                    if (page.getContextView() != null) page.initData();
                }
            }

            @Override
            public void onFailed(QuestionCategoryResponse response) {
                MSToast.show("服务器错误，请稍后再试");
            }
        });
    }

    private boolean sameTypes(ArrayList<QuestionCategory> types) {
        // No adapter means the pager was never built, so it counts as changed. Types match only
        // when their ids agree in the same order, so a reorder rebuilds the pages.
        if (mPager.getAdapter() == null || types.size() != mTypes.size()) return false;
        for (int i = 0; i < types.size(); i++) {
            if (!TextUtils.equals(types.get(i).getTypeid(), mTypes.get(i).getTypeid())) return false;
        }
        return true;
    }

    private void initPager() {
        mPages.clear();
        for (QuestionCategory type : mTypes) {
            mPages.add(AuditQuestionListFragment.newInstance(type.getTypeid()));
        }
        mPager.setAdapter(new SelectPageAdapter(getChildFragmentManager(), mPages));
        // Keeps every page alive: with 5 types the limit is 4, so all five stay. With 0 or 1 type
        // it stays 1, the lowest value ViewPager accepts.
        mPager.setOffscreenPageLimit(Math.max(1, mPages.size() - 1));
        // Highlights the first label for the new pages.
        selectType(0);
    }

    //左侧分类视图
    private void showTypes() {
        mListContainer.removeAllViews();
        mTypeViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < mTypes.size(); i++) {
            View item = inflater.inflate(R.layout.item_question_all_category, mListContainer, false);
            final int index = i;
            // index is a final copy of i, so each label opens its own page.
            item.setOnClickListener(v -> mPager.setCurrentItem(index));
            TextView text = item.findViewById(R.id.text);
            text.setText(mTypes.get(i).getTypename() + "(" + mTypes.get(i).getSum() + ")");
            mListContainer.addView(item);
            mTypeViews.add(text);
        }
        // Rebuilt labels take the highlight of the pager's current page, so a refresh keeps the
        // user's place.
        selectType(mPager.getCurrentItem());
    }

    private void selectType(int position) {
        for (int i = 0; i < mTypeViews.size(); i++) {
            TextView text = mTypeViews.get(i);
            // The selected label gets dark text on light grey and the others grey text on white; a
            // position with no label highlights none.
            text.setTextColor(Color.parseColor(i == position ? "#353744" : "#808080"));
            text.setBackgroundColor(Color.parseColor(i == position ? "#f5f5f5" : "#ffffff"));
        }
    }
}
