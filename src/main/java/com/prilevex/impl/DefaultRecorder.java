/*
 * Records mono AAC audio in an MPEG-4 container to the path returned by getFilePath, using
 * Android's MediaRecorder. init configures and prepares the recorder and records whether that
 * worked. startRecording and stopRecording then drive the same instance. Stopping releases the
 * recorder and notifies the base Recorder, so init must run again before the next recording.
 */
package com.prilevex.impl;

import android.media.MediaRecorder;

import com.prilevex.TimeSpan;
import com.prilevex.device.Recorder;

/**
 * 提供使用默认录音机录音的功能的组件。
 */
public class DefaultRecorder extends Recorder {

    private MediaRecorder recorder;
    private boolean isAvailable;

    /**
     * 初始化。
     */
    @Override
    public void init() {
        this.isAvailable = true;
        this.recorder = new MediaRecorder();
        // MediaRecorder needs the audio source, then the output format, then the encoder, all set
        // in this order before prepare is called.
        this.recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        this.recorder.setAudioChannels(1);
        this.recorder.setOutputFile(getFilePath());

        try {
            this.recorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            this.isAvailable = false;
            this.recorder.release();
            this.recorder = null;
        }
    }

    /**
     * 系统默认录音程序是否可用。当系统录制系统遭到破坏后，某些运行在定制操作系统上的Android设备录音程序可能不可用。
     *
     * @return true，如果组件可用。
     */
    @Override
    public boolean isAvailable() {
        return this.isAvailable;
    }

    /**
     * 获取当前的音量大小，一般用于录音时给出音量大小提示。
     *
     * @return 相对最大值的百分比。
     */
    @Override
    public float getVolumnPercent() {
        // getMaxAmplitude returns the peak since the previous call, at most 32767, so a peak of
        // 16384 gives 0.5. The result is a fraction, not a 0 to 100 value.
        return this.recorder.getMaxAmplitude() / 32768f;
    }

    /**
     * 开始录音
     */
    @Override
    protected void startRecording(TimeSpan ts) {
        this.recorder.start();
    }

    /**
     * 停止录音
     */
    @Override
    protected void stopRecording() {
        this.recorder.stop();
        this.recorder.reset();
        this.recorder.release();
        this.recorder = null;
        notifyStoppingComplete();
    }
}
