// Stand-in for the Baidu location SDK: a device cannot be had here; only the members the app calls.
package com.baidu.location;

public class BDLocation {
    /** A GPS fix. */
    public static final int TypeGpsLocation = 61;
    /** No fix could be had (the SDK's "criteria exception"). */
    public static final int TypeCriteriaException = 62;

    private final int mLocType;
    private final double mLatitude;
    private final double mLongitude;
    private final String mCity;
    private final String mAddrStr;

    BDLocation(int locType, double latitude, double longitude, String city, String addrStr) {
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
        mCity = city;
        mAddrStr = addrStr;
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getCity() {
        return mCity;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    /** The device has no compass here. */
    public float getDirection() {
        return 0f;
    }
}
