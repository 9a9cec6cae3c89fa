/*
 * Answers two device-state questions through system services, network connectivity and GPS, and
 * opens the system location settings screen so the user can switch location on.
 */
package com.zalnolix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络和定位服务的状态检查。
 */
public class NetHelper {

    /**
     * 当前是否有已连接的网络
     */
    public static boolean IsHaveInternet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network; a network that is still connecting counts as
        // offline.
        return info != null && info.isConnected();
    }

    /**
     * GPS 定位是否开启（签到需要 GPS 卫星定位）
     */
    public static boolean isGPSOpen(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-based location alone gives false.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 打开系统的定位服务设置页
     */
    public static void openLocationService(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Started without a result callback, so the new GPS state is known only by calling
        // isGPSOpen again.
        activity.startActivity(intent);
    }
}
