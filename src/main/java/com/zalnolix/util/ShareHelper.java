/*
 * Shows a list dialog of four share targets and, when one is tapped, builds a Umeng ShareAction
 * for that platform with the given content and starts it, sending the result to the listener.
 */
package com.zalnolix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享：先让用户选平台（微信好友、朋友圈、QQ、QQ空间），再用友盟 ShareAction 分享标题、内容、链接和图片，
 * 结果回调给 listener。
 */
public class ShareHelper {

    /**
     * Index-aligned with PLATFORMS: the item tapped at index which is shared to PLATFORMS[which],
     * so both arrays must keep the same order and length.
     */
    private static final String[] PLATFORM_NAMES = {"微信好友", "朋友圈", "QQ", "QQ空间"};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    public static void defaultShare(final Activity activity, final String title, final String text,
                                    final String targetUrl, final UMImage image, final UMShareListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(PLATFORM_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after a tap; dismissing the dialog shares nothing and the
                        // listener is not called.
                        new ShareAction(activity)
                                .setPlatform(PLATFORMS[which])
                                .withTitle(title)
                                .withText(text)
                                .withTargetUrl(targetUrl)
                                .withMedia(image)
                                .setCallback(listener)
                                .share();
                    }
                })
                .show();
    }
}
