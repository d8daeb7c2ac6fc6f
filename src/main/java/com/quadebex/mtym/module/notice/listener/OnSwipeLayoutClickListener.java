package com.quadebex.mtym.module.notice.listener;

/**
 * Callbacks for a swipe row: one for its revealed menu and one for its item content.
 */
public interface OnSwipeLayoutClickListener {
    /**
     * 点击侧滑菜单
     * @param position
     */
    void onSwipeMenuClick(int position);

    /**
     * 点击滑动页面上的内容（子项排除中间是主体内容）
     * @param position
     */
    void onSwipeItemClick(int position);
}
