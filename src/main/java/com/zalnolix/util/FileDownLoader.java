/*
 * Downloads one file over HTTP on the calling thread, streams it to a fixed apk path under
 * external storage, and reports each stage to the handler as message codes while also returning a
 * success or failure code. A non-200 status and any IOException both end in the failure message,
 * and the finally block closes the streams and disconnects whatever the outcome.
 */
package com.zalnolix.util;

import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包到外部存储的 download/zalnolix.apk，在调用线程里同步执行（调用方放在 AsyncTask 里）。
 * 进度通过 handler 发送：29 开始（arg1 = 0，arg2 = 总字节数），28 进度（arg1 = 已下载字节数，arg2 = 总字节数），
 * 27 下载完成，25 下载失败。返回值 26 表示成功，25 表示失败。
 */
public class FileDownLoader {

    private static final int DOWNLOAD_FAILURE = 25;
    private static final int DOWNLOAD_SUCCESS = 26;
    private static final int DOWNLOAD_FINISH = 27;
    private static final int DOWNLOAD_PROGRESS = 28;
    private static final int DOWNLOAD_START = 29;

    public static int downloadFile(Handler handler, String fileUrl) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            // Any status other than 200 is reported as failure before the output file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                handler.sendEmptyMessage(DOWNLOAD_FAILURE);
                return DOWNLOAD_FAILURE;
            }
            // getContentLength returns -1 when the server sends no length, and that -1 is passed
            // on as arg2.
            int total = connection.getContentLength();
            handler.obtainMessage(DOWNLOAD_START, 0, total).sendToTarget();

            File dir = new File(Environment.getExternalStorageDirectory() + "/download");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            in = connection.getInputStream();
            // FileOutputStream truncates any existing zalnolix.apk, so a new download replaces the
            // old file.
            out = new FileOutputStream(new File(dir, "zalnolix.apk"));
            byte[] buffer = new byte[8192];
            int downloaded = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                downloaded += len;
                // One progress message per buffer read, each carrying the running total; after
                // reads of 8192 and 4000 bytes arg1 is 12192.
                handler.obtainMessage(DOWNLOAD_PROGRESS, downloaded, total).sendToTarget();
            }
            out.flush();
            handler.sendEmptyMessage(DOWNLOAD_FINISH);
            return DOWNLOAD_SUCCESS;
        } catch (IOException e) {
            handler.sendEmptyMessage(DOWNLOAD_FAILURE);
            return DOWNLOAD_FAILURE;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
