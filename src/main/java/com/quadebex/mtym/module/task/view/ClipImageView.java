package com.quadebex.mtym.module.task.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClipImageView extends ImageView {

	private Bitmap bitmap;
	public ClipImageView(Context context) {
		super(context);
	}

	public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only the bitmap is kept, and the view is redrawn with it; super is not called. The previous
	 * bitmap is recycled first, so a caller must not use a bitmap again after handing in a new one.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		bitmap = bm;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draws at the top-left at the bitmap's own size, without scaling.
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, new Paint());
		}
	}
}
