/*
 * Base class for the UI that shows one download. DownloadManager calls the abstract hooks for each
 * stage and calls update to swap in the record it tracks, so subclasses read progress and state
 * from downloadInfo.
 */
package com.fenrarel.mission.installtask.download;

import android.view.View;

import org.xutils.common.Callback;

import java.io.File;

/**
 * 显示一个下载的界面部分：DownloadManager 把下载的各个阶段回调到这里（主线程）。
 * downloadInfo 是正在显示的下载记录，开始下载时由 DownloadManager 换成它保存的那条。
 */
public abstract class DownloadViewHolder {

    protected DownloadInfo downloadInfo;

    /**
     * @param view 显示下载的控件（子类自己设文字、监听）
     */
    public DownloadViewHolder(View view, DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * DownloadManager calls this before any stage callback, both for a new download and when
     * switching holders.
     */
    public void update(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess(File result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);
}
