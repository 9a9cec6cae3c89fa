/*
 * Checks the server for a newer app version, shows an update dialog, downloads the package and
 * opens it for install. checkVersion registers the singleton with CheckVersionPresenter as its
 * view, which answers through checkSuccess or checkFailure. checkSuccess parses the reply and
 * calls showCheckDialog, whose update button starts DownloadApplicationTask. The task shows the
 * progress dialog, runs FileDownLoader on a background thread with updateHandler passed in, then
 * closes the dialog and either toasts a failure or opens the file. The dialogs, toasts and install
 * intent use the activity stored by the latest checkVersion call.
 */
package com.fenrarel.setting.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.entity.UpdateEntity;
import com.fenrarel.setting.presenter.CheckVersionPresenter;
import com.fenrarel.setting.presenter.view.CheckVersionView;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.R;
import com.zalnolix.util.FileDownLoader;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 提供检测版本更新的方法
 * 
 */
public class CheckVersionUtil implements CheckVersionView {

	private CheckVersionUtil() {
	}

	/**
	 * Double-checked locking: the unsynchronized null test skips the lock once the instance
	 * exists, and the inner test stops two threads that both saw null from creating two instances.
	 */
	public static CheckVersionUtil getInstance() {
		if (checkVersionUtil == null) {
			synchronized (CheckVersionUtil.class) {
				if (checkVersionUtil == null) {
					checkVersionUtil = new CheckVersionUtil();
				}
			}
		}
		return checkVersionUtil;
	}

	private static CheckVersionUtil checkVersionUtil = null;
	private Activity activity;
	/**
	 * The dialog fields are static, so they outlive any one activity and are shared by every
	 * caller of the singleton.
	 */
	private static ZalnolixDialog mDialog;
	private static ProgressDialog downProgressDialog;
	private Dialog updateDialog;

	/**
	 * 该方法提供检测版本的方法调用
	 * 
	 * @param context
	 */
	public void checkVersion(Activity context) {
		// Stored for later callbacks; a later call replaces it, so dialogs then attach to the
		// newest activity.
		this.activity = context;
		HashMap<String, String> map = new HashMap<String, String>();
		// The version code and package name sent here are fixed literals, so the server compares
		// against these values and not the installed build.
		map.put("version_code", String.valueOf(4024));
		map.put("package_name", "com.zalnolix");
		CheckVersionPresenter.getInstance().setInterface(this)
				.checkVersion(context, "https://api.app-store.example/appstore/app-update", map);
	}

	/**
	 * 取到的数据成功
	 * 
	 * @param msg
	 */
	@Override
	public void checkSuccess(String msg) {
		UpdateEntity updateEntity = null;
		try {
			// A parse error is swallowed and leaves updateEntity null, so a bad reply shows
			// nothing rather than an error.
			updateEntity = TempData.getGson().fromJson(msg, UpdateEntity.class);
		} catch (JsonSyntaxException e) {
		}
		if (updateEntity != null && updateEntity.data != null) {
			showCheckDialog(updateEntity.data.version_desc, updateEntity.data.must_update, updateEntity.data.version_name,
					updateEntity.data.download_link);
		}
	}

	/**
	 * 检测出错
	 * 
	 * @param errorMsg
	 */
	@Override
	public void checkFailure(String errorMsg) {
		if (activity != null) {
			Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
		}
	}




	/**
	 * 提示是否进行版本更新
	 * 
	 * @param msg
	 * @param must_update
	 * @param version_name
	 * @param download_link
	 */
	private void showCheckDialog(String msg, boolean must_update, String version_name, final String download_link) {
		if (activity != null) {
			// Dismisses an update dialog still on screen so repeated checks never stack two of
			// them.
			if (null != updateDialog && updateDialog.isShowing()) {
				updateDialog.dismiss();
			}
			updateDialog = new Dialog(activity, R.style.dialogTheme);
			View view = LayoutInflater.from(activity).inflate(R.layout.zalnolix_update_layout_dialog, null);
			updateDialog.setContentView(view);
			TextView updateContent = (TextView) view.findViewById(R.id.tv_update_content);
			updateContent.setText(Html.fromHtml(msg));
			// A forced update cannot be dismissed by back; outside touches never close it either
			// way.
			updateDialog.setCancelable(!must_update);// 如果不是强制更新 可以按返回键取消
			updateDialog.setCanceledOnTouchOutside(false);// 点击他区域不消失;
			View ivCloseDialog = view.findViewById(R.id.iv_close_update_dialog);
			if (!must_update) {
				ivCloseDialog.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updateDialog.dismiss();
						updateDialog = null;
					}
				});
			} else {
				// For a forced update the close icon is hidden, leaving the update button as the
				// only way out.
				ivCloseDialog.setVisibility(View.GONE);
			}
			view.findViewById(R.id.bt_update).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a connection the dialog stays open and only a toast is shown, so the
					// user can retry.
					if (NetHelper.IsHaveInternet(activity)) {
						new DownloadApplicationTask().execute(download_link);
						updateDialog.dismiss();
						updateDialog = null;
					} else {
						ToastUtils.showLongToast(activity, "未连接到网络.");
					}
				}
			});
			updateDialog.show();
		}
	}

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that first
	 * creates the singleton; that thread must have one.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 25:
			case 27:
				// Codes 25 and 27 both just close the progress dialog.
				closeDownLoadProgress();
				break;
			case 28:
				if (downProgressDialog != null) {
					if (msg.arg2 != 0) {
						// arg1 is taken as bytes so far and arg2 as total; e.g. arg1=51200,
						// arg2=204800 gives 51200*100/204800 = 25%. The long 100L keeps arg1*100
						// from overflowing int for files past about 21 MB, and the arg2 check
						// avoids dividing by zero.
						downProgressDialog.setProgress((int) ((msg.arg1 * 100L) / msg.arg2));
					}
					// Shows sizes in whole KB by integer division; with the numbers above the text
					// reads 50Kb / 200Kb.
					downProgressDialog.setMessage("下载中\t" + (msg.arg1 / 1024) + "Kb / " + (msg.arg2 / 1024) + "Kb");
				}
				break;
			case 29:
				if (downProgressDialog != null) {
					// Code 29 resets the bar to zero but still shows the byte counts.
					downProgressDialog.setProgress(0);
					downProgressDialog.setMessage("下载中\t" + (msg.arg1 / 1024) + "Kb / " + (msg.arg2 / 1024) + "Kb");
				}
				break;
			}
		}
	};

	/**
	 * 下载apk文件
	 * 
	 */
	private class DownloadApplicationTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Runs on the UI thread before doInBackground, so the progress dialog is on screen before
		 * any progress message arrives.
		 */
		@Override
		protected void onPreExecute() {
			showDownLoadProgress();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			return FileDownLoader.downloadFile(updateHandler, params[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeDownLoadProgress();
			// Result 25 gets a download-failed toast and 26 opens the file; any other result only
			// closes the progress dialog.
			if (result == 25) {
				if (activity != null) {
					ToastUtils.showLongToast(activity, "更新文件下载失败，请稍候再试...");
				}
			} else if (result == 26) {
				openFile(new File(Environment.getExternalStorageDirectory() + "/download", "zalnolix.apk"));
			}
		}
	}

	private void showDownLoadProgress() {
		try {
			// The static dialog is reused if it still exists; it is set to null on close, so the
			// next download builds a fresh one on the current activity.
			if (downProgressDialog == null) {
				downProgressDialog = new ProgressDialog(activity);
			}
			if (!downProgressDialog.isShowing()) {
				downProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				downProgressDialog.setMessage("正在下载中....");
				downProgressDialog.setIcon(R.mipmap.ic_launcher);
				downProgressDialog.setProgress(0);
				// Max 100 matches the percentage computed in updateHandler for code 28.
				downProgressDialog.setMax(100);
				downProgressDialog.setIndeterminate(false);
				downProgressDialog.setCancelable(false);

				downProgressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	private void closeDownLoadProgress() {
		try {
			if (downProgressDialog != null) {
				downProgressDialog.dismiss();
				downProgressDialog = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 打开下载好的apk进行安装
	 * 
	 * @param file
	 */
	private void openFile(File file) {
		// Opens the file at the fixed path used in onPostExecute with the package-archive MIME
		// type, so the system installer handles it.
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is set so the installer starts as its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		if (activity != null) {
			activity.startActivity(intent);
		}
	}
}
