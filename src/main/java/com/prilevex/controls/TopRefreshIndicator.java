/*
 * Builds the header shown above a pull-to-refresh list from one inflated layout: an arrow image, a
 * status label, a last-update line and a progress bar. Two flags hold its state: isRotated records
 * whether the arrow has been turned to 180 degrees, and isProgressBarShown records whether the
 * spinner has replaced the arrow and time line. rotateArrow and revertBack act only when isRotated
 * actually changes, so repeated calls during a drag do nothing. showProgressBar(false) also
 * refreshes the last-update time.
 */
package com.prilevex.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilevex.R;

import java.util.Date;

public class TopRefreshIndicator extends LinearLayout {
	private ImageView imageView;
	private TextView textView;
	private TextView lastUpdateTimeTextView;
	private ProgressBar progressBar;
	private boolean isRotated;
	private boolean isProgressBarShown;

	public TopRefreshIndicator(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.top_refresh_indicator, this);

		imageView = (ImageView) findViewById(R.id.imageView);
		textView = (TextView) findViewById(R.id.textView);
		lastUpdateTimeTextView = (TextView) findViewById(R.id.lastUpdateTimeTextView);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pull_down_arrow);
		imageView.setImageBitmap(bitmap);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Starts in the idle state, which also fills the last-update line with the current time.
		showProgressBar(false);
	}

	public boolean getIsRotated() {
		return isRotated;
	}
	
	public void rotateArrow() {
		// The flag guard keeps a drag that stays past the threshold from restarting the animation
		// on every move event.
		if (!isRotated) {
			isRotated = true;
			rotateImageView(0, 180);
			textView.setText("松开刷新");
		}
	}

	public void revertBack(boolean animated) {
		if (isRotated) {
			isRotated = false;
			if (animated) {
				rotateImageView(180, 0);
			} else {
				// Without animation the arrow jumps straight to 0 degrees through the image
				// matrix.
				setImageViewAngle(0);
			}
			textView.setText("下拉刷新");
		}
	}

	public boolean getIsProgressBarShown() {
		return isProgressBarShown;
	}

	public void showProgressBar(boolean shown) {
		if (shown) {
			isProgressBarShown = true;
			imageView.setVisibility(View.GONE);
			textView.setText("更新中...");
			lastUpdateTimeTextView.setVisibility(View.GONE);

			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
		} else {
			isProgressBarShown = false;
			imageView.setVisibility(View.VISIBLE);
			textView.setText("Pull to update");
			lastUpdateTimeTextView.setText("上一次更新时间: " + getCurrentTime());
			lastUpdateTimeTextView.setVisibility(View.VISIBLE);

			progressBar.setVisibility(View.GONE);
			progressBar.setIndeterminate(false);
		}
	}

	@SuppressWarnings("deprecation")
	private static String getCurrentTime() {
		Date date = new Date();
		// Date counts years from 1900 and months from 0, so both are shifted. Only the time fields
		// are zero-padded: an hour of 9 prints as 09, while a day of 5 prints as 5.
		return String.format("%s-%s-%s %02d:%02d:%02d", date.getYear() + 1900, date.getMonth() + 1,
				date.getDate(), date.getHours(), date.getMinutes(), date.getSeconds());
	}

	private void setImageViewAngle(int angle) {
		Matrix matrix = new Matrix();
		// A matrix set on an ImageView only takes effect with ScaleType.MATRIX.
		imageView.setScaleType(ScaleType.MATRIX);// required
		// Rotates about the view's centre. Before layout, width and height are 0, so the pivot is
		// then the top-left corner.
		matrix.postRotate(angle, imageView.getWidth() / 2, imageView.getHeight() / 2);
		imageView.setImageMatrix(matrix);
	}

	private void rotateImageView(final int fromAngle, final int toAngle) {
		// The pivot is the centre of the image view, at 0.5 of its own size on both axes.
		RotateAnimation rotateAnimation = new RotateAnimation(fromAngle, toAngle, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(90);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A RotateAnimation changes only how the view is drawn. Once it ends, the final
				// angle is fixed through the image matrix; otherwise the arrow would snap back to
				// its start angle.
				setImageViewAngle(toAngle);
			}
		});
		imageView.startAnimation(rotateAnimation);
	}

	public int getImageHeight() {
		Drawable drawable = imageView.getDrawable();
		// Relies on the drawable being a BitmapDrawable, as the constructor's setImageBitmap makes
		// it. Returns the bitmap's pixel height, not the view's height.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getHeight();
	}
}
