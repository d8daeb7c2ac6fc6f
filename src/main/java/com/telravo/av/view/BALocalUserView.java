package com.telravo.av.view;

import android.content.Context;
import android.view.View;

/**
 * 本地预览View
 */
public class BALocalUserView extends BAUserView {

    public BALocalUserView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With a zero size, the children keep the result of super.onMeasure.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);


        if (0 == height || 0 == width) {
            return;
        }

        int mchildcount = getChildCount();
        for (int i = 0; i < mchildcount; i++) {
            View cview = getChildAt(i);
            // Integer division makes this true whenever width >= height, e.g. 480/360 = 1 and
            // 360/480 = 0.
            if (width / height > 0) {
                // Width 480 gives a height of 480*640/480 = 640. Clamped to 1 so a child is never
                // measured at zero.
                int spec = width * 640 / 480;
                if (spec == 0) {
                    spec = 1;
                }
                // Adding EXACTLY to a size gives the same spec as makeMeasureSpec while the size
                // fits the spec's size bits.
                cview.measure(width + MeasureSpec.EXACTLY, spec + MeasureSpec.EXACTLY);
            } else {
                // Height 640 gives a width of 640*480/640 = 480.
                int spec = height * 480 / 640;
                if (spec == 0) {
                    spec = 1;
                }
                cview.measure(spec + MeasureSpec.EXACTLY, height + MeasureSpec.EXACTLY);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View v = getChildAt(index);
            int w = right - left;
            int h = bottom - top;
            int sw = v.getMeasuredHeight();
            int sh = v.getMeasuredWidth();
            // Centres the child. One larger than this view gets negative offsets and overhangs
            // both edges equally, e.g. h=360 and child height 640 give top -140.
            v.layout((w - sh) / 2, (h - sw) / 2, (w + sh) / 2, (h + sw) / 2);
        }
    }
}
