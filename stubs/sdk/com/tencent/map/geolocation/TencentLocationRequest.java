// Stand-in for the Tencent location SDK, written for this app (not the vendor's code); see the class comment.
package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK's TencentLocationRequest. The stand-in manager reads
 * Android's last known location once per request, so the settings below have no effect.
 */
public class TencentLocationRequest {

    public static final int REQUEST_LEVEL_GEO = 0;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }

    public TencentLocationRequest setQQ(String qq) {
        return this;
    }

    public TencentLocationRequest setInterval(long interval) {
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        return this;
    }
}
