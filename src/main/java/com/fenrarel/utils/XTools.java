/*
 * Static helpers that read the "msg" and "success" fields from a JSON reply string, start a share
 * through the share client when that client reports it is installed, check whether a package is
 * present, and build the fixed list of share targets. The JSON helpers never throw: any parse
 * problem falls back to a neutral value.
 */
package com.fenrarel.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fenrarel.reward_task.entity.ShareEntity;
import com.zalnolix.R;
import com.zalnolix.zalnolix_share.ZalnolixShare;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XTools {

    /**
     * 获取json msg
     *
     * @param json
     * @return
     */
    public static String getMsg(String json) {
        // Malformed JSON is caught and gives an empty string, the same result as a reply without a
        // "msg" key, so callers can't tell the two cases apart.
        try {
            JSONObject json1 = new JSONObject(json);
            return json1.has("msg") ? json1.getString("msg") : "";
        } catch (JSONException e) {

        }
        return "";
    }

    /**
     * 获取json success
     *
     * @param json
     * @return
     */
    public static boolean isSuccess(String json) {
        try {
            JSONObject json1 = new JSONObject(json);
            // getBoolean also accepts the strings "true" and "false". A value of any other type
            // throws JSONException, which is caught below, so the result is false.
            return json1.has("success") ? json1.getBoolean("success") : false;
        } catch (JSONException e) {

        }
        return false;
    }

    public static void shareUChat(Context context, String shareContent, String title, String url) {

        ZalnolixShare share = new ZalnolixShare(context);
        // The share fields are filled and share() is called only when isInstalled() is true.
        // Otherwise the method returns without doing anything and gives the caller no signal.
        if (share.isInstalled()) {
            share.setAppFrom("EXAMPLE_APP");
            share.setImgUrl("http://cdn.shareapp.example/picture/reward/share.png");
            share.setShareContent(shareContent);
            share.setShareTitle(title);
            share.setWebUrl(url);
            share.share();
        }
    }

    private static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package name that isn't installed,
            // and the catch turns that into false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * 获取分享列表信息
     *
     * @return
     */
    public static List<ShareEntity> getShareList() {
        // A new list is built on every call, so callers may change it. Each entry pairs a label
        // with an icon resource, in the order added.
        List<ShareEntity> shareList = new ArrayList<>();
        shareList.add(new ShareEntity("U聊", R.mipmap.icon_uchat_share));
        shareList.add(new ShareEntity("微信好友", R.mipmap.icon_wexin_share));
        shareList.add(new ShareEntity("朋友圈", R.mipmap.icon_friend_circle));
        shareList.add(new ShareEntity("QQ", R.mipmap.icon_qq_share));
        shareList.add(new ShareEntity("QQ空间", R.mipmap.icon_qq_zone_share));
        return shareList;
    }

}
