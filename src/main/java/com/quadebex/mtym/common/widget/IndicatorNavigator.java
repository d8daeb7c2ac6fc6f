package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.annotation.SuppressLint;

import java.util.List;

/**
 * Tab titles with an underline for a SlowViewPager; tapping a title turns the pager.
 */
@SuppressLint("ViewConstructor")
public class IndicatorNavigator extends IndicatorAdapter {

    public IndicatorNavigator(Context context, List<String> titles, SlowViewPager viewPager) {
        super(context, titles, viewPager);
    }
}
