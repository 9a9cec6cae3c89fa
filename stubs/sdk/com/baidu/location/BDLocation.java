// Stand-in for the Baidu location SDK, written for this app (not the vendor's code); see the class comment.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: a fix with its type. 61 is a GPS fix, 161 a
 * network fix, 62 means no location could be had.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
