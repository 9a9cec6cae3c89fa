/*
 * Wraps whatever player it is given in a delegate that forwards every call except seeking. seekTo
 * does nothing and both seek checks report false. The platform bar can still start, pause and show
 * progress, but it cannot move the position.
 */
package com.zalnolix.controller;

import android.content.Context;

/**
 * 不能拖动进度的播放控制条：任务视频要看完，进度条和快进快退都不可用，只能暂停和继续。
 */
public class MediaController extends android.widget.MediaController {

    public MediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    @Override
    public void setMediaPlayer(final MediaPlayerControl player) {
        // The platform bar only ever sees this wrapper, so the seek rules hold for any player
        // passed in. The player must not be null, since every other call goes straight to it.
        super.setMediaPlayer(new MediaPlayerControl() {
            @Override
            public void start() {
                player.start();
            }

            @Override
            public void pause() {
                player.pause();
            }

            @Override
            public int getDuration() {
                return player.getDuration();
            }

            @Override
            public int getCurrentPosition() {
                return player.getCurrentPosition();
            }

            @Override
            public void seekTo(int pos) {
                // 不允许跳转
            }

            @Override
            public boolean isPlaying() {
                return player.isPlaying();
            }

            @Override
            public int getBufferPercentage() {
                return player.getBufferPercentage();
            }

            @Override
            public boolean canPause() {
                return player.canPause();
            }

            @Override
            public boolean canSeekBackward() {
                // Returning false for both directions lets the platform bar disable its rewind and
                // fast-forward buttons.
                return false;
            }

            @Override
            public boolean canSeekForward() {
                return false;
            }

            @Override
            public int getAudioSessionId() {
                return player.getAudioSessionId();
            }
        });
    }
}
