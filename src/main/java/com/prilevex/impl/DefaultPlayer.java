/*
 * Plays an audio file through Android's MediaPlayer. playFile creates a new player, sets the data
 * source, wires the listeners and prepares it. The prepared listener starts playback. onStop
 * releases the player and notifies the base Player, and it runs after natural completion, after
 * stopPlaying, and after any setup failure. The player field holds the live instance between
 * playFile and onStop.
 */
package com.prilevex.impl;

import android.media.MediaPlayer;

import com.prilevex.TimeSpan;
import com.prilevex.device.Player;

/**
 * 提供使用系统默认播放器播放音乐的功能的组件。
 */
public class DefaultPlayer extends Player {

    private MediaPlayer player;

    /**
     * 播放指定的文件
     *
     * @param path 文件路径
     */
    @Override
    protected void playFile(String path) {
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            e.printStackTrace();
            onStop();
            return;
        }
        // The end of natural playback goes through the same release-and-notify path as an explicit
        // stop.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onStop();
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });
        try {
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            onStop();
        }
    }

    /**
     * 播放停止之后需要做的一些事情。
     */
    private void onStop() {
        player.release();
        // The field is cleared so that a released player is not touched again, and every playFile
        // call builds a fresh one.
        player = null;
        notifyStoppingComplete();
    }

    /**
     * 停止播放
     */
    @Override
    protected void stopPlaying() {
        player.stop();
        onStop();
    }

    @Override
    public TimeSpan getDuration() {
        return TimeSpan.fromMilliseconds(this.player.getDuration());
    }
}
