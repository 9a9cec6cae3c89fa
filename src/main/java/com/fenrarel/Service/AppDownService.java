/*
 * Downloads APK files with xUtils, each with its own progress notification keyed by its URL. When
 * a download completes, it opens the system installer through a FileProvider URI. Each start
 * intent with a non-empty "url" begins a download and raises a shared counter. onFinished lowers
 * the counter and stops the service when it reaches zero. An intent without a URL stops the
 * service at once, but only if nothing is running.
 */
package com.fenrarel.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 后台下载卡券商户 app 的安装包（StartAppUtil 启动，extra：name、url、icon）：
 * 通知栏显示进度，下完打开安装界面；下载都结束后服务停止。
 */
public class AppDownService extends Service {

    private static final String CHANNEL_ID = "app_download";

    private NotificationManager mNotificationManager;
    /**
     * The number of downloads started but not yet finished.
     */
    private int mRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "应用下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("url"))) {
            download(intent.getStringExtra("name"), intent.getStringExtra("url"),
                    intent.getIntExtra("icon", android.R.drawable.stat_sys_download));
        } else if (mRunning == 0) {
            stopSelf(startId);
        }
        // The system does not recreate the service with this intent after killing it.
        return START_NOT_STICKY;
    }

    private void download(final String name, String url, final int icon) {
        // The same URL gives the same id, so a repeated download shares one notification.
        final int notifyId = url.hashCode();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(name)
                .setContentText("正在下载...")
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, 0, false);
        // Progress updates replace this notification silently, because it alerts only once.
        mNotificationManager.notify(notifyId, builder.build());

        // Falls back to internal storage when the app's external storage is unavailable.
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        String fileName = Uri.parse(url).getLastPathSegment();
        // For example, a path ending in shop.apk keeps that name, while one ending in download is
        // saved as name + ".apk".
        if (TextUtils.isEmpty(fileName) || !fileName.endsWith(".apk")) {
            fileName = name + ".apk";
        }
        RequestParams params = new RequestParams(url);
        // With autoResume, a partial file at this path is continued; with autoRename off, the file
        // stays at exactly this path.
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(new File(dir, fileName).getAbsolutePath());
        // Counted before the request starts, so each onFinished has a matching increment.
        mRunning++;
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (isDownloading && total > 0) {
                    // Multiplied as long before dividing: 3,000,000 of 12,000,000 bytes gives 25.
                    // An unknown total (0 or less) skips the update.
                    int progress = (int) (current * 100 / total);
                    builder.setProgress(100, progress, false).setContentText("已下载 " + progress + "%");
                    mNotificationManager.notify(notifyId, builder.build());
                }
            }

            @Override
            public void onSuccess(File result) {
                mNotificationManager.cancel(notifyId);
                Intent install = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed to start an activity from a service; the read grant lets the
                // installer open the content URI.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a FileProvider declared for the app, and the file must
                // lie in a directory that provider shares.
                install.setDataAndType(FileProvider.getUriForFile(AppDownService.this, "com.zalnolix.fileprovider", result),
                        "application/vnd.android.package-archive");
                startActivity(install);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Left on screen but no longer ongoing, so the user can dismiss it.
                builder.setOngoing(false).setProgress(0, 0, false).setContentText("下载失败");
                mNotificationManager.notify(notifyId, builder.build());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mNotificationManager.cancel(notifyId);
            }

            @Override
            public void onFinished() {
                // Runs once per request after success, error or cancel, so the last download to
                // end stops the service.
                if (--mRunning == 0) {
                    stopSelf();
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
