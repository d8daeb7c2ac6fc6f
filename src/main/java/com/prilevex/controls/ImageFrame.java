/*
 * Draws the bitmap from its ImageSource, fit-centred and clipped to a rectangle, rounded
 * rectangle, oval or centred circle. A border ring and continuous rotation are optional. setMatrix
 * maps the bitmap, or its centred square for Circle, onto the largest rectangle of the same ratio
 * centred in the view. onDraw paints the shape through a BitmapShader under that matrix, so the
 * shape crops the image. drawBorder recomputes the same target in view coordinates and fills the
 * band between an outer and an inset path. A tick timer advances the angle while rotating and
 * pauses and resumes with window attachment.
 */
package com.prilevex.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.prilevex.R;
import com.prilevex.TimeSpan;
import com.prilevex.timer.TickTimer;

public class ImageFrame extends View implements ImageSourceListener {
	private Paint borderPaint;

	private Bitmap bitmap;
	private ImageSource source;
	
	private Shape shape;
	
	/**
	 * sourceRect is in bitmap pixels and targetRect in view pixels; setMatrix rewrites both on
	 * every draw.
	 */
	private RectF sourceRect;
	private RectF targetRect;
	private Matrix matrix;
	
	private int cornerRadiusX;
	private int cornerRadiusY;
	/**
	 * Carries the current bitmap's shader; shapes are drawn with this paint instead of drawBitmap.
	 */
	private Paint roundedBitmapPaint;
	private int borderColor;
	private float borderWidth;
	
	/**
	 * In degrees; it keeps growing without wrapping while rotating.
	 */
	private float angle;
	private boolean isRotating;
	private TickTimer timer;
	
	public enum Shape {
		Rectangle,
		Oval,
		Circle
	}
	
	public ImageFrame(Context context) {
		super(context);
		initialize();
	}
	
	public ImageFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		applyAttributes(attrs);
	}

	private void initialize() {
		shape = Shape.Rectangle;
		
		sourceRect = new RectF();
		targetRect = new RectF();
		
		roundedBitmapPaint = new Paint();
		roundedBitmapPaint.setAntiAlias(true);
		
		matrix = new Matrix();
		
		source = new ImageSource();
		source.setListener(this);
	}
	
	public ImageSource getSource() {
		return source;
	}
	
	public void setShape(Shape value) {
		shape = value;
		invalidate();
	}
	
	public void setCornerRadius(int valueX, int valueY) {
		cornerRadiusX = valueX;
		cornerRadiusY = valueY;
		invalidate();
	}
	
	public void setBorderColor(int value) {
		borderColor = value;
		updateBorderPaint();
		invalidate();
	}
	
	public void setBorderWidth(float value) {
		borderWidth = value;
		updateBorderPaint();
		invalidate();
	}
	
	private void applyAttributes(AttributeSet attrs) {
		// Reuses ImageBox's styleable and its resourceID attribute.
		TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.ImageBox);
		int resourceID = a.getResourceId(R.styleable.ImageBox_resourceID, 0);
		if (resourceID > 0) {
			source.setImageResourceID(resourceID);
		}
		a.recycle();		
	}
	
	private void updateBorderPaint() {
		if (borderPaint == null) {
			borderPaint = new Paint();
			// FILL together with the even-odd path in drawBorder paints only the ring between the
			// two contours.
			borderPaint.setStyle(Paint.Style.FILL);
			borderPaint.setStrokeJoin(Paint.Join.ROUND);
			borderPaint.setAntiAlias(true);
		}
		
		borderPaint.setColor(borderColor);
	}
	
	private void setBitmap(Bitmap value) {
		bitmap = value;
		// A null bitmap keeps the old shader, but onDraw returns before using it.
		if (bitmap != null) {
			updateRoundedBitmapPaint();
		}
		invalidate();
	}
	
	private void updateRoundedBitmapPaint() {
		// CLAMP repeats edge pixels if the drawn shape reaches beyond the bitmap.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP); 
		roundedBitmapPaint.setShader(shader);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		
        if (isRotating) {
        	// Rotates about the view centre before the matrix is applied, so image and border turn
        	// together.
        	canvas.rotate(angle, this.getWidth() / 2, this.getHeight() / 2);
        }
        
		// A transparent-black colour (0) or a non-positive width disables the border.
		boolean isBorderEffective = borderColor != 0 && borderWidth > 0;
		setMatrix();
		
		// The canvas is saved only when a border follows, so that restore returns to view
		// coordinates for drawBorder.
		if (isBorderEffective) {
			canvas.save();
		}
		canvas.concat(matrix);
		
		if (shape == Shape.Rectangle) {
			if (cornerRadiusX == 0 && cornerRadiusY == 0) {
				canvas.drawRect(sourceRect, roundedBitmapPaint);
			}
			else {
				// Radii are given in view pixels and are divided by the scale into bitmap pixels:
				// a 20 px radius with 1000 px drawn at 500 px becomes 40, which the matrix shrinks
				// back to 20.
				canvas.drawRoundRect(sourceRect, cornerRadiusX / (targetRect.width() / sourceRect.width()), cornerRadiusY / (targetRect.height() / sourceRect.height()), roundedBitmapPaint);				
			}
		}
		else {
			// Oval and Circle share this call; for Circle, sourceRect is square, so the result is
			// round.
			canvas.drawOval(sourceRect, roundedBitmapPaint);
		}
		
		if (isBorderEffective) {
			canvas.restore();
			drawBorder(canvas);
		}
	}
	
	private void drawBorder(Canvas canvas) {
		int width, height;
		
		if (shape == Shape.Circle) {
			// The Circle border is a centred square whose side is the view's smaller dimension.
			width = height = Math.min(this.getWidth(), this.getHeight());
		}
		else {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			
			// A bitmap wider in ratio than the view fills the width: 400x200 (2.0) in 300x300
			// (1.0) gives 300x150, with top 75.
			if ((float)bitmapWidth / (float)bitmapHeight >= (float)this.getWidth() / (float)this.getHeight()) {
				width = this.getWidth();
				height = (int)((float)width * (float)bitmapHeight / (float)bitmapWidth);
			}
			else {
				height = this.getHeight();
				width = (int)((float)height * (float)bitmapWidth / (float)bitmapHeight);
			}
		}
		
		int left = (this.getWidth() - width) / 2;
		int top = (this.getHeight() - height) / 2;
		
		Path path = new Path();
		// With even-odd filling, the inset contour becomes a hole, so the ring lies inside the
		// target edge and is borderWidth thick.
		path.setFillType(Path.FillType.EVEN_ODD);
		
		if (shape == Shape.Rectangle && cornerRadiusX == 0 && cornerRadiusY == 0) {
			RectF outerRect = new RectF(left, top, left + width, top + height);
			path.addRect(outerRect, Path.Direction.CW);
			RectF innerRect = new RectF(outerRect.left + borderWidth, outerRect.top + borderWidth, outerRect.right - borderWidth, outerRect.bottom - borderWidth);
			path.addRect(innerRect, Path.Direction.CCW);
		}
		else if (shape == Shape.Rectangle) {
			RectF outerRect = new RectF(left, top, left + width, top + height);			
			// The inner rounded rectangle reuses the outer radii.
			path.addRoundRect(outerRect, cornerRadiusX, cornerRadiusY, Path.Direction.CW);
			RectF innerRect = new RectF(outerRect.left + borderWidth, outerRect.top + borderWidth, outerRect.right - borderWidth, outerRect.bottom - borderWidth);
			path.addRoundRect(innerRect, cornerRadiusX, cornerRadiusY, Path.Direction.CCW);
		}
		else {
			RectF outerRect = new RectF(left, top, left + width, top + height);
			path.addOval(outerRect, Path.Direction.CW);
			
			RectF innerRect = new RectF(outerRect.left + borderWidth, outerRect.top + borderWidth, outerRect.right - borderWidth, outerRect.bottom - borderWidth);
			path.addOval(innerRect, Path.Direction.CCW);
		}
		
		canvas.drawPath(path, borderPaint);
	}
	
	private void setMatrix() {
		// 计算图像在显示的矩形的 fitCenter 形式的大小。
		int sourceWidth, sourceHeight;
		int targetWidth, targetHeight;
		
		if (shape == Shape.Circle) {
			// Circle crops a centred square from the bitmap: 400x300 uses 300x300 starting at x
			// 50.
			sourceWidth = sourceHeight = Math.min(bitmap.getWidth(), bitmap.getHeight());			
			targetWidth = targetHeight = Math.min(this.getWidth(), this.getHeight());
		}
		else {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			
			sourceWidth = bitmapWidth;
			sourceHeight = bitmapHeight;
			
			// This must match drawBorder's calculation, or the border will not line up with the
			// image.
			if ((float)bitmapWidth / (float)bitmapHeight >= (float)this.getWidth() / (float)this.getHeight()) {
				targetWidth = this.getWidth();
				targetHeight = (int)((float)this.getWidth() * (float)bitmapHeight / (float)bitmapWidth);
			}
			else {
				targetHeight = this.getHeight();
				targetWidth = (int)((float)this.getHeight() * (float)bitmapWidth / (float)bitmapHeight);
			}
		}

		// 计算源矩形和目标矩形。
		sourceRect.left = (bitmap.getWidth() - sourceWidth) / 2;
		sourceRect.top = (bitmap.getHeight() - sourceHeight) / 2;
		sourceRect.right = sourceRect.left + sourceWidth;
		sourceRect.bottom = sourceRect.top + sourceHeight;
		
		// The target is centred: a 300x150 target in a 300x300 view starts at top 75.
		targetRect.left = (this.getWidth() - targetWidth) / 2;
		targetRect.top = (this.getHeight() - targetHeight) / 2;
		targetRect.right = targetRect.left + targetWidth;
		targetRect.bottom = targetRect.top + targetHeight;
		
		// 设置 matrix
		matrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
	}
	
	/**
	 * Every 50 ms, adds 50 / (secondPerRevolution * 1000) * 360 degrees; 2 seconds per turn gives
	 * 9 degrees per tick.
	 */
	public void startRotate(final float secondPerRevolution) {
		// A repeated call while rotating keeps the first timer and speed.
		if (!isRotating) {
			isRotating = true;
			
			timer = new TickTimer(TimeSpan.fromMilliseconds(50f), new Runnable() {
				@Override
				public void run() {
					angle += (50f / (secondPerRevolution * 1000f)) * 360f;
					invalidate();
				}
			});
			timer.start();
		}
	}
	
	public void stopRotate() {
		if (isRotating) {
			// Resetting the angle makes the next draw upright.
			angle = 0f;
			invalidate();
			
			isRotating = false;
			timer.stop();
			timer = null;
		}
	}
	
	@Override
	public void acceptImage(Bitmap bitmap) {
		setBitmap(bitmap);
	}
	
	@Override
    protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		source.onOwnerAttachedToWindow();
		// The timer survives detach and is restarted here only if rotation was never stopped.
		if (isRotating && timer != null) {
			timer.start();
		}
    }
	
	@Override
    protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (isRotating && timer != null) {
			timer.stop();
		}
		source.onOwnerDetachedFromWindow();		
    }
}
