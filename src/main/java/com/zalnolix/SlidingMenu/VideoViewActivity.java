/*
 * Plays a video from a URL extra and reports to the caller whether it played through. Two loops
 * share one Handler: one samples received bytes every second to show a download rate, the other
 * checks every 500 ms whether playback has stalled and shows a spinner with the rate. onPrepared
 * starts the stall loop and playback. Completion or an error stops both loops, releases the player
 * and nulls mVideoView, which the lifecycle methods check before touching it. Completion sets a
 * result and posts an event bus message with the outcome before finishing.
 */
package com.zalnolix.SlidingMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;

import org.simple.eventbus.EventBus;

public class VideoViewActivity extends Activity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	private final Handler mHandler = new Handler();
	private VideoView mVideoView;
	private ProgressBar progress;
	private String url;
	/**
	 * Playback position in ms saved by onPause and restored by onResume; 0 means nothing to
	 * restore.
	 */
	private int currentPoint;
	/**
	 * Set only by onError and never reset; it blocks the pause, resume and stall paths and makes
	 * completion report false.
	 */
	private boolean isError;
	private TextView downloadRateTextView;
	private MediaController mController;
	private MediaController mControllerTwo;
	private boolean canSpeed;
	private boolean afterView;
	/**
	 * Result code set on completion, together with the afterView extra.
	 */
	public static final int RESULT_CODE_MISSION = 999;

    private Runnable progressRunnable = new Runnable() {
        private long currentRxBytes;
        private long lastRxBytes = -1;

        @Override
        public void run() {
            currentRxBytes = getTotalRxBytes();
            if (null != downloadRateTextView){

                // The first tick has no previous sample and shows 0; later ticks show the KB
                // difference over about one second, e.g. samples 1000 then 1150 give "150kb/s".
                downloadRateTextView.setText(""+(lastRxBytes!=-1?currentRxBytes-lastRxBytes:0)+ "kb/s");
			}
			lastRxBytes = currentRxBytes;
			// Removing before re-posting keeps at most one pending copy, so repeated starts do not
			// stack loops.
			mHandler.removeCallbacks(progressRunnable);
			mHandler.postDelayed(progressRunnable,1000);
		}
	};



    private Runnable videoRunnable = new Runnable() {
		private int old_position;

		@Override
		public void run() {
			if (null != mVideoView && !isError ){
				int position = mVideoView.getCurrentPosition();
				// An unchanged position while the player reports playing means it is buffering,
				// e.g. 4200 ms on two ticks 500 ms apart shows the spinner.
				if (old_position == position && mVideoView.isPlaying()){
					showProgress();
				}else {
					hideProgress();
				}
				old_position = position;
			}else {
				hideProgress();
			}
			mHandler.removeCallbacks(videoRunnable);
			mHandler.postDelayed(videoRunnable,500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置是否常亮
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The screen stays on unless the full_wake preference is explicitly false.
		if (sharedPreferences.getBoolean("full_wake",true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setContentView(R.layout.activity_video_view);
		progress = (ProgressBar) findViewById(R.id.video_loading);
		downloadRateTextView = (TextView) findViewById(R.id.download_rate_textview);

		mVideoView = (VideoView) findViewById(R.id.video_view);
		if(getIntent() != null ){
			url = getIntent().getStringExtra("url");
			canSpeed = getIntent().getBooleanExtra("can_speed",false);
		}
		// finish() does not end onCreate, so the else branch is what keeps the player from being
		// set up with an empty URL.
		if(TextUtils.isEmpty(url)){
			ToastUtils.showShortToast(this,"未获取到视频播放地址");
			finish();
		}else {
			if(canSpeed){

				mControllerTwo = new MediaController(this,false);
				mVideoView.setMediaController(mControllerTwo);
			}else {

				// This class is assignable to the android.widget.MediaController field, so it
				// extends that class.
				mController = new com.zalnolix.controller.MediaController(this,false);
				mVideoView.setMediaController(mController);
			}
			mVideoView.setVideoPath(url);
			mVideoView.requestFocus();
			mVideoView.setOnErrorListener(this);
			mVideoView.setOnPreparedListener(this);
			mVideoView.setOnCompletionListener(this);
			// The rate loop starts before preparation; the stall loop waits for onPrepared.
			mHandler.postDelayed(progressRunnable, 200);
		}
	}


	/**
	 * 获取下载的网速
	 */
	private long getTotalRxBytes() {
		// Returns 0 when per-UID stats are unsupported; otherwise it returns the device-wide
		// received total divided by 1024, in KB.
		return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
	}


	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts stall checks only once the player can report positions.
		mHandler.postDelayed(videoRunnable, 0);
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if (null != mHandler){
			mHandler.removeCallbacks(videoRunnable);
			mHandler.removeCallbacks(progressRunnable);
		}
		if (null != mVideoView){
			mVideoView.stopPlayback();
			mVideoView = null;
		}

		// Reaching completion counts as viewed unless an error was flagged earlier.
		if(!isError){
			afterView = true;
		}else {
			afterView = false;
		}
		// Reuses the launching intent as the result data, adding the boolean extra.
		Intent intent = getIntent().putExtra("afterView",afterView);
		setResult(RESULT_CODE_MISSION,intent);
		// Subscribers to this tag receive the same boolean as the result extra.
		EventBus.getDefault().post(Boolean.valueOf(afterView),"com.zalnolix.change.videostatus");
		finish();
	}

	private void hideProgress() {
		if (null != downloadRateTextView && View.GONE != downloadRateTextView.getVisibility()) {
			downloadRateTextView.setVisibility(View.GONE);
		}
		if (null != progress && View.GONE != progress.getVisibility()) {
			progress.setVisibility(View.GONE);
		}
	}


	private void showProgress() {
		if (null != downloadRateTextView && View.VISIBLE != downloadRateTextView.getVisibility()) {
			downloadRateTextView.setVisibility(View.VISIBLE);
		}
		if (null != progress && View.VISIBLE != progress.getVisibility()) {
			progress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != mVideoView && !isError){
			mVideoView.pause();
			currentPoint = mVideoView.getCurrentPosition();
		}
		hideProgress();

	}


	@Override
	protected void onResume() {
		super.onResume();
		if (null != mVideoView && !isError  ){
			// Resumes only a position saved by onPause; a fresh start is left to onPrepared.
			if (0 != currentPoint){
				mVideoView.seekTo(currentPoint);
				mVideoView.start();
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		// Set first so the pause, resume and stall paths treat playback as failed from here on.
		isError = true; //播放失败标记
		if (null != mHandler){
			mHandler.removeCallbacks(videoRunnable);
			mHandler.removeCallbacks(progressRunnable);
		}
		if (null != mVideoView){
			mVideoView.stopPlayback();
			mVideoView = null;
		}
		try {
			// The dialog is skipped while finishing, and any exception from showing it is
			// swallowed.
			if (!isFinishing()){
				new AlertDialog.Builder(this)
						.setMessage("视频播放出错")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										VideoViewActivity.this.finish();
									}
								}).setCancelable(false).show();
			}
		} catch (Exception e) {
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion; the result and event are then never sent.
		return true;
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mHandler){
			mHandler.removeCallbacks(videoRunnable);
			mHandler.removeCallbacks(progressRunnable);
		}
		// mVideoView is already null if completion or an error released it.
		if (null != mVideoView){
			mVideoView.stopPlayback();
		}
	}
}
