package com.prilevex.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * Draws a translucent copy of a view, used as the shadow of a dragged cell.
 */
class ViewShadowFactory {
	/**
	 * @param alpha opacity of the copy, from 0 to 1
	 */
	public static Bitmap createShadow(View view, float alpha) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		drawShadow(view, bitmap, alpha);
		return bitmap;
	}

	/**
	 * Redraws the view into a bitmap of its size.
	 */
	public static void drawShadow(View view, Bitmap bitmap, float alpha) {
		bitmap.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(bitmap);
		canvas.saveLayerAlpha(0, 0, bitmap.getWidth(), bitmap.getHeight(), (int) (alpha * 255));
		view.draw(canvas);
		canvas.restore();
	}
}
