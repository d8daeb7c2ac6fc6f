/*
 * A list cell that shows one voice clip as a bar whose width grows with its length, plays the clip
 * on tap and can delete it. setData binds a SoundOperation, and onClick toggles playback on one
 * MediaPlayer that is rebuilt after each release, with isRelease and preparing tracking its state.
 * The static currentYuyinListBoxCell and isplaying are shared by every box, so starting a clip in
 * one box stops the clip in another. Deleting stops playback, hides the bar and reports the remote
 * URL to the VoiceRecordListener.
 */
package com.quadebex.mtym.module.punchclock;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevex.AppContext;
import com.prilevex.tools.ViewExtensions;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.module.punchclock.listener.VoiceRecordListener;
import com.quadebex.mtym.module.punchclock.objects.SoundOperation;

import java.io.IOException;

public class VoiceLayoutBox extends FrameLayout
        implements View.OnClickListener {
    private RelativeLayout voiceLayout;
    private ImageView voiceIcon;
    private TextView voiceduration;
    private ImageView deleteIcon;
    /**
     * Null until showAnimation first runs; stopVoice checks for null, but the tap and completion
     * paths call stop on it directly.
     */
    private AnimationDrawable animation = null;
    private MediaPlayer mediaPlayer;
    /**
     * True once mediaPlayer has been released; the next tap then builds a new player before
     * touching the old one.
     */
    private boolean isRelease = false;
    /**
     * True between prepareAsync and onPrepared; while it is set, stop is skipped and only release
     * is called.
     */
    private boolean preparing = false;
    private VoiceRecordListener listener;
    private SoundOperation voice;
    /**
     * Shared by all instances: the box that last started playback, used to stop that box when
     * another one starts.
     */
    public static VoiceLayoutBox currentYuyinListBoxCell;
    private View verticalLine;
    public static boolean isplaying;
    private int screenwidth;

    public VoiceLayoutBox(Context context) {
        super(context);
        ViewExtensions.loadLayout(this, R.layout.outsidepunch_voice_view);

        init();
        // Screen width in pixels, read once here and used by setData to size the bar.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;
    }

    public void setlistener(VoiceRecordListener listener) {
        this.listener = listener;
    }

    private void init() {

        mediaPlayer = new MediaPlayer();
        // 语音条
        voiceLayout = (RelativeLayout) findViewById(R.id.RelativeLayout);
        voiceIcon = (ImageView) findViewById(R.id.voiceIcon);
        voiceduration = (TextView) findViewById(R.id.voiceduration);
        deleteIcon = (ImageView) findViewById(R.id.deleteIcon);
        verticalLine = findViewById(R.id.view_text_bar_line);

        voiceduration.setOnClickListener(this);

        // This first completion listener releases the player but leaves the static isplaying
        // unchanged; the listeners registered in onClick also clear it.
        mediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        Log.i("播放消息","停止播放2");
                        animation.stop();
                        voiceIcon.setImageResource(R.drawable.left_sound_ico_p3);
                        mediaPlayer.release();
                        Log.i("播放消息","释放mediaplayer2");
                        isRelease = true;
                    }
                });
        deleteIcon.setOnClickListener(this);
    }


    /**
     * info must be a SoundOperation, or the cast throws. The bar width is seconds * screenwidth /
     * 60 + 90 pixels, so on a 1080-pixel screen a 10-second clip gets 10 * 1080 / 60 + 90 = 270
     * pixels. This also resets the shared isplaying flag, even while another box is playing.
     */
    public void setData(Object info) {
        voice = (SoundOperation) info;
        isplaying=false;
        if(voice.isDeleted)
            voiceLayout.setVisibility(View.GONE);
        else {
            voiceLayout.setVisibility(View.VISIBLE);
            voiceduration.setText(voice.duration + "''");
            int second = Integer.valueOf(voice.duration);
            voiceduration.setWidth(second * screenwidth / 60 + 90);
            if (voice.bCanDelete) {
                verticalLine.setVisibility(View.VISIBLE);
                deleteIcon.setVisibility(View.VISIBLE);
            } else {
                verticalLine.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voiceduration:
                boolean ifPlaying;
                Log.i("播放消息",isRelease+"-------------isRelease-----");
                // A released player cannot be reused, so a fresh one is built and given a
                // completion listener before the state check below.
                if(isRelease) {
                    Log.i("播放消息","重置mediaplayer1");
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer
                            .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer arg0) {
                                    Log.i("播放消息","停止播放2");
                                    animation.stop();
                                    isplaying=false;
                                    voiceIcon.setImageResource(R.drawable.left_sound_ico_p3);
                                    mediaPlayer.release();
                                    Log.i("播放消息","释放mediaplayer2");
                                    isRelease = true;

                                }
                            });
                    isRelease=false;
                }
                try {
                    ifPlaying=mediaPlayer.isPlaying() || preparing;
                } catch (Exception e) {
                    // a released player throws here, so start over with a fresh one
                    mediaPlayer=null;
                    mediaPlayer=new MediaPlayer();
                    ifPlaying=false;
                }
                // ifPlaying covers both a running clip and one still preparing, so a second tap
                // during preparation cancels it.
                if (ifPlaying) {

                    Log.i("播放消息","停止播放1");

                    animation.stop();
                    isplaying=false;
                    voiceIcon.setImageResource(R.drawable.left_sound_ico_p3);
                    if(mediaPlayer!=null) {
                        // stop is not called on a player that is still preparing; release alone
                        // ends it.
                        if (!preparing)
                            mediaPlayer.stop();
                        mediaPlayer.release();
                        isRelease = true;
                        preparing = false;
                    }
                } else {
                    showAnimation();
                    // There are three cases: no current box, this box, or another box. In the last
                    // case the other box is stopped and the slot is cleared; it is set to this box
                    // again after the data source is set up below.
                    if (currentYuyinListBoxCell == null) {
                        currentYuyinListBoxCell = this;
                        isplaying=true;
                    } else if (currentYuyinListBoxCell == this) {
                        currentYuyinListBoxCell = this;
                        isplaying=true;
                    } else {
                        Log.i("播放消息","不是一个");
                        currentYuyinListBoxCell.stopVoice();
                        currentYuyinListBoxCell=null;
                    }
                    try {
                        // An empty localUrl means the clip is streamed: the storage resolver is
                        // given the full remote URL, and the player reads that same URL directly.
                        if (voice.localUrl.equals("")) {
                            AppContext.getStorageResolver().getDownloadedFilePath(
                                    UrlTools.urlAppend(voice.remoteUrl), null);
                            mediaPlayer.setDataSource(UrlTools.urlAppend(voice.remoteUrl));
                        } else {
                            mediaPlayer.setDataSource(voice.localUrl);
                        }
                        // prepareAsync returns at once; playback starts in onPrepared, which also
                        // clears preparing.
                        mediaPlayer.prepareAsync();
                        preparing = true;
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                preparing = false;
                                mediaPlayer.start();
                                isplaying=true;
                            }
                        });
                        mediaPlayer
                                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer arg0) {
                                        Log.i("播放消息","停止播放2");
                                        animation.stop();
                                        isplaying=false;
                                        voiceIcon.setImageResource(R.drawable.left_sound_ico_p3);
                                        mediaPlayer.release();
                                        Log.i("播放消息","释放mediaplayer2");
                                        isRelease = true;
                                    }
                                });
                        // Reached only when no exception was thrown above, so a failed setup
                        // leaves the slot as the branch above left it.
                        currentYuyinListBoxCell = this;
                    } catch (IllegalArgumentException e) {
                        animation.stop();
                        voiceIcon.setImageResource(R.drawable.left_sound_ico_p3);
                        isplaying=false;
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        animation.stop();
                        voiceIcon.setImageResource(R.drawable.left_sound_ico_p3);
                        isplaying=false;
                        e.printStackTrace();
                    } catch (IOException e) {
                        animation.stop();
                        mediaPlayer.stop();
                        e.printStackTrace();
                    }
                }
                break;
            // stopVoice runs first so the player is released before the bar disappears; setData
            // then sees isDeleted and hides the bar.
            case R.id.deleteIcon: {
                stopVoice();
                voice.isDeleted=true;
                setData(voice);
                listener.voiceDelete(voice.remoteUrl);

            }
            break;
        }
    }

    /**
     * The voice_dongtai drawable must be an AnimationDrawable or the cast throws; it is kept in
     * animation so the stop paths can halt it.
     */
    private void showAnimation() {
        Log.i("播放消息","开始播放");
        voiceIcon.setImageResource(R.drawable.voice_dongtai);
        animation = (AnimationDrawable) voiceIcon.getDrawable();
        animation.start();
    }

    /**
     * Called on this box, or by another box that is starting playback. The player is released
     * unless it already was. Exceptions are logged and swallowed.
     */
    public void stopVoice() {
        try {
            if(animation!=null)
                animation.stop();
            voiceIcon.setImageResource(R.drawable.left_sound_ico_p3);
            if (!isRelease) {
                // isPlaying is queried only once preparing is false.
                if (!preparing && mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                mediaPlayer.release();
                isRelease = true;
            }
            preparing = false;
            isplaying=false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases the player only when it is idle: not already released, not preparing and not
     * playing. A clip still playing or preparing when the view leaves the window keeps its player.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (!isRelease && !preparing && !mediaPlayer.isPlaying()) {
                mediaPlayer.release();
                isRelease = true;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
