/*
 * Prepares photos for upload. readFileBytes loads a file, and getBitmap decodes it downsampled and
 * turned upright using the file's EXIF orientation. compressBitmapByCoefficient trims it to a size
 * limit, and bitmapToString or saveFile turn it into Base64 text or a JPEG file. getPath and
 * galleryAddPic link these to gallery and camera results.
 */
package com.zalnolix.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理：读取拍照或相册选出的图片、按拍摄方向转正并缩小、压缩、保存成 JPEG 文件、转成 Base64 上传。
 * com.zalnolix.util.PictureUtil 是它的别名子类。
 */
public class BitmapUtils {

    /**
     * 缩小后图片长边的最大像素
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 读出图片文件的全部字节；读不到时返回空数组
     */
    public static byte[] readFileBytes(Activity activity, File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1. An IOException part way through returns
            // an empty array, not the bytes read so far.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 把图片字节解码成长边不超过 MAX_SIDE 的 Bitmap，并按 file 里记录的拍摄方向（EXIF）转正
     */
    public static Bitmap getBitmap(byte[] data, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, not the pixels, so the sample size is chosen before
        // any pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Doubles the sample size while the long side is still over MAX_SIDE: 4000x3000 checks
        // 4000, 2000, 1000 and ends at 4, giving 1000x750. Undecodable data leaves the sizes at
        // -1, so the loop does not run and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int degree = getExifDegree(file);
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The true flag filters while rotating; a 90 or 270 degree turn swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int getExifDegree(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are handled; mirrored or unknown orientations, and
            // unreadable files, count as 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 降低 JPEG 质量，直到压缩后不超过 maxKb 千字节（质量最低到 10），返回压缩后的图片
     */
    public static Bitmap compressBitmapByCoefficient(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Sizes are compared in whole KB, so with maxKb 100 anything up to 103,423 bytes passes.
        // Quality steps from 100 down to 10, so there are at most nine re-encodes, and the last
        // one is kept even if it is still too large.
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // Decoding the JPEG bytes gives a new Bitmap that carries the compression loss; the
        // argument itself is not changed.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 把图片存成 JPEG 文件（覆盖已有文件），返回这个文件
     */
    public static File saveFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // FileOutputStream truncates an existing file, and the finally block closes it even if
        // compress throws.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * 图片转成 Base64 字符串（JPEG），用于上传；图片为空时返回 ""
     */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 通知系统媒体库收录新拍的照片，使它出现在相册里
     */
    public static void galleryAddPic(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        activity.sendBroadcast(intent);
    }

    /**
     * 相册返回的 Uri 转成文件路径：file:// 直接取路径，content:// 查媒体库的 DATA 列
     */
    public static String getPath(Activity activity, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Asks the media store for the DATA column; any exception is swallowed and leads to
            // the fallback below.
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With no row or a failed query, this falls back to the URI's own path part.
        return path != null ? path : uri.getPath();
    }
}
