// Replacement for the MagicIndicator library (net.lucode.hackware.magicindicator): IPagerTitleView, one
// tab title of a CommonNavigator, told when its page is selected or not.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
