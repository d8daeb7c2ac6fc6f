// Replacement for the MagicIndicator library (net.lucode.hackware.magicindicator): IPagerNavigator, what a
// MagicIndicator shows and passes its pager's moves to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
