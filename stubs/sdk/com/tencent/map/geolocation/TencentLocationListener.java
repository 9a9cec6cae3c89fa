// Stand-in for the Tencent location SDK, written for this app (not the vendor's code); see the class comment.
package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK's listener: onLocationChanged gets a fix with error 0, or
 * a null location with a non-zero error and a reason.
 */
public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
