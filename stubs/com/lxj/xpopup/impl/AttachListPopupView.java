// Replacement for the XPopup library: a list of strings shown next to atView, or at the last
// touch on watchView; a tap on a row calls the OnSelectListener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends BasePopupView {
    private final LinearLayout list;
    private OnSelectListener selectListener;

    public AttachListPopupView(@NonNull Context context) {
        super(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        list.setElevation(4 * getResources().getDisplayMetrics().density);
        container.addView(list);
    }

    public AttachListPopupView setStringData(String[] data, int[] iconIds) {
        list.removeAllViews();
        if (data == null) return this;
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            final String text = data[i];
            TextView row = new TextView(getContext());
            row.setText(text);
            row.setTextSize(15);
            row.setTextColor(0xFF333333);
            row.setPadding(pad + pad / 3, pad, pad + pad / 3, pad);
            if (iconIds != null && i < iconIds.length) {
                row.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                row.setCompoundDrawablePadding(pad / 2);
            }
            row.setOnClickListener(v -> {
                if (selectListener != null) selectListener.onSelect(position, text);
                if (popupInfo.autoDismiss) dismiss();
            });
            list.addView(row);
        }
        return this;
    }

    public AttachListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x, anchorTop, anchorBottom;
        if (popupInfo.atView != null) {
            int[] at = new int[2];
            popupInfo.atView.getLocationOnScreen(at);
            x = at[0];
            anchorTop = at[1];
            anchorBottom = at[1] + popupInfo.atView.getHeight();
        } else if (popupInfo.touchPoint != null) {
            x = (int) popupInfo.touchPoint.x;
            anchorTop = anchorBottom = (int) popupInfo.touchPoint.y;
        } else {
            return;
        }
        int[] self = new int[2];
        getLocationOnScreen(self);
        int w = container.getMeasuredWidth(), h = container.getMeasuredHeight();
        x = Math.max(0, Math.min(x - self[0], getWidth() - w));
        int y = anchorBottom - self[1] + h <= getHeight() ? anchorBottom - self[1] : Math.max(0, anchorTop - self[1] - h);
        container.layout(x, y, x + w, y + h);
    }
}
