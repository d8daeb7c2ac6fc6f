/*
 * Records microphone audio to an AAC file in an MPEG-4 container, named after the current time,
 * using one MediaRecorder at a time. Call prepare to build the recorder and pick the file, then
 * start, then stop, which releases the recorder, so prepare must run again before each new
 * recording. getAmplitude reads the level in between, and deleteOldFile removes the file last
 * chosen by prepare.
 */
package com.telravo.widget;

import android.media.MediaRecorder;
import android.text.format.DateFormat;

import com.telravo.util.BAStaticPath;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class BAAudioRecorder {
    private MediaRecorder recorder;
    private boolean isRecording = false;
    private String fileName;

    public BAAudioRecorder() {}

    public void prepare() {
        // Releases a recorder left by an earlier prepare that was never stopped.
        if (recorder != null) {
            recorder.release();
        }
        recorder = new MediaRecorder();
        // The name has one-second resolution, so two prepares within the same second pick the same
        // path.
        String date = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.getDefault())).toString();
        fileName = BAStaticPath.RECORDER_FOLDER + date + ".m4a";
        recorder.setOutputFile(fileName);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    }

    public String getFilePath() {
        return fileName;
    }

    public synchronized void start() throws Exception {
        if (!this.isRecording) {
            // MediaRecorder.prepare runs here, not in prepare(), and may throw; isRecording then
            // stays false.
            this.recorder.prepare();
            this.recorder.start();
            this.isRecording = true;
        }
    }

    /**
     * isRecording is cleared even when stop throws. The recorder is released whether or not it was
     * recording.
     */
    public synchronized void stop() {
        try {
            if (this.isRecording) {
                this.recorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.isRecording = false;
            if (this.recorder != null) {
                this.recorder.release();
                this.recorder = null;
            }
        }
    }

    public void deleteOldFile() {
        File file = new File(this.fileName);
        file.delete();
    }

    public double getAmplitude() {
        // Outside start and stop the recorder may be released or null, so 0 is returned instead of
        // querying it.
        if (!this.isRecording) {
            return 0;
        }
        return this.recorder.getMaxAmplitude();
    }
}
