/*
 * Loads a network image into an ImageView with Glide, either unchanged or passed through
 * CircleTransform. The overloads that take a placeholder show it both while loading and when the
 * load fails.
 */
package com.fenrarel.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenrarel.white_wolf_house.view.CircleTransform;

/**
 * 用 Glide 加载网络图片：原样显示，或裁成圆形（头像）；placeholder 是加载中和失败时显示的图。
 */
public class GlideUtils {

    public static void displayDefault(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void displayDefault(Context context, String url, ImageView imageView, int placeholder) {
        // The same drawable is used for both placeholder and error, so a failed load keeps showing
        // the placeholder.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void displayCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
    }

    public static void displayCircle(Context context, String url, ImageView imageView, int placeholder) {
        // The transform is applied before the placeholder settings; only the loaded image goes
        // through CircleTransform.
        Glide.with(context).load(url).transform(new CircleTransform(context))
                .placeholder(placeholder).error(placeholder).into(imageView);
    }
}
