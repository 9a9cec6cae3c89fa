// Stand-in for the Tencent location SDK, written for this app (not the vendor's code); see the class comment.
package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK's TencentLocation: a fix's coordinates; ERROR_OK (0) is the
 * error code that comes with a fix.
 */
public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();
}
