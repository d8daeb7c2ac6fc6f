/*
 * Connects SpeechManager to a floating music menu and its play button. Control calls pass straight
 * through, and the listener installed in init turns speech events into the public isStarted and
 * isPaused flags, the play button's image and the menu's progress value.
 */
package com.quadebex.mtym.common.utils;

import android.app.Activity;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;

import com.cpacm.FloatingMusicMenu;
import com.iflytek.cloud.SpeechError;
import com.quadebex.mtym.R;

public class SpeechViewHelper {
    private SpeechManager mSpeechManager;
    public boolean isStarted;
    public boolean isPaused;
    private FloatingMusicMenu mFabContainer;
    private FloatingActionButton mFabPlay;
    private Activity mContext;

    public SpeechViewHelper(Activity context, FloatingMusicMenu fabContainer, FloatingActionButton fabPlay) {
        mContext = context;
        Log.i("speech", "Helper 初始化朗读库");
        mSpeechManager = new SpeechManager(mContext);
        mFabContainer = fabContainer;
        this.mFabPlay = fabPlay;

        init();
    }

    public void init() {
        // Registered from the constructor, so the listener exists before any start, pause or
        // resume reaches SpeechManager.
        mSpeechManager.setSimpleSynListener(new SpeechManager.SimpleSynListener() {
            @Override
            public void onSpeakBegin() {
                Log.i("speech", "Helper onSpeakBegin");
                // 这里需要修改一个状态值,代表语音的状态
                isStarted = true;
                isPaused = false;
                mFabContainer.setProgress(0f);
                mFabPlay.setImageResource(R.drawable.speech_play);
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

            }

            @Override
            public void onSpeakPaused() {
                Log.i("speech", "Helper onSpeakPaused");
                // Triggered by SpeechManager.pause itself rather than by the engine.
                isPaused = true;
                mFabPlay.setImageResource(R.drawable.speech_pause);
            }

            @Override
            public void onSpeakResumed() {
                Log.i("speech", "Helper onSpeakResume");
                isPaused = false;
                mFabPlay.setImageResource(R.drawable.speech_play);
            }


            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
                // percent comes from the engine for the text being spoken, so with long content
                // the progress covers one section, not the whole content.
                mFabContainer.setProgress(percent);
            }

            @Override
            public void onCompleted(SpeechError speechError) {
                Log.i("speech", "Helper onCompleted");
                // 这里需要修改一个状态值,代表语音的状态
                isStarted = false;
                mFabContainer.setProgress(0f);
            }

        });
    }

    public void setContent(String content) {
        mSpeechManager.setSpeechContent(content);
    }

    public void start() {
        Log.i("speech", "Helper start");
        mSpeechManager.start();
    }

    public void pause() {
        Log.i("speech", "Helper pause");
        mSpeechManager.pause();
    }

    public void resume() {
        Log.i("speech", "Helper resume");
        mSpeechManager.resume();
    }

    public void stop() {
        Log.i("speech", "Helper stop");
        mSpeechManager.stop();
    }

    public void destroy() {
        Log.i("speech", "Helper destroy");
        mSpeechManager.destroy();
    }
}
