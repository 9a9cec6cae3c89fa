/*
 * Runs package downloads through xUtils HTTP and keeps one database record per label and save
 * path, so progress survives a process restart. A single shared instance loads all records into
 * memory when it is created. startDownload finds or creates the record, sends the request on a
 * two-thread executor and registers a DownloadCallback for it. Each callback writes the new state
 * to the record and the table before passing the event to the current DownloadViewHolder, and it
 * unregisters itself when the request finishes. While a callback is registered for a record, a
 * repeat start only moves the updates to the new view holder.
 */
package com.fenrarel.mission.installtask.download;

import android.database.Cursor;
import android.util.Log;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.db.sqlite.ColumnDbType;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 安装任务的应用包下载（xUtils 的 http 下载，支持断点续传）。下载记录存在 xUtils 数据库里，
 * 进程重启后还能按名字和保存路径找回进度；下载的各个阶段先写进记录，再回调给 DownloadViewHolder。
 * 使用前要先 x.Ext.init（在 Application 里）。
 */
public final class DownloadManager {

    private static final String TAG = "DownloadManager";
    /**
     * At most two downloads run at once; further requests wait in the executor's queue.
     */
    private static final int MAX_DOWNLOAD_THREAD = 2;

    private static volatile DownloadManager instance;

    private DbManager db;
    private final PriorityExecutor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);
    /**
     * In-memory copy of all records, searched by getDownloadInfo. Records that startDownload saves
     * are added here too.
     */
    private final List<DownloadInfo> downloadInfoList = new ArrayList<>();
    /**
     * Holds the records that have a running request. DownloadInfo does not override equals, so
     * keys match by object identity and lookups must use the instance from downloadInfoList.
     */
    private final Map<DownloadInfo, DownloadCallback> callbackMap = new ConcurrentHashMap<>();

    static {
        // 状态按序号存成整数
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new ColumnConverter<DownloadState>() {
            @Override
            public DownloadState getFieldValue(Cursor cursor, int index) {
                // The column holds the ordinal, so STOPPED is stored as 3. Reordering the
                // DownloadState constants would change the meaning of stored rows.
                return cursor.isNull(index) ? null : DownloadState.values()[cursor.getInt(index)];
            }

            @Override
            public Object fieldValue2DbValue(DownloadState fieldValue) {
                return fieldValue == null ? null : fieldValue.ordinal();
            }

            @Override
            public ColumnDbType getColumnDbType() {
                return ColumnDbType.INTEGER;
            }
        });
    }

    private DownloadManager() {
        // The database name and version here decide which file the records are read from.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("download.db").setDbVersion(1);
        try {
            db = x.getDb(daoConfig);
            List<DownloadInfo> infoList = db.selector(DownloadInfo.class).findAll();
            if (infoList != null) {
                for (DownloadInfo info : infoList) {
                    // 上次进程结束时还在下的，记成暂停
                    if (info.getState() == DownloadState.WAITING || info.getState() == DownloadState.STARTED) {
                        // This change is made only in memory; the row keeps its old state until
                        // the record is next updated.
                        info.setState(DownloadState.STOPPED);
                    }
                    downloadInfoList.add(info);
                }
            }
        } catch (DbException e) {
            // When opening or reading fails, the error is only logged and the in-memory list stays
            // empty.
            Log.e(TAG, "open download db", e);
        }
    }

    /**
     * Double-checked locking on the volatile field ensures only one instance is created, even when
     * several threads call this first.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 按名字和保存路径找下载记录，没下载过返回 null
     */
    public DownloadInfo getDownloadInfo(String label, String fileSavePath) {
        // The path is made absolute first so relative and absolute forms of the same file match. A
        // null label is compared as the text "null".
        String path = new File(fileSavePath).getAbsolutePath();
        for (DownloadInfo info : downloadInfoList) {
            if (path.equals(info.getFileSavePath()) && String.valueOf(label).equals(info.getLabel())) {
                return info;
            }
        }
        return null;
    }

    /**
     * 把记录的改动写回数据库（只改已保存过的记录）
     */
    public void updateDownloadInfo(DownloadInfo info) throws DbException {
        // A record with id 0 has never been saved, so it is skipped rather than written.
        if (info.getId() != 0) {
            db.update(info);
        }
    }

    /**
     * 开始（或接着）下载 url 到 savePath；已经在下载时只把界面换成 viewHolder。
     */
    public synchronized void startDownload(String url, String label, String savePath,
                                           boolean autoResume, boolean autoRename,
                                           DownloadViewHolder viewHolder) throws DbException {
        String fileSavePath = new File(savePath).getAbsolutePath();
        DownloadInfo downloadInfo = getDownloadInfo(label, fileSavePath);
        if (downloadInfo != null) {
            // A registered callback means a request for this record is still running, so no second
            // request is sent.
            DownloadCallback callback = callbackMap.get(downloadInfo);
            if (callback != null) {
                callback.switchViewHolder(viewHolder);
                return;
            }
            // An existing record is reused with the new address and flags, and it is reset to
            // STOPPED before the request starts.
            downloadInfo.setUrl(url);
            downloadInfo.setAutoResume(autoResume);
            downloadInfo.setAutoRename(autoRename);
            downloadInfo.setState(DownloadState.STOPPED);
            db.update(downloadInfo);
        } else {
            downloadInfo = new DownloadInfo();
            downloadInfo.setUrl(url);
            downloadInfo.setLabel(label);
            downloadInfo.setFileSavePath(fileSavePath);
            downloadInfo.setAutoResume(autoResume);
            downloadInfo.setAutoRename(autoRename);
            downloadInfo.setState(DownloadState.STOPPED);
            // saveBindingId writes the new id back into the object; updateDownloadInfo and later
            // updates depend on that id.
            db.saveBindingId(downloadInfo);
            downloadInfoList.add(downloadInfo);
        }

        // The view holder is pointed at the stored record before any callback can reach it.
        viewHolder.update(downloadInfo);
        DownloadCallback callback = new DownloadCallback(downloadInfo, viewHolder);
        RequestParams params = new RequestParams(url);
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        params.setSaveFilePath(fileSavePath);
        params.setExecutor(executor);
        params.setCancelFast(true);
        // The callback is registered before the request is sent. That way a repeat start during
        // the request finds it, and onFinished has an entry to remove.
        callbackMap.put(downloadInfo, callback);
        x.http().get(params, callback);
    }

    /**
     * 一次下载的回调（xUtils 在主线程调用）：更新记录，再交给界面。
     */
    private class DownloadCallback implements Callback.ProgressCallback<File> {

        private final DownloadInfo downloadInfo;
        private DownloadViewHolder viewHolder;

        DownloadCallback(DownloadInfo downloadInfo, DownloadViewHolder viewHolder) {
            this.downloadInfo = downloadInfo;
            this.viewHolder = viewHolder;
        }

        /**
         * The new holder gets the record first, so its first callback already shows the right
         * download.
         */
        void switchViewHolder(DownloadViewHolder viewHolder) {
            viewHolder.update(downloadInfo);
            this.viewHolder = viewHolder;
        }

        /**
         * The state is set in memory first. A failed database write is only logged, and the view
         * update still goes ahead.
         */
        private void save(DownloadState state) {
            downloadInfo.setState(state);
            try {
                db.update(downloadInfo);
            } catch (DbException e) {
                Log.e(TAG, "update download info", e);
            }
        }

        @Override
        public void onWaiting() {
            save(DownloadState.WAITING);
            viewHolder.onWaiting();
        }

        @Override
        public void onStarted() {
            save(DownloadState.STARTED);
            viewHolder.onStarted();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Events with an unknown total (0 or less), or that are not downloading, are ignored.
            // For example, 512 of 2048 bytes stores 25; the multiplication is done in long before
            // the division.
            if (isDownloading && total > 0) {
                downloadInfo.setProgress((int) (current * 100 / total));
                save(DownloadState.STARTED);
                viewHolder.onLoading(total, current);
            }
        }

        @Override
        public void onSuccess(File result) {
            downloadInfo.setProgress(100);
            save(DownloadState.FINISHED);
            viewHolder.onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            save(DownloadState.ERROR);
            viewHolder.onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            save(DownloadState.STOPPED);
            viewHolder.onCancelled(cex);
        }

        @Override
        public void onFinished() {
            // Runs after success, error or cancel, so the next startDownload for this record sends
            // a new request.
            callbackMap.remove(downloadInfo);
        }
    }
}
