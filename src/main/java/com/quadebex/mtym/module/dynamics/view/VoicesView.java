/*
 * Shows a dynamic's voice clips as a vertical stack of TextBars, one per DynamicVoice, each
 * labelled with its formatted duration and widened with its length. Playback goes through the
 * AudioPlayManager singleton. Tapping a bar stops its clip if it is playing; otherwise it starts
 * the clip with a spinner while loading and the animated icon once started. The isShowProgress
 * flag lives on the DynamicVoice itself, so the spinner state survives updateView rebuilding every
 * bar.
 */
package com.quadebex.mtym.module.dynamics.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.model.bean.DynamicVoice;

import java.util.List;

public class VoicesView extends LinearLayout {

    private List<DynamicVoice> voiceList;

    public VoicesView(Context context) {
        super(context);
        init();
    }

    public VoicesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoicesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void setVoiceList(List<DynamicVoice> list) {
        voiceList = list;
        updateView();
    }

    /**
     * Extra width in pixels at the widest point. While it stays 0, every bar is 70dp wide.
     */
    public static int MAX_WIDTH;

    // 更新视图
    public void updateView() {
        removeAllViews();
        // A null or empty list leaves the view with no bars.
        if (voiceList == null || voiceList.size() <= 0) {
            return;
        }
        for (int i = 0; i < voiceList.size(); i++) {
            DynamicVoice dynamicVoice = voiceList.get(i);
            TextBar voice = new TextBar(getContext());
            voice.hideDelBtn();
            // spendtime is a string parsed as a number. A non-numeric value throws
            // NumberFormatException here, and again in the width calculation.
            voice.setText(Tools.formatDuration(Long.valueOf(dynamicVoice.spendtime)));
            voice.setBackgroundResource(R.drawable.bg_text_bar_yellow);
            voice.mTextView.setTextColor(0xff333333);
            voice.mImageView.setImageResource(R.drawable.left_sound_black_anim);

            resetProgress(voice, dynamicVoice);

            // The width is 70dp plus MAX_WIDTH times sin(spendtime * 1.5 degrees). A spendtime of
            // 30 adds about 0.71 of MAX_WIDTH and 60 adds all of it. Larger values shrink again,
            // back to 70dp at 120.
            LayoutParams params = new LayoutParams(
                    (int) (70 * AppInfo.SCREEN_DENSITY + (MAX_WIDTH * Math.sin(Integer.valueOf(dynamicVoice.spendtime) * (1.5 * Math.PI / 180)))), //70dp + 。。。
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            if (i != 0) { //第一项无上边距，其余有5dp
                params.topMargin = (int) (5 * AppInfo.SCREEN_DENSITY);
            }
            voice.setLayoutParams(params);

            // After a rebuild, the bar of the clip currently playing restarts its animation, while
            // the other bars show the static icon.
            if (AudioPlayManager.getInstance().isPlaying(dynamicVoice.soundurl, dynamicVoice.id)) {
                // 正在播
                startMicAnim(voice);
            } else {
                voice.mImageView.setImageResource(R.drawable.left_sound_black_ico_p3);
            }
            voice.setCallback(new TextBar.Callback() {
                @Override
                public void onDelClick() {
                }

                @Override
                public void onTextClick() {
                    AudioPlayManager audioPlayManager = AudioPlayManager.getInstance();
                    final String soundUrl = dynamicVoice.soundurl;
                    final String dataTag = dynamicVoice.id;
                    if (audioPlayManager.isPlaying(soundUrl, dataTag)) {
                        audioPlayManager.stop();
                    } else {
                        // A clip that is already loading ignores further taps, which keeps one tap
                        // from starting a second play.
                        if (dynamicVoice.isShowProgress) {
                            return;
                        }
                        // This class only ever sets the flag to true. resetProgress in the
                        // callbacks mirrors its current value and never clears it.
                        dynamicVoice.isShowProgress = true;
                        resetProgress(voice, dynamicVoice);
                        audioPlayManager.play(dynamicVoice, soundUrl, dataTag, new AudioPlayManager.PlayCallback() {
                            @Override
                            public void onStart(String soundUrl, String dataTag1) {
                                // Each callback acts only when both the URL and the id match this
                                // bar's clip.
                                if (soundUrl.equals(dynamicVoice.soundurl) && dataTag1.equals(dataTag)) {
                                    resetProgress(voice, dynamicVoice);
                                    startMicAnim(voice);
                                }
                            }

                            @Override
                            public void onError(String soundUrl, String dataTag1) {
                                if (soundUrl.equals(dynamicVoice.soundurl) && dataTag1.equals(dataTag)) {
                                    resetProgress(voice, dynamicVoice);
                                    stopAnim(voice);
                                }
                            }

                            @Override
                            public void onStop(String soundUrl, String dataTag1) {
                                if (soundUrl.equals(dynamicVoice.soundurl) && dataTag1.equals(dataTag)) {
                                    // Stopping swaps the icon back but leaves the spinner as it
                                    // is.
                                    stopAnim(voice);
                                }
                            }

                            @Override
                            public void onPause(String soundUrl, String dataTag1) {

                            }
                        });
                    }
                }
            });
            addView(voice);
        }
    }

    private void resetProgress(TextBar voice, DynamicVoice dynamicVoice) {
        if (dynamicVoice.isShowProgress) {
            voice.showProgress();
        } else {
            voice.hideProgress();
        }
    }

    private void stopAnim(TextBar voice) {
        // Setting the static image replaces the animation drawable, which ends the animation shown
        // on this bar.
        voice.mImageView.setImageResource(R.drawable.left_sound_black_ico_p3);
    }

    private void startMicAnim(TextBar voice) {
        voice.mImageView.setImageResource(R.drawable.left_sound_black_anim);
        // The cast relies on left_sound_black_anim being a frame animation drawable.
        AnimationDrawable speakAnimationDrawable = (AnimationDrawable) voice.mImageView.getDrawable();
        speakAnimationDrawable.start();
    }

}
