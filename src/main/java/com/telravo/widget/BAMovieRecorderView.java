/*
 * Shows a camera preview on a SurfaceView and records video with MediaRecorder. Surface creation
 * opens the camera; surface destruction stops any recording and releases the camera. startRecorder
 * hands the camera to the recorder and starts a main-thread tick that counts time up to the limit,
 * then stops and notifies the finish listener. stop halts the tick, ends the recorder and locks
 * the camera back. Camera or recorder failures go to the no-permission listener.
 */
package com.telravo.widget;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.telravo.util.BAStaticPath;

import java.io.File;

/**
 * The camera preview of the video screen, which records a short video (at most 15 s) into the IM
 * video folder.
 */
public class BAMovieRecorderView extends FrameLayout implements SurfaceHolder.Callback {

	public interface OnRecordFinishListener {
		void onRecordFinish();
	}

	public interface OnNoPermissionClickListener {
		void onNoPermissionClick();
	}

	/** In steps of 10 ms. */
	private static final int MAX_TIME = 1500;
	/**
	 * Each tick adds TICK_MS / 10 = 10 units to timeCount, so MAX_TIME is reached after 150 ticks,
	 * or 15 s.
	 */
	private static final int TICK_MS = 100;

	private final SurfaceView surfaceView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Camera camera;
	private MediaRecorder recorder;
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	private File recordFile;
	private int timeCount;
	private OnRecordFinishListener finishListener;
	private OnNoPermissionClickListener noPermissionListener;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			timeCount += TICK_MS / 10;
			if (timeCount >= MAX_TIME) {
				// The recorder is already stopped and released when the finish listener runs.
				stop();
				if (finishListener != null) {
					finishListener.onRecordFinish();
				}
			} else {
				handler.postDelayed(this, TICK_MS);
			}
		}
	};

	public BAMovieRecorderView(Context context) {
		this(context, null);
	}

	public BAMovieRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceView = new SurfaceView(context);
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		surfaceView.getHolder().addCallback(this);
	}

	public void setNoPermissionClickListener(OnNoPermissionClickListener listener) {
		this.noPermissionListener = listener;
	}

	/**
	 * Recorded time in steps of 10 ms.
	 */
	public int getTimeCount() {
		return timeCount;
	}

	public File getmRecordFile() {
		return recordFile;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Recording is stopped first because the recorder still holds the camera; stop also
		// relocks the camera before it is released.
		stop();
		releaseCamera();
	}

	private void openCamera() {
		try {
			camera = Camera.open(cameraId);
			// Rotates the preview by 90 degrees.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceView.getHolder());
			camera.startPreview();
		} catch (Exception e) {
			// Any exception while opening leaves camera null and is reported through the
			// no-permission listener.
			releaseCamera();
			if (noPermissionListener != null) {
				noPermissionListener.onNoPermissionClick();
			}
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void switchCamera() {
		cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
				? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		releaseCamera();
		openCamera();
	}

	/**
	 * Starts a new recording; null listener: just restart the preview for another try.
	 */
	public void startRecorder(OnRecordFinishListener listener) {
		finishListener = listener;
		timeCount = 0;
		// With a null listener only the preview is started or restarted. A real recording also
		// needs an open camera, so a failed open also returns here.
		if (camera == null) {
			openCamera();
		} else if (listener == null) {
			camera.startPreview();
		}
		if (listener == null || camera == null) {
			return;
		}
		try {
			File folder = new File(BAStaticPath.RECORDER_VIDEO_FOLDER);
			folder.mkdirs();
			recordFile = new File(folder, "VID_" + System.currentTimeMillis() + ".mp4");
			// The camera must be unlocked before MediaRecorder can use it. The calls then follow
			// MediaRecorder's required order: sources, then profile, output and preview, then
			// prepare and start.
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));
			// The hint tags the file's rotation: 270 degrees for the front camera, 90 for the
			// back.
			recorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
			recorder.setOutputFile(recordFile.getPath());
			recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			recorder.prepare();
			recorder.start();
			handler.postDelayed(tick, TICK_MS);
		} catch (Exception e) {
			stop();
			if (noPermissionListener != null) {
				noPermissionListener.onNoPermissionClick();
			}
		}
	}

	public void stop() {
		handler.removeCallbacks(tick);
		if (recorder != null) {
			try {
				// MediaRecorder.stop throws a RuntimeException when no valid data was recorded;
				// release still runs after it.
				recorder.stop();
			} catch (RuntimeException ignored) {
				// stopped before any frame was recorded
			}
			recorder.release();
			recorder = null;
			if (camera != null) {
				// Gives the camera back to this view once the recorder is released.
				camera.lock();
			}
		}
	}
}
