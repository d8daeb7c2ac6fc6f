package com.quadebex.mtym.common.listener;

/**
 * 软键盘显示、隐藏监听器
 *
 */
public interface KeyboardListener {
    /**
     * 键盘显示回调
     */
    void onKeyboardShow();

    /**
     * 键盘隐藏回调
     */
    void onKeyboardHide();
}
