/*
 * Implements Locator with LocationClient. Each request drops the previous listener, wraps the new
 * one in an adapter, and starts a high-accuracy, GPS-enabled fix with address data in gcj02
 * coordinates. The adapter turns each fix into an android Location and reports onError if
 * Utils.isValidLocation rejects it. For a valid fix it stores the last location, records the city
 * in RealCityManager, appends a log line to a file in app storage, and then reports the location
 * and address to the listener. getLastLocation returns the latest valid fix, or null before one
 * arrives.
 */
package com.elmezo.flashserviceusers.location;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.draronia.ablib.location.Address;
import com.draronia.ablib.location.Locator;
import com.draronia.ablib.location.LocatorListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elmezo.flashserviceusers.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class BaiduLocator implements Locator {

    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one.
     * isBaiduBadlocation compares coordinates against it exactly.
     */
    public static final double BAD_LON = Double.MIN_VALUE;

    public static final double BAD_LAT = Double.MIN_VALUE;

    public String TAG = "BaiduLocator";
    private LocationClient mLocationClient;
    private LocationClientOption mOption;
    private BaiduReceiveListenerAdapter mBDLocationListener;

    private Location mLastLocation;

    private Context mAppContext;

    public BaiduLocator(Context context) {
        // The application context is kept for file writes, while the client is built with the
        // context that was passed in.
        mAppContext = context.getApplicationContext();
        mLocationClient = new LocationClient(context);
        setLocationClientOption();
    }

    @Override
    public String getName() {
        return "BaiduLocator";
    }

    private void setLocationClientOption() {

        // Options are applied once in the constructor, and every later request reuses them.
        mOption = new LocationClientOption();
        mOption.setNeedDeviceDirect(true);
        mOption.setIsNeedAddress(true);
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mOption.setCoorType("gcj02");
        mOption.setOpenGps(true);
        mLocationClient.setLocOption(mOption);
    }

    @Override
    public void requestLocation(LocatorListener listener) {
        // Stops the client and unregisters the previous adapter, so only the newest listener
        // receives fixes. The client is started again below.
        removeAllListeners();
        mBDLocationListener = new BaiduReceiveListenerAdapter(listener);
        if (null != mLocationClient) {
            mLocationClient.registerLocationListener(mBDLocationListener);
            // Starting the client and then requesting a fix delivers the result asynchronously to
            // the adapter. The client keeps running until removeAllListeners stops it.
            mLocationClient.start();
            mLocationClient.requestLocation();
        }
    }

    @Override
    public void requestAddress(LocatorListener listener) {
        // Uses the same path, because the adapter always reports an address along with the
        // location.
        requestLocation(listener);
    }

    @Override
    public void removeAllListeners() {
        mLocationClient.stop();
        if (mBDLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
        }
    }

    @Override
    public Location getLastLocation() {

        // Only logs the value. The returned location may be null.
        if (mLastLocation != null) {
            Log.d(TAG, "2--" + mLastLocation.getLongitude() + "  "+ mLastLocation.getLatitude());
        } else {
            Log.d(TAG, "2定位失败");
        }
        return mLastLocation;
    }

    /**
     * 输出debug信息
     *
     * @param msg
     */
    private void log(String msg) {
        Log.d("baidulocate", msg);
    }

    private class BaiduReceiveListenerAdapter implements BDLocationListener {
        private LocatorListener mListener;

        public BaiduReceiveListenerAdapter(LocatorListener listener) {
            mListener = listener;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            // A null fix is dropped, and the listener gets neither onError nor a result.
            if (bdLocation == null) {
                Log.d(TAG, "onReceiveLocation为null");
                return;
            }
            // The fix type only changes what is logged. GPS fixes and other fix types are
            // processed the same way.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                Log.d(TAG, "gps获取成功"+bdLocation.getLongitude() + "  "+ bdLocation.getLatitude());

            } else {
                Log.d(TAG,"网络定位：" + bdLocation.getLocType());
            }

            // The provider name is empty, and the time is when the fix arrived, not the SDK's fix
            // time.
            Location location = new Location("");
            location.setTime(System.currentTimeMillis());
            location.setLongitude(bdLocation.getLongitude());
            location.setLatitude(bdLocation.getLatitude());
            // An invalid fix leaves mLastLocation unchanged and only triggers onError.
            if (!Utils.isValidLocation(location)) {
                if (mListener != null) {
                    mListener.onError();
                }
            } else {
                mLastLocation = location;
                if (mLastLocation != null) {
                    Log.d(TAG, "1--" + mLastLocation.getLongitude()+"  " + mLastLocation.getLatitude());
                } else {
                    Log.d(TAG, "1定位失败");
                }
                // makeAddress copies mLastLocation, so it must run after the assignment above.
                Address address = makeAddress(bdLocation);

                // A null or empty city is not saved.
                if (!TextUtils.isEmpty(address.mCity)) {
                    RealCityManager.getInstance().saveAddress(location, address.mCity);
                }

                printLocateInfo(bdLocation);

                // The listener always gets onReceiveLocation before onReceiveAddress.
                if (mListener != null) {
                    mListener.onReceiveLocation(location, BaiduLocator.this);
                    mListener.onReceiveAddress(location, address);
                }
            }
        }

        private Address makeAddress(BDLocation bdLocation) {
            String city = bdLocation.getCity();
            String detail = bdLocation.getAddrStr();

            Address address = new Address();
            // The copy keeps changes a listener makes to the address location away from
            // mLastLocation.
            address.mLocation = new Location(mLastLocation);
            address.mCity = city;
            address.mDetail = detail;

            return address;
        }

        private void printLocateInfo(BDLocation bdLocation) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(new Date().toLocaleString());
            buffer.append(" ");

            buffer.append(" code : " + bdLocation.getLocType());
            buffer.append(" ");

            buffer.append(bdLocation.getCity() + " ; "
                    + " ; " + bdLocation.getLongitude() + ","
                    + bdLocation.getLatitude());
            buffer.append("\n定位方向:" + bdLocation.getDirection());

            buffer.append("\n");

            log(buffer.toString());

            // Every fix is appended to draronia_log_temp.txt in the app files directory. An
            // IOException is only printed, so the listener is still notified afterwards.
            String fileName = mAppContext.getFilesDir()
                    .getAbsolutePath() + File.separator + "draronia_log_temp.txt";
            File file = new File(fileName);
            FileWriter fw;
            try {
                fw = new FileWriter(file, true);
                fw.write(buffer.toString());
                fw.flush();
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subclasses supply taskStart, and taskCompelt forwards a location to the wrapped listener.
     * Being a non-static inner class, it needs an enclosing BaiduLocator to be created.
     */
    public abstract class LocatorInnerListener {
        private LocatorListener mListener;

        public LocatorInnerListener(LocatorListener listener) {
            mListener = listener;
        }

        public abstract void taskStart();

        public void taskCompelt(Location location, Locator locator) {
            mListener.onReceiveLocation(location, locator);
        }
    }

    /**
     * Returns true only for a non-null location in which either coordinate equals the marker
     * exactly. A null location gives false.
     */
    public static boolean isBaiduBadlocation(Location location) {
        return (location != null && (location.getLongitude() == BAD_LON || location
                .getLatitude() == BAD_LAT));
    }

}
