package com.zalnolix.util;

/**
 * 别名：与 com.zalnolix.util.BitmapUtils 相同，调用方用其中的 bitmapToString 和 galleryAddPic。
 */
public class PictureUtil extends BitmapUtils {
}
