// Stand-in for the Baidu location SDK, written for this app (not the vendor's code); see the class comment.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener: receives each fix (or failure) of a LocationClient.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
