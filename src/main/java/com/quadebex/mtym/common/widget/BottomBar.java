/*
 * Builds a row of equal-width tabs from the items added so far and swaps fragments in one
 * container as tabs are tapped. The setters and addItem only store values. build() turns the three
 * parallel lists (fragments, titles, icon pairs) into views and checks the first tab. check() is
 * the one path that changes the visible fragment and restyles the tabs. Fragments are hidden
 * rather than removed, so each keeps its state after it is first added; the context must be a
 * FragmentActivity, and the container id must be set before build().
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom tab bar: each item is an icon over a title and owns a fragment. Tapping an item shows
 * its fragment in the container (adding it the first time) and hides the others; the checked
 * item uses its second icon and the second title colour. Configure, add items, then build().
 */
public class BottomBar extends LinearLayout {
    private int mContainerId;
    private int mTitleBeforeColor = Color.parseColor("#999999");
    private int mTitleAfterColor = Color.parseColor("#0090ff");
    private int mTitleSize = 12;
    private int mIconWidth = 24;
    private int mIconHeight = 24;
    private int mFirstChecked;
    /**
     * Index of the shown tab; it is -1 until the first check, so nothing is hidden then.
     */
    private int mChecked = -1;
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    /**
     * Each entry is {unchecked icon, checked icon}, at the same index as its fragment and title.
     */
    private final List<int[]> mIcons = new ArrayList<>();

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar setContainer(int containerId) {
        mContainerId = containerId;
        return this;
    }

    public BottomBar setTitleBeforeAndAfterColor(String beforeColor, String afterColor) {
        mTitleBeforeColor = Color.parseColor(beforeColor);
        mTitleAfterColor = Color.parseColor(afterColor);
        return this;
    }

    /**
     * In sp.
     */
    public BottomBar setTitleSize(int titleSize) {
        mTitleSize = titleSize;
        return this;
    }

    /**
     * In dp.
     */
    public BottomBar setIconWidth(int iconWidth) {
        mIconWidth = iconWidth;
        return this;
    }

    /**
     * In dp.
     */
    public BottomBar setIconHeight(int iconHeight) {
        mIconHeight = iconHeight;
        return this;
    }

    /**
     * Items keep insertion order, which is their left-to-right tab order, and take effect only at
     * the next build().
     */
    public BottomBar addItem(Fragment fragment, String title, int iconResBefore, int iconResAfter) {
        mFragments.add(fragment);
        mTitles.add(title);
        mIcons.add(new int[]{iconResBefore, iconResAfter});
        return this;
    }

    public BottomBar setFirstChecked(int index) {
        mFirstChecked = index;
        return this;
    }

    public void build() {
        // Clears the views of an earlier build so tabs are not doubled; child i must stay the tab
        // of item i for check() to restyle it.
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mFragments.size(); i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            // Converts the icon size from dp to px, truncating: 24 dp at density 1.5 is 36 px.
            item.addView(icon, new LayoutParams((int) (mIconWidth * density), (int) (mIconHeight * density)));
            TextView title = new TextView(getContext());
            title.setText(mTitles.get(i));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleSize);
            item.addView(title);
            // Copied to a final local so each click lambda keeps its own index.
            final int index = i;
            item.setOnClickListener(v -> check(index));
            // Zero width with weight 1 splits the bar evenly, so four items get a quarter each.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (!mFragments.isEmpty()) {
            // Clamps a first index that is too large to the last tab: 5 with three items checks
            // tab 2.
            check(Math.min(mFirstChecked, mFragments.size() - 1));
        }
    }

    private void check(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == mChecked) {
            return;
        }
        // The cast requires the bar to sit in a FragmentActivity.
        FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        if (mChecked >= 0) {
            transaction.hide(mFragments.get(mChecked));
        }
        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // The first visit adds the fragment to the container; later visits only show it.
            transaction.add(mContainerId, fragment);
        }
        // Commits even after the activity has saved its state, so this change may be lost when the
        // state is restored.
        transaction.commitAllowingStateLoss();
        mChecked = index;
        // Every tab is restyled, not just the old and new ones, which also gives unchecked tabs
        // their first icon and colour after build().
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout item = (LinearLayout) getChildAt(i);
            ((ImageView) item.getChildAt(0)).setImageResource(mIcons.get(i)[i == index ? 1 : 0]);
            ((TextView) item.getChildAt(1)).setTextColor(i == index ? mTitleAfterColor : mTitleBeforeColor);
        }
    }
}
