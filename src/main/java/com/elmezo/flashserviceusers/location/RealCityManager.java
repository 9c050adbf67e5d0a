/*
 * Eagerly created single holder for the most recent located position and its city. Each
 * saveAddress call replaces both values together.
 */
package com.elmezo.flashserviceusers.location;

import android.location.Location;

public class RealCityManager {

    private static RealCityManager manager = new RealCityManager();

    private Location mLocation;
    private String mCity;

    private RealCityManager() {
    }

    public static RealCityManager getInstance() {
        return manager;
    }

    public void saveAddress(Location location, String city) {
        mLocation = location;
        mCity = city;
    }
}
