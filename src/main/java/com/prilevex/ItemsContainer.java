/*
 * Builds an empty container ViewGroup for a layout type id: 0 gives a horizontal LinearLayout, 1 a
 * vertical LinearLayout and 2 a HorizontalSpanLayout.
 */
package com.prilevex;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilevex.controls.HorizontalSpanLayout;

/**
 * <h1>视图容器</h1>
 * 视图容纳器可以容纳窗体视图，视图容纳器提供了3种子视图的排列方式：.
 * 1.水平流式布局。  2.垂直流式布局。 3.水平单行带滚动条布局。
 *
 * @see IItemsPresenter
 */
public class ItemsContainer {
    /**
     * 水平流式布局
     */
    public static final int CONTINAER_HORIZONTAL_LINEAR_LAYOUT = 0;
    /**
     * 垂直流式布局
     */
    public static final int CONTINAER_VERTICAL_LINEAR_LAYOUT = 1;
    /**
     * 水平单行带滚动条布局
     */
    public static final int CONTINAER_HORIZONTAL_SPAN_LAYOUT = 2;

    /**
     * 创建视图容器
     *
     * @param context       用户环境对象
     * @param containerTypeId 容器布局类型
     * @return 视图容器组对象
     */
    public static ViewGroup create(Context context, int containerTypeId) {
        // Stays null for any other id, and the caller receives null.
        ViewGroup layout = null;
        if (containerTypeId == CONTINAER_HORIZONTAL_LINEAR_LAYOUT) {
            layout = new LinearLayout(context);
            ((LinearLayout) layout).setOrientation(LinearLayout.HORIZONTAL);
        } else if (containerTypeId == CONTINAER_VERTICAL_LINEAR_LAYOUT) {
            layout = new LinearLayout(context);
            ((LinearLayout) layout).setOrientation(LinearLayout.VERTICAL);
        } else if (containerTypeId == CONTINAER_HORIZONTAL_SPAN_LAYOUT) {
            layout = new HorizontalSpanLayout(context);
        }
        return layout;
    }
}
