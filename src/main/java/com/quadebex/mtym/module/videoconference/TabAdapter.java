/*
 * Supplies a MagicIndicator CommonNavigator with one clickable title per string and a fixed-width
 * line indicator. Each title is wrapped in a badge container, and its index is stored as a tag so
 * that onClick can report which tab was tapped. The styling is set once in init: 16 for the text
 * size, a 50-unit line width, no top padding, and two colours. The indicator uses the selected
 * colour.
 */
package com.quadebex.mtym.module.videoconference;

import android.content.Context;
import android.view.View;

import com.quadebex.mtym.common.utils.UnitUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public class TabAdapter extends CommonNavigatorAdapter
        implements View.OnClickListener {

    private String[] titles;
    private float textSzie;
    private float lineWidth;
    private int topPadding;
    private OnItemClickListener onItemClickListener;
    private int normalColor;
    private int selectColor;

    TabAdapter(String[] titles) {
        this.titles = titles;
        init();
    }

    /**
     * normalColor is the same white as selectColor with alpha 0xaf instead of 0xff, so unselected
     * titles look faded.
     */
    private void init() {
        lineWidth = 50;
        topPadding = 0;
        textSzie = 16;
        normalColor = 0xafffffff;
        selectColor = 0xffffffff;
    }

    @Override
    public int getCount() {
        // Null titles give zero tabs.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        simplePagerTitleView.setText(titles[index]);
        simplePagerTitleView.setNormalColor(normalColor);
        simplePagerTitleView.setSelectedColor(selectColor);
        simplePagerTitleView.setTextSize(textSzie);
        simplePagerTitleView.setTag(index);
        simplePagerTitleView.setOnClickListener(this);

        // The wrapper leaves room for a badge. topPadding is in dp and is converted to pixels, so
        // at 0 it adds nothing.
        BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
        badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
        badgePagerTitleView.setPadding(0, UnitUtils.dip2px(context, topPadding), 0, 0);
        return badgePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the width set below instead of the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // unit is UnitUtils.dip2px of 1. If that returns 3, the line is 6 px high and 50 × 3 = 150
        // px wide.
        int unit = UnitUtils.dip2px(context, 1);
        indicator.setLineHeight(2 * unit);
        indicator.setLineWidth(lineWidth * unit);
        indicator.setColors(selectColor);
        return indicator;
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener == null) {
            return;
        }
        if (view.getTag() == null) {
            return;
        }
        // The index comes from the tag set in getTitleView; untagged views and a missing listener
        // are ignored.
        onItemClickListener.onItemClick(view, (int) view.getTag());
    }

    public String[] getTitles() {
        return titles;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }
}
