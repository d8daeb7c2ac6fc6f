/*
 * Shows a row of small selectable bars, one per page, with at most one marked selected; callers
 * size the row with setup and mark the current page with setItemChecked. The indicators list
 * matches this layout's children index for index, because createIndicator adds each bar to both
 * and setup removes by the same index from both.
 */
package com.quadebex.mtym.module.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.quadebex.mtym.R
import com.quadebex.mtym.module.chat.utils.DisplayUtils

class EasePageIndicator : LinearLayout {

    private var checkedPosition: Int = 0

    private val indicators = ArrayList<View>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)

    /**
     * Grows or shrinks the row to num bars, with negatives counting as zero; for example, with 5
     * bars, setup(3) gives needInsert -2 and len 3, so bars 4 and then 3 are removed.
     */
    fun setup(num: Int) {
        var count = num
        if (count < 0)
            count = 0

        val needInsert = count - indicators.size
        if (needInsert > 0) {
            for (i in 0 until needInsert)
                indicators.add(createIndicator())
        } else {
            var i = indicators.size - 1
            val len = indicators.size + needInsert
            while (i >= len) {
                indicators.removeAt(i)
                removeViewAt(i)
                i--
            }
        }
    }

    fun setItemChecked(position: Int) {
        if (position >= indicators.size || position < 0)
            return

        // After setup shrinks the row, checkedPosition can point past the end, so the old bar is
        // cleared only when it still exists.
        if (checkedPosition > -1 && checkedPosition < indicators.size)
            indicators[checkedPosition].isSelected = false
        checkedPosition = position
        indicators[checkedPosition].isSelected = true
    }

    fun getCheckedPosition(): Int {
        return checkedPosition
    }

    private fun createIndicator(): View {
        val indicator = View(context)
        val width = DisplayUtils.dp2px(context, 16f)
        val height = DisplayUtils.dp2px(context, 4f)
        indicator.layoutParams = ViewGroup.LayoutParams(width, height)
        indicator.background = context.resources.getDrawable(R.drawable.em_indicator_selector)
        addView(indicator)
        // The cast holds only after addView, which replaces the plain params with LinearLayout's
        // own margin-capable type.
        val layoutParams = indicator.layoutParams as ViewGroup.MarginLayoutParams
        val margin = DisplayUtils.dp2px(context, 5f)
        layoutParams.setMargins(margin, 0, margin, 0)
        indicator.requestLayout()
        return indicator
    }

    companion object {
        val TAG = "PageIndicator"
    }
}
