/*
 * Tab strip built on MagicIndicator's CommonNavigator: the inner adapter makes one title per
 * string in mTypeData, grey when idle and blue when selected, plus a 2 dp line indicator in the
 * same blue. Tapping a title switches the ViewPager to that index when a pager was given, then
 * tells the registered OnItemClickListener.
 */
package com.quadebex.mtym.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quadebex.mtym.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 指示器适配器
 */
@SuppressLint("ViewConstructor")
public class IndicatorAdapter extends CommonNavigator{
    /**
     * Held by reference and read each time the adapter is asked for its count or a title.
     */
    private List<String> mTypeData;
    private ViewPager mViewPager;
    private IndicatorAdapter.OnItemClickListener onItemClickListener;

    public IndicatorAdapter(Context context, List<String> typeData, ViewPager viewPager) {
        super(context);
        this.mTypeData = typeData;
        this.mViewPager = viewPager;
        setScrollPivotX(0.35f);
        setAdjustMode(true);
        setAdapter(new IndicatorNavigatorAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {

        void onItemClick(int pos);
    }

    class IndicatorNavigatorAdapter extends CommonNavigatorAdapter {

        /**
         * The title count follows the list size, so an empty list shows no titles.
         */
        @Override
        public int getCount() {
            return mTypeData.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setText(mTypeData.get(index));
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_3));
            simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color_0090ff));
            // index is captured per title; the pager switch is skipped when no ViewPager was
            // passed, but the listener is still told.
            simplePagerTitleView.setOnClickListener((View view) -> {
                if (mViewPager != null)
                    mViewPager.setCurrentItem(index);
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(index);
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // One line indicator, 2 dp tall, converted to pixels by UIUtil.dip2px.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setLineHeight(UIUtil.dip2px(context, 2));
            indicator.setColors(context.getResources().getColor(R.color.color_0090ff));
            indicator.setMode(1);
            return indicator;
        }
    }
}
