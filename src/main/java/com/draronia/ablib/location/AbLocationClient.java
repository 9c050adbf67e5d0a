/*
 * Public Locator that forwards every call to an internal aggregate of the locators passed in, so
 * callers see several sources as one.
 */
package com.draronia.ablib.location;

import android.content.Context;
import android.location.Location;

public class AbLocationClient implements Locator {
	private AggregateLocator mImpl;
	private static final long 	LOCATE_TIME_INTERVAL 	= 60*1000L;
	
	
	/**
	 * Argument order sets the order in which getLastLocation tries sources. With no locators,
	 * requests go nowhere and the last location is null.
	 */
	public AbLocationClient(Context context, Locator ... locator) {
		mImpl = new AggregateLocator();
		for(Locator temp : locator) {
			mImpl.addLocator(temp);
		}
	}
	
	@Override
	public String getName() {
		return "AbLocationClient";
	}

	@Override
	public void requestLocation(LocatorListener listener) {
		mImpl.requestLocation(listener);
	}

	@Override
	public void requestAddress(LocatorListener listener) {
		mImpl.requestAddress(listener);
	}

	@Override
	public void removeAllListeners() {
		mImpl.removeAllListeners();
	}

	@Override
	public Location getLastLocation() {
		return mImpl.getLastLocation();
	}
}
