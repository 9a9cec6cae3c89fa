/*
 * A SurfaceView that plays one media source through an Android MediaPlayer tied to the view's
 * surface lifecycle. Callers call init(url) and set any listeners before the surface is created.
 * surfaceCreated then builds the player, attaches the listeners and prepares it asynchronously;
 * nothing here starts playback after preparation, which is left to the prepared listener or a
 * later start() call. When the surface is destroyed the position is stored in seek and the player
 * paused, and when the surface is created again the player is re-attached and resumes from that
 * position. A setup failure reports MEDIA_ERROR_UNKNOWN to the error listener and drops the
 * player.
 */
package com.zalnolix.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

//自定义视频播放View.
public class CustomVideoView extends SurfaceView implements SurfaceHolder.Callback{
    
    // 媒体播放器
    private MediaPlayer videoPlayer = null;
    // 播放路径.
    private String url;
    // 要播放的位置.
    private int seek;
    
    // Video播放结束监听器.
    private MediaPlayer.OnCompletionListener completionListener;
    // error结束监听器.
    private MediaPlayer.OnErrorListener errorListener;
    // prepare结束监听器.
    private MediaPlayer.OnPreparedListener preparedListener;
    // 播放器的Info监听器.
    private MediaPlayer.OnInfoListener infoListener;
    
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    //初始化
    public void init(String url){
        // The player is built only from surfaceCreated, and url is read there, so init must run
        // before the surface exists.
        this.getHolder().addCallback(this);
        this.url = url;
        // setType is deprecated and has no effect on newer platform versions, where the surface
        // type is chosen automatically.
        this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    
    /**
     * Listeners are copied onto the player only here, so a setter called after the player exists
     * does not reach it until a new player is built.
     */
    private void initVideoPlayer() throws IllegalArgumentException, IllegalStateException, IOException {
        videoPlayer = new MediaPlayer();
        // reset leaves the new player in the idle state that setDataSource requires.
        videoPlayer.reset();
        videoPlayer.setDataSource(url);   //设置播放路径.
        videoPlayer.setDisplay(this.getHolder());
        // 完成监听.
        if (completionListener != null) {
            videoPlayer.setOnCompletionListener(completionListener);
        }
        // 出错监听.
        if (errorListener != null) {
            videoPlayer.setOnErrorListener(errorListener);
        }
        // 准备完成监听.
        if (preparedListener != null) {
            videoPlayer.setOnPreparedListener(preparedListener);
        }
        if (infoListener != null) {
            videoPlayer.setOnInfoListener(infoListener);
        }
        // prepareAsync returns at once; readiness arrives later through the prepared listener, and
        // preparation errors go to the error listener.
        videoPlayer.prepareAsync();
    }
    
    //设置准备完成的监听.
    public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }
    // 设置结束监听器.
    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }
    // 设置错误监听器.
    public void setErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }
    // 设置Info监听器.
    public void setInfoListener(MediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    //开始方法
    public void start(){
        // The null check makes start a no-op before the surface is created or after release; the
        // isPlaying check skips a start that is already running.
        if(videoPlayer!=null && !videoPlayer.isPlaying()){
            videoPlayer.start();
        }
    }

    /**
     * 得到MediaPlayer对象.
     */
    public MediaPlayer getMediaPlayer() {
        return videoPlayer;
    }
    /**
     * 跳转至指定时刻.
     *
     * @param seek 要跳转的指定时刻.
     */
    public void seekTo(int seek) {
        // Negative positions are ignored; the value is in milliseconds. The stored seek field is
        // not updated, so a later surface recreation resumes from the position saved at
        // destruction.
        if (videoPlayer != null && seek >= 0){
            videoPlayer.seekTo(seek);
        }
    }

    /**
     * MediaPlayer的方法.
     */
    public void pause(){
        if(videoPlayer != null){
            videoPlayer.pause();
        }
    }

    public void stop(){
        if(videoPlayer != null){
            videoPlayer.stop();
        }
    }


    // 得到当前的播放状态.
    public boolean isPlaying(){
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    // 得到视频总时长.
    public int getDuration(){
        // Returns 0 when no player exists, for example before the surface is created or after
        // release.
        return videoPlayer != null ?videoPlayer.getDuration():0;
    }
    // 得到当前播放的时刻.
    public int getCurrentPosition(){
        return videoPlayer != null ?videoPlayer.getCurrentPosition():0;
    }

    /**
     * 当Surface发生改变的时候
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * 在surface创建的时候,创建或者恢复播放
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null player means first creation, or a release or failed setup before this, so a new
        // player is built from url; otherwise the surface was recreated.
        if (videoPlayer == null) {
            try {
                initVideoPlayer();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                onInitError();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                onInitError();
            } catch (IOException e) {
                e.printStackTrace();
                onInitError();
            }
        } else {
            videoPlayer.setDisplay(holder);
            // Resumes only if a nonzero position was saved. For example, destroyed at 12000 ms
            // gives seek 12000, and recreation seeks there and starts; seek 0 leaves the player
            // paused.
            if (!videoPlayer.isPlaying() && seek != 0){
                videoPlayer.seekTo(seek);
                videoPlayer.start();
            }
        }
    }

    /**
     * 当surface被摧毁的时候
     * 记住当前的进度，并暂停播放
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (videoPlayer != null) {
            // The position is saved before pausing so surfaceCreated can resume from it.
            seek = videoPlayer.getCurrentPosition();
            videoPlayer.pause();
        }
    }
    
    // 初始化失败时通知错误监听器并释放播放器.
    private void onInitError() {
        // The listener gets the failed player with MEDIA_ERROR_UNKNOWN and extra 0 just before it
        // is released, so it must not keep using that player.
        if (errorListener != null) {
            errorListener.onError(videoPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    public void release(){
    	// Setting the field to null turns the other methods into no-ops and lets the next
    	// surfaceCreated build a fresh player.
    	if(videoPlayer!=null){
    		videoPlayer.stop();
    		videoPlayer.reset();
    		videoPlayer.release();
    		videoPlayer = null;
    	}
    }
}
