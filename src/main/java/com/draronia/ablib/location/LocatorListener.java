/*
 * Callbacks through which locators deliver a location, an address or an error.
 */
package com.draronia.ablib.location;

import android.location.Location;

public interface LocatorListener {
	public void onReceiveLocation(Location location, Locator locator);
	public void onReceiveAddress(Location location, Address address);
	public void onError();
}
