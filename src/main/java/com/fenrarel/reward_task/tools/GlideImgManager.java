/*
 * Static Glide helpers. The plain URL overload sets placeholder and error images. The tagged
 * overload adds a circle crop when tag is 0 and otherwise delegates to the plain one. The file
 * overload loads a local file with no placeholder or error image.
 */
package com.fenrarel.reward_task.tools;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenrarel.reward_task.view.RoundCornerImageView;
import com.fenrarel.white_wolf_house.view.CircleTransform;

import java.io.File;

/**
 * 悬赏任务里用 Glide 加载图片：网络图（加载中显示 emptyImg，失败显示 erroImg），
 * tag 为 0 时裁成圆形（头像）；本地文件（发布任务时选的图片）。
 */
public class GlideImgManager {

    public static void glideLoader(Context context, String url, int erroImg, int emptyImg, ImageView iv) {
        Glide.with(context).load(url).placeholder(emptyImg).error(erroImg).into(iv);
    }

    public static void glideLoader(Context context, String url, int erroImg, int emptyImg, ImageView iv, int tag) {
        // Any tag other than 0, for example 1, falls through to the uncropped load.
        if (tag == 0) {
            Glide.with(context).load(url).placeholder(emptyImg).error(erroImg)
                    .transform(new CircleTransform(context)).into(iv);
        } else {
            glideLoader(context, url, erroImg, emptyImg, iv);
        }
    }

    /**
     * The load is tied to the given activity, so it follows that activity's lifecycle.
     */
    public static void glideLoader(Activity activity, File file, RoundCornerImageView iv) {
        Glide.with(activity).load(file).into(iv);
    }
}
