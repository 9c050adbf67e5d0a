// Stand-in for the Baidu location SDK: a device cannot be had here. A run or a test sets the device's
// position with setPosition(...); requestLocation() reports it to the registered listeners on the main
// thread, or, with no position set, a location without a fix (TypeCriteriaException, no coordinates).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static BDLocation sPosition;

    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    /** Gives the device a position (latitude, longitude in the coordinates the app asks for). */
    public static synchronized void setPosition(double latitude, double longitude, String city,
                                                String address) {
        sPosition = new BDLocation(BDLocation.TypeGpsLocation, latitude, longitude, city, address);
    }

    /** Takes the position away: the device has no fix. */
    public static synchronized void clearPosition() {
        sPosition = null;
    }

    private static synchronized BDLocation currentLocation() {
        if (sPosition != null) {
            return sPosition;
        }
        return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE,
                null, null);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    /** @return 0 when a report is on its way, 1 when the client is not started */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        final BDLocation location = currentLocation();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }
}
