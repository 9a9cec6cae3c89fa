// Stand-in for the Baidu location SDK, written for this app (not the vendor's code); see the class comment.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption. Only openGps has an effect here (it
 * lets LocationClient read the GPS provider); the coordinate type and the mode have no counterpart
 * in Android's last known location and are ignored.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }

    public void setLocationMode(LocationMode locationMode) {
    }
}
