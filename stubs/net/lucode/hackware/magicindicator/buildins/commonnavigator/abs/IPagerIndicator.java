// Replacement for the MagicIndicator library (net.lucode.hackware.magicindicator): IPagerIndicator, what a
// CommonNavigator draws under its titles, moved with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    /** The title views in order; their bounds are in the indicator's own coordinates. */
    void onTitleViewsProvide(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
