/*
 * One Matrix holds the picture's whole transform. fit() rebuilds it from the drawable's and the
 * view's sizes, gestures post scaling or translation onto it, and apply() corrects the position
 * before setting it on the view. scale is the zoom relative to the fitted size, which lets fit()
 * restore it after a new drawable or size. Each touch goes to both detectors.
 */
package com.quadebex.mtym.module.chat.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * An image view that fits its picture and lets it be zoomed (pinch, double tap) between a minimum
 * and a maximum scale and panned; a single tap goes to the OnViewTapListener.
 */
public class EasePhotoView extends ImageView {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private float minScale = 1f;
	private float maxScale = 3f;
	/**
	 * Current zoom relative to the fitted picture; zoomTo divides by it to post only the change.
	 */
	private float scale = 1f;
	private OnViewTapListener onViewTapListener;

	public EasePhotoView(Context context) {
		this(context, null);
	}

	public EasePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The image matrix only takes effect with the MATRIX scale type.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll distances are old minus new position, so they are negated to make the
				// picture follow the finger.
				matrix.postTranslate(-dx, -dy);
				apply();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A zoomed-in picture returns to the minimum; at the minimum it doubles, capped at
				// the maximum: min 1 and max 3 give 2, min 2 and max 3 give 3.
				zoomTo(scale > minScale ? minScale : Math.min(maxScale, minScale * 2), e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onViewTapListener != null) {
					onViewTapListener.onViewTap(EasePhotoView.this, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.onViewTapListener = listener;
	}

	/**
	 * Scales the picture (as fitted in the view) to scale, kept between the minimum and maximum,
	 * around the focal point.
	 */
	public void zoomTo(float scale, float focalX, float focalY) {
		float target = Math.max(minScale, Math.min(maxScale, scale));
		// Posts only the ratio: going from 2 to a clamped 3 scales by 1.5 around the focal point.
		matrix.postScale(target / this.scale, target / this.scale, focalX, focalY);
		this.scale = target;
		apply();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/**
	 * The picture fitted in the view at the current scale, centred.
	 */
	private void fit() {
		Drawable d = getDrawable();
		// Nothing to fit until the view is laid out and the drawable has a size; onSizeChanged
		// calls fit again once the view has one.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		// Reapplies the current zoom about the view's centre, so a new drawable or view size keeps
		// the zoom level.
		matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		apply();
	}

	/**
	 * Keeps a picture smaller than the view centred and a bigger one covering it.
	 */
	private void apply() {
		Drawable d = getDrawable();
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(r);
			// Each change ends here, so the picture is centred on an axis where it is smaller than
			// the view, or has no gap at its edges where it is larger.
			matrix.postTranslate(bound(r.left, r.right, getWidth()), bound(r.top, r.bottom, getHeight()));
		}
		setImageMatrix(matrix);
	}

	/**
	 * Returns the shift for one axis. If the picture fits, it is the shift that centres it: width
	 * 100 from start 0 in 300 gives 100. Otherwise it closes a gap: start 20 gives -20.
	 */
	private static float bound(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Consuming every event, down included, keeps the rest of the gesture coming to the
		// detectors.
		return true;
	}
}
