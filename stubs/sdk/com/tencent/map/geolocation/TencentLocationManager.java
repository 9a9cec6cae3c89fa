// Stand-in for the Tencent location SDK, written for this app (not the vendor's code); see the class comment.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Tencent location SDK's TencentLocationManager. requestLocationUpdates reads
 * Android's last known location (GPS, then network, then passive) and reports it once on the main
 * thread with error 0, or, when there is none, a null location with error 404 and a reason. A
 * listener removed before the report gets nothing.
 */
public class TencentLocationManager {

    private static final int ERROR_UNKNOWN = 404;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    private static TencentLocationManager sInstance;

    private Context mContext;
    private final Set<TencentLocationListener> mListeners = new HashSet<>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager();
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        mListeners.add(listener);
        final Location fix = lastKnownLocation();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mListeners.contains(listener)) {
                    return;
                }
                if (fix != null) {
                    listener.onLocationChanged(new TencentLocation() {
                        @Override
                        public double getLatitude() {
                            return fix.getLatitude();
                        }

                        @Override
                        public double getLongitude() {
                            return fix.getLongitude();
                        }
                    }, TencentLocation.ERROR_OK, "OK");
                } else {
                    listener.onLocationChanged(null, ERROR_UNKNOWN, "no last known location");
                }
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        mListeners.remove(listener);
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : PROVIDERS) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: try the next one
            }
        }
        return null;
    }
}
