/*
 * Contract for a location source: fetch a location or an address through a listener, drop
 * listeners, and report the last known fix.
 */
package com.draronia.ablib.location;

import android.location.Location;

public interface Locator {
	/**
	 * Slow, max and min pairs of time and distance thresholds that implementations may share.
	 */
	public static final int		SLOW_LOCATION_UPDATE_MIN_TIME 		= 15;
	public static final int 	SLOW_LOCATION_UPDATE_MIN_DISTANCE 	= 50;
	
	public static final int 	LOCATION_UPDATE_MAX_TIME 			= 25;
	public static final int 	LOCATION_UPDATE_MAX_DISTANCE 		= 50;
	
	public static final int 	LOCATION_UPDATE_MIN_TIME 			= 0;
	public static final int 	LOCATION_UPDATE_MIN_DISTANCE 		= 0;
	
	public String getName();
	public void requestLocation(LocatorListener listener);
	public void requestAddress(LocatorListener listener);
	public void removeAllListeners();
	public Location getLastLocation();
}
