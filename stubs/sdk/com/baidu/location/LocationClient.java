// Stand-in for the Baidu location SDK, written for this app (not the vendor's code); see the class comment.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location SDK's LocationClient. start() (until stop()) and requestLocation() read
 * Android's last known location (GPS if the option opens it, then network, then passive) and
 * report it to the listeners on the main thread: loc type 61 for a GPS fix, 161 otherwise, or 62
 * without coordinates when there is none. Coordinates are the provider's own (no gcj02 shift).
 */
public class LocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    private final Context mContext;
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            requestLocation();
        }
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void requestLocation() {
        if (!mStarted) {
            return;
        }
        final BDLocation result = locate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : mListeners) {
                    listener.onReceiveLocation(result);
                }
            }
        });
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        result.setLocType(BDLocation.TypeCriteriaException);
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : PROVIDERS) {
            if (provider.equals(LocationManager.GPS_PROVIDER) && !mOption.openGps) {
                continue;
            }
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (location != null) {
                result.setLocType(provider.equals(LocationManager.GPS_PROVIDER)
                        ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                result.setLatitude(location.getLatitude());
                result.setLongitude(location.getLongitude());
                break;
            }
        }
        return result;
    }
}
