/*
 * Routes audio playback, recording, photo and file picking through one shared instance that holds
 * replaceable Player, Camera, Album, FileBrowser, Recorder and RecordDialog implementations,
 * defaulting to the built-in ones. Playback tracks the current path, and a play request made
 * during playback is parked and started from the stop callback. Recording joins the recorder's
 * stop callback and the dialog's close callback to hand the caller's FileCallback its result. Both
 * flows poll every 90 ms through TickTimer and report through AppEventDispatcher.
 */
package com.prilevex.device;

import android.view.View;

import com.prilevex.AppContext;
import com.prilevex.AppEventDispatcher;
import com.prilevex.R;
import com.prilevex.TimeSpan;
import com.prilevex.impl.DefaultAlbum;
import com.prilevex.impl.DefaultCamera;
import com.prilevex.impl.DefaultFileBrowser;
import com.prilevex.impl.DefaultPlayer;
import com.prilevex.impl.DefaultRecordDialog;
import com.prilevex.impl.DefaultRecorder;
import com.prilevex.impl.DefaultVolumnMeter;
import com.prilevex.timer.TickTimer;
import com.prilevex.tools.StringHelper;
import com.prilevex.tools.ViewExtensions;

import java.io.File;
import java.util.Date;

public class DeviceShell {
	private static DeviceShell instance;

	private Player player;
	private Camera camera;
	private Album album;
	private FileBrowser fileBrowser;
	private Recorder recorder;
	private RecordDialog recordDialog;
	/**
	 * Class instantiated for each recording's volume meter view; polling casts that view to
	 * ISetVolumn.
	 */
	private Class<?> volumnMeterClass;

	private FileCallback recordCallback;
	
	private String playingFilePath;
	private String scheduledPlayingFilePath;

	private TickTimer playPollTimer;
	private TickTimer recordPollTimer;

	public static DeviceShell getInstance() {
		if (instance == null)
			instance = new DeviceShell();
		return instance;
	}

	private DeviceShell() {
		this.player = new DefaultPlayer();
		this.camera = new DefaultCamera();
		this.album = new DefaultAlbum();
		this.fileBrowser = new DefaultFileBrowser();
		this.recorder = new DefaultRecorder();
		this.recordDialog = new DefaultRecordDialog();
		this.volumnMeterClass = DefaultVolumnMeter.class;
	}
	
	public void setPlayer(Player player) {
		this.player = player;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public void setAlbum(Album album) {
		this.album = album;
	}

	public void setFileBeowser(FileBrowser fileBrowser) {
		this.fileBrowser = fileBrowser;
	}
	
	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}
	
	public void setRecordDialog(RecordDialog recordDialog) {
		this.recordDialog = recordDialog;
	}
	
	public void setVolumnMeterClass(Class<?> volumnMeterClass) {
		this.volumnMeterClass = volumnMeterClass;
	}
	
	public String getPlayingFilePath() {
		return playingFilePath;
	}
	
	public void play(String filePath) {
		// While a file is playing, the new path is only queued and the player is stopped; the stop
		// callback then calls play again with it. Queuing null or an empty path this way just
		// stops playback, because the replay returns at the empty check.
		if(playingFilePath != null) {
			scheduledPlayingFilePath = filePath;
			player.stop();
			return;
		}
		if(StringHelper.isNullOrEmpty(filePath))
			return;
		playingFilePath = filePath;
		player.play(filePath, new Runnable() {
			@Override
			public void run() {
				// Runs once per play, when the player reports that it has stopped. A file that
				// fails to open stops before the poll timer exists.
				if (playPollTimer != null) {
					playPollTimer.stop();
					playPollTimer = null;
				}
				AppEventDispatcher.dispatchAppStopPlayingAudio(playingFilePath);
				playingFilePath = null;
				if(scheduledPlayingFilePath != null) {
					String next = scheduledPlayingFilePath;
					scheduledPlayingFilePath = null;
					play(next);
				}
			}
		});
		// The stop callback may already have run inside player.play and cleared playingFilePath;
		// in that case no timer is started and no start event is sent.
		if (playingFilePath == null)
			return;
		final long startPlayTime = new Date().getTime();
		final TimeSpan duration = player.getDuration();
		playPollTimer = new TickTimer(TimeSpan.fromMilliseconds(90), new Runnable() {
			@Override
			public void run() {
				onPlayPoll(startPlayTime, duration);
			}
		});
		playPollTimer.start();
		AppEventDispatcher.dispatchAppStartPlayingAudio(filePath);
	}

	public void stopPlaying() {
		player.stop();
	}

	private void onPlayPoll(long startPlayTime, TimeSpan duration) {
		int time = (int)((new Date().getTime()) - startPlayTime);
		AppEventDispatcher.dispatchAppPlayAudio(playingFilePath, time, duration);
	}

	public void takePhoto() {
		if (!camera.isAvailable())
			AppEventDispatcher.dispatchError(R.string.cameraUnavailable);
		else
			camera.open();
	}

	public void pickPhoto() {
		album.open();
	}

	public void pickFile() {
		fileBrowser.open();
	}

	/**
	 * The callback is stored before any check so an unavailable recorder can still report a null
	 * result to it. A file that is playing is stopped first.
	 */
	public void record(final TimeSpan duration, FileCallback callback) {
		recordCallback = callback;
		if(playingFilePath != null)
			player.stop();
		if (recorder.isRecording()) {
			AppEventDispatcher.dispatchWarning(R.string.recordingAlreadyStarted);
			return;
		}
		final String filePath = AppContext.getStorageResolver().getPickedFilePath("mp4");
        recorder.setFilePath(filePath);
        recorder.init();
		if (!recorder.isAvailable()) {
			invokeRecordCallback(filePath, false);
			AppEventDispatcher.dispatchError(R.string.recorderUnavailable);
			return;
		}
		View volumnMeterView = ViewExtensions.createView(volumnMeterClass, AppContext.getContext());
		if(volumnMeterView != null)
			recordDialog.setVolumnMeterView(volumnMeterView);
		final long startRecordTime = new Date().getTime();
		recordPollTimer = new TickTimer(TimeSpan.fromMilliseconds(90), new Runnable() {
			@Override
			public void run() {
				onRecordPoll(startRecordTime, duration.getMilliseconds());
			}
		});
		// Closing the dialog stops polling. If the recorder is still running, it is stopped and
		// its own stop callback finishes the recording. If recording has already ended, completion
		// happens here.
		recordDialog.show(new Runnable() {
			@Override
			public void run() {
				if (recordPollTimer != null) {
					recordPollTimer.stop();
					recordPollTimer = null;
				}
				recordDialog.setVolumnMeterView(null);
				if (recorder.isRecording())
					recorder.stop();
				else
					onRecordComplete(filePath, startRecordTime);
			}
		});
		recordDialog.setTimeInMilliseconds(0);
		// While the dialog is still open, this callback does nothing and leaves completion to the
		// dialog's close callback.
		recorder.start(duration, new Runnable() {
			@Override
			public void run() {
				if(!recordDialog.isOpen())
					onRecordComplete(filePath, startRecordTime);
			}
		});
		recordPollTimer.start();
	}
	
	/**
	 * Runs every 90 ms to show elapsed time and volume. Once time reaches the limit, for example
	 * 10000 ms for a ten-second duration, it marks the dialog expired, stops the recorder and ends
	 * polling; the isRecording check keeps it from stopping twice.
	 */
	private void onRecordPoll(long startRecordTime, long durationMillis) {
		int time = (int)((new Date().getTime()) - startRecordTime);
		recordDialog.setTimeInMilliseconds(time);
		if(recordDialog.getVolumnMeterView() != null)
			((ISetVolumn)recordDialog.getVolumnMeterView()).setVolumnPercent(recorder.getVolumnPercent());
		if (time >= durationMillis && recorder.isRecording()) {
			recordDialog.setTimeExpired();
			recorder.stop();
			if (recordPollTimer != null) {
				recordPollTimer.stop();
				recordPollTimer = null;
			}
		}
	}

	private void onRecordComplete(String filePath, long startRecordTime) {
		int duration = (int)(new Date().getTime() - startRecordTime);
		// A run shorter than 1 ms counts as too short, and a dialog whose keepRecording is false
		// counts as cancelled; in both cases the file is deleted and the caller gets null.
		if (duration < 1) {
			invokeRecordCallback(filePath, false);
			AppEventDispatcher.dispatchWarning(R.string.recordingTooShort);
		} else if (!recordDialog.keepRecording()) {
			invokeRecordCallback(filePath, false);
			AppEventDispatcher.dispatchInfo(R.string.recordingCancelled);
		}
		else
			invokeRecordCallback(filePath, true);
	}

	/**
	 * On failure the file is deleted. The callback receives the path only on success and is
	 * cleared after it runs, so each stored callback is called at most once.
	 */
	private void invokeRecordCallback(String filePath, boolean isSuccess) {
		if (!isSuccess && filePath != null) {
			File file = new File(filePath);
			file.delete();
		}
		if (recordCallback != null) {
			recordCallback.run(isSuccess ? filePath : null);
			recordCallback = null;
		}
	}
}
