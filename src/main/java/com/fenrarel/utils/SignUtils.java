/*
 * Gets one location fix for a sign-in and hands it to GetNewMissionPrecenter.getNewMission. sign
 * starts with the Tencent location service; any error other than OK and code 1 falls back to Baidu
 * location. Each provider's listener unregisters or stops itself on its first callback, so each
 * attempt yields one result at most. Failures show a toast and call context.dismiss().
 */
package com.fenrarel.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenrarel.ZalnolixMainActivity;
import com.fenrarel.mission.presenter.GetNewMissionPrecenter;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.zalnolix.util.ToastUtils;

public class SignUtils {

    /**
     * 签到定位, 先用腾讯地图, 失败后改用百度地图
     *
     * @param context
     * @param getNewMissionPrecenter
     */
    public static void sign(final ZalnolixMainActivity context, GetNewMissionPrecenter getNewMissionPrecenter) {
        tencentLocation(context, getNewMissionPrecenter);
    }

    /**
     * 腾讯地图定位接口
     *
     * @param context
     * @param getNewMissionPrecenter
     */
    private static void tencentLocation(final ZalnolixMainActivity context, final GetNewMissionPrecenter getNewMissionPrecenter) {
        TencentLocationRequest tencentLocationRequest = TencentLocationRequest.create();
        // Cache is off so the fix is fresh; the 10000 ms interval matters little because updates
        // are removed on the first callback.
        tencentLocationRequest.setAllowCache(false);
        tencentLocationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_GEO);
        tencentLocationRequest.setQQ("");
        tencentLocationRequest.setInterval(10000);
        final TencentLocationManager tencentLocationManager = TencentLocationManager.getInstance(context);

        tencentLocationManager.requestLocationUpdates(tencentLocationRequest, new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                // Removed before anything else so only this first callback is acted on.
                tencentLocationManager.removeUpdates(this);
                if (error == TencentLocation.ERROR_OK) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    // Arguments go as longitude then latitude, with a tag naming the provider that
                    // produced the fix.
                    getNewMissionPrecenter.getNewMission(context, longitude, latitude, "tencent");
                } else if (error == 1) {
                    if (context != null) {
                        ToastUtils.showLongToast(context, "网络异常.");
                        context.dismiss();
                    }
                } else {
                    // All other errors retry with Baidu; the report call does nothing.
                    baiduLocation(context, getNewMissionPrecenter);
                    ErrorUtils.uploadException(context, "...", new Exception("tencent location is null, error=" + error + ", msg=" + reason));
                }
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        });
    }


    /**
     * 百度地图定位接口
     * @param context
     * @param getNewMissionPrecenter
     */
    private static void baiduLocation(final ZalnolixMainActivity context, final GetNewMissionPrecenter getNewMissionPrecenter) {
        // A new client per attempt; it is stopped in its own callback, so none stays running after
        // a result.
        final LocationClient mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                mLocationClient.stop();
                if (bdLocation == null) {
                    if (context != null) {
                        ToastUtils.showLongToast(context, "定位失败, 请稍候重试...");
                        context.dismiss();
                    }
                } else {
                    int locaType = bdLocation.getLocType();
                    // Only network or GPS fixes are accepted; any other type, even with
                    // coordinates, is treated as failure.
                    if (locaType != BDLocation.TypeNetWorkLocation && locaType != BDLocation.TypeGpsLocation) {
                        if (context != null) {
                            ToastUtils.showLongToast(context, "定位失败, 请稍候重试...");
                            context.dismiss();
                            ErrorUtils.uploadException(context, "...", new Exception("locaType -> " + locaType + ", lat->" + bdLocation.getLatitude() + ", lon->" + bdLocation.getLongitude()));
                        }
                        // Returns so a rejected fix is never passed on; it returns even when
                        // context is null, with no toast shown.
                        return;
                    }
                    double latitude = bdLocation.getLatitude();
                    double longitude = bdLocation.getLongitude();
                    getNewMissionPrecenter.getNewMission(context, longitude, latitude, "baidu");
                }
            }
        });
        LocationClientOption locationClientOption = new LocationClientOption();
        // GPS is enabled and high-accuracy mode lets the client use GPS and network sources
        // together.
        locationClientOption.setOpenGps(true);
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocationClient.setLocOption(locationClientOption);
        // Started last, after the listener and options are set, so the first fix reaches the
        // listener with these settings applied.
        mLocationClient.start();
    }

}
