/*
 * Scrolls pages that sit side by side in a horizontal LinearLayout, each sized to the view, by
 * setting the first page's left margin to the offset, which shifts every later page with it; an
 * offset of -480 with 480 px pages shows page 1.
 */
package com.prilevex.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PageScrollViewSlideLayout extends PageScrollViewLayout {
	private LinearLayout container;

	@Override
	public void perfformInitialLayout(int w, int h) {
		// update the page dimensions
		for (int i = 0; i <= container.getChildCount() - 1; i++) {
			View child = container.getChildAt(i);
			LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) child
					.getLayoutParams();
			l.width = w;
			l.height = h;
			container.updateViewLayout(child, l);
		}
	}

	@Override
	public void setOffset(int offset, boolean isDragging) {
		ViewGroup.MarginLayoutParams l = (ViewGroup.MarginLayoutParams) container
				.getChildAt(0).getLayoutParams();
		// Needs at least one page, which PageScrollView checks before calling.
		l.leftMargin = offset;
		container.getChildAt(0).setLayoutParams(l);
	}

	@Override
	public void dragComplete() {
	}

	@Override
	public ViewGroup createPageContainer(Context context) {
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);

		return container;
	}
}
