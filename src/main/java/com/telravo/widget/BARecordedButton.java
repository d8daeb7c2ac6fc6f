/*
 * Turns touches into a click or a long press and draws the record button. A press schedules the
 * long-press runnable after the system timeout; when it runs, recording starts and onLongClick
 * fires. A release or cancel while recording, or progress reaching max, calls finish, which fires
 * onLift then onOver unless closeButton ran since the press. A release before the timeout is a
 * click.
 */
package com.telravo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The shutter button of the video screen: hold it to record, a ring fills with the progress; the
 * recording ends when it is let go or the ring is full.
 */
public class BARecordedButton extends View {

	public interface OnGestureListener {
		void onLongClick();

		void onClick();

		void onLift();

		void onOver();
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGestureListener listener;
	private float max = 100;
	private float progress;
	private boolean recording;
	/**
	 * Set by closeButton and cleared by each new press; while it is true, finish reports nothing.
	 */
	private boolean closed;
	/**
	 * Stays true after a long press, so its release is not also taken as a click, even after a
	 * full ring has ended the recording.
	 */
	private boolean longPressed;

	private final Runnable longPress = () -> {
		recording = true;
		longPressed = true;
		if (listener != null) {
			listener.onLongClick();
		}
		invalidate();
	};

	public BARecordedButton(Context context) {
		super(context);
	}

	public BARecordedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	public void setMax(int max) {
		this.max = max;
	}

	/**
	 * A full ring ends the recording as a release would.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
		// finish clears recording, so later progress values past max do not end the recording
		// twice.
		if (recording && progress >= max) {
			finish();
		}
	}

	/**
	 * Back to the idle state after a recording.
	 */
	public void closeButton() {
		closed = true;
		recording = false;
		progress = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				closed = false;
				longPressed = false;
				handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(longPress);
				if (recording) {
					finish();
				} else if (!longPressed && event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
					listener.onClick();
				}
				return true;
			default:
				return true;
		}
	}

	private void finish() {
		recording = false;
		if (listener != null && !closed) {
			listener.onLift();
			listener.onOver();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.WHITE);
		// The white center shrinks from 0.7 to 0.5 of the radius while recording.
		canvas.drawCircle(cx, cy, radius * (recording ? 0.5f : 0.7f), paint);
		if (progress > 0) {
			float stroke = radius * 0.12f;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke);
			paint.setColor(Color.rgb(0x1a, 0xad, 0x19));
			// The ring's box is inset by half the stroke width, so the whole stroke stays inside
			// the view.
			ring.set(cx - radius + stroke / 2, cy - radius + stroke / 2, cx + radius - stroke / 2, cy + radius - stroke / 2);
			// Starts at the top (−90°) and sweeps clockwise: progress 25 of max 100 draws 90°, and
			// the sweep is capped at a full circle.
			canvas.drawArc(ring, -90, 360 * Math.min(1f, progress / max), false, paint);
		}
	}
}
