/*
 * Collects share fields through public setters and launches GuideActivity in the com.zalnolix.im
 * package with an explicit intent that also carries the caller's own package name. isInstalled and
 * isEnableShare query that package first. The former checks only that it is present, while the
 * latter also requires a minimum version code.
 */
package com.zalnolix.zalnolix_share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ZalnolixShare {

    private Context context;

    /**
     * Holds the result of the last isEnableShare check and keeps its earlier value when the
     * package cannot be found.
     */
    private boolean mIsEnableShare = false;


    public ZalnolixShare(Context context) {
        this.context = context;
    }

    public String appFrom;

    public String shareContent;

    public String shareTitle;

    public String webUrl;

    public String imgUrl;



    public String getAppFrom() {
        return appFrom;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setAppFrom(String appFrom) {
        this.appFrom = appFrom;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }


    public void share(){
        // setClassName below makes the intent explicit, and fields never set go in as null extras.
        // If the target activity is absent, startActivity throws ActivityNotFoundException, which
        // is not caught here.
        Intent intent = new Intent("com.zalnolix.share");//跳转im
        intent.putExtra("app_from", getAppFrom());
        intent.putExtra("img_url", getImgUrl());
        intent.putExtra("share_content", getShareContent());
        intent.putExtra("share_title", getShareTitle());
        intent.putExtra("web_url", getWebUrl());

        intent.putExtra("share_pagkge_name", context.getPackageName());
        String zalnolixPackageName ="com.zalnolix.im";
        intent.setClassName(zalnolixPackageName, "com.zalnolix.im.activity.GuideActivity");
        context.startActivity(intent);

    }

    public boolean isInstalled(){
        return isAppInstalled(context, "com.zalnolix.im");
    }
    /*
     * 判断是否安装目标应用
     * 参数为要判断应用的包名
     * 返回 true 为已安装
     */
    private boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // Throws NameNotFoundException when the package is absent; the returned info is
            // ignored, since only whether the lookup succeeds matters.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed =true;
        } catch(PackageManager.NameNotFoundException e) {
            installed =false;
        }
        return installed;
    }
    public boolean isEnableShare(){
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.zalnolix.im", 0);
            // A version code at or above this threshold enables sharing, and anything below
            // disables it.
            if(packageInfo.versionCode>=20201916){
                mIsEnableShare = true;

            }else {
                mIsEnableShare = false;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mIsEnableShare;
    }
}
