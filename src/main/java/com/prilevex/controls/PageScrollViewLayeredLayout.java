/*
 * A page layout that scrolls the row of pages like the slide layout, but while dragging it shows
 * the page being revealed as a bitmap snapshot that grows from the centre. The snapshot's
 * ImageView is added to the PageScrollView at index 0, behind the page container, and the real
 * page is hidden meanwhile. When the offset lands exactly on a page, or is set outside a drag, the
 * snapshot is removed and the page shown again. The container's parent is cast to PageScrollView,
 * so the layout only works inside one.
 */
package com.prilevex.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PageScrollViewLayeredLayout extends PageScrollViewLayout {
	private LinearLayout container;
	/**
	 * animatingIndex is the page whose snapshot is shown; 0 means none, since a snapshotted index
	 * is always raised by one first and so is never 0.
	 */
	private int animatingIndex, width, height;
	private Bitmap shadowImage;
	private View animatingView;
	private ImageView shadowImageView;

	@Override
	public void perfformInitialLayout(int w, int h) {
		// Kept for the fraction and margin arithmetic in setOffset.
		width = w;
		height = h;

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
		l.leftMargin = offset;
		container.getChildAt(0).setLayoutParams(l);

		// Outside a drag, such as an animation or a jump, no snapshot is shown at all.
		if (!isDragging) {
			if (animatingView != null)
				animatingView.setVisibility(View.VISIBLE);
			removeShadowImage();
			animatingIndex = 0;
			return;
		}

		// Example: width 480 and offset -600 give -offset / width = 1.25 and index 1.
		int index = (int) Math.floor(-offset / (double) width); // the page
																// that's
																// selected

		if (-width * index == offset) {
			// an exact page has been set
			if (animatingView != null)
				animatingView.setVisibility(View.VISIBLE);
			removeShadowImage();
			animatingIndex = 0;
		} else {
			// In the example: -600 + 480 = -120, so p = 0.25 of the way to the next page.
			int shiftedOffset = offset + (width * index); // number of pixels
															// from a page start

			double p = -shiftedOffset / (double) width; // fraction of the page
														// width

			if (p < 0) {
				p += 1;
				index--;
			}

			// The snapshot is of the next page, here page 2, if there is one.
			if (index < container.getChildCount() - 1) {
				index++;
				createShadowImageIfNeeded(index);
			}

			ViewGroup.MarginLayoutParams fl = (ViewGroup.MarginLayoutParams) shadowImageView
					.getLayoutParams();
			// The snapshot is scaled to fraction p and centred: p = 0.25 on 480 px gives width 120
			// and leftMargin 180.
			fl.width = (int) (width * p);
			fl.height = (int) (height * p);
			fl.leftMargin = (int) ((width - (width * p)) / 2.0);
			fl.topMargin = (int) ((height - (height * p)) / 2.0);
			shadowImageView.setLayoutParams(fl);
		}
	}

	@Override
	public void dragComplete() {
	}

	/**
	 * Recycles the bitmap and detaches the ImageView, which is kept for reuse by the next
	 * snapshot.
	 */
	private void removeShadowImage() {
		if (shadowImage != null && !shadowImage.isRecycled()) {
			shadowImage.recycle();
		}

		if (shadowImageView != null)
			((ViewGroup) container.getParent()).removeView(shadowImageView);
	}

	/**
	 * Adds the shadow view to the page scroll view container
	 * 
	 * @param index
	 */
	private void createShadowImageIfNeeded(int index) {
		// The same page is not re-rendered on every move event.
		if (animatingIndex == index) {
			return;
		}

		// Shows the page hidden for the previous snapshot again before switching to another page.
		if (animatingView != null)
			animatingView.setVisibility(View.VISIBLE);
		animatingIndex = index;
		animatingView = container.getChildAt(index);

		//------ create the shadow view
		removeShadowImage();

		// Rendered before the page is hidden below.
		shadowImage = renderViewToImage(animatingView);

		if (shadowImageView == null) {
			shadowImageView = new ImageView(container.getContext());
			shadowImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		shadowImageView.setImageBitmap(shadowImage);

		// permit pagescrollview to add views for the shadow
		PageScrollView pageView = ((PageScrollView) container.getParent());
		// Without this flag PageScrollView would move the ImageView into the page container with
		// the pages.
		pageView.setAddingBottomView();
		pageView.addView(shadowImageView, 0);

		if (animatingView != null)
			animatingView.setVisibility(View.INVISIBLE);
	}

	private Bitmap renderViewToImage(View view) {
		// A full-size ARGB_8888 copy takes 4 bytes per pixel, about 1.5 MB for 480 x 800.
		Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		view.draw(canvas);

		return image;
	}

	@Override
	public ViewGroup createPageContainer(Context context) {
		// A horizontal LinearLayout, so pages sit left to right in child order.
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);

		return container;
	}
}
