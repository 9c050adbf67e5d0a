/*
 * Fans each request out to a list of locators in insertion order, passing the same listener to
 * each, so one listener may be called once per source.
 */
package com.draronia.ablib.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

class AggregateLocator implements Locator {
   private List<Locator> mLocators;
   
   public AggregateLocator() {
	   mLocators = new ArrayList<Locator>();
   }
   
   public void addLocator(Locator locator) {
	   mLocators.add(locator);
   }
   
   public void removeLocator(Locator locator) {
	   mLocators.remove(locator);
   }
   
   public void clearLocators() {
	   mLocators.clear();
   }
   
   @Override
   public String getName() {
	   return "AggregateLocator";
   }

   @Override
   public void requestLocation(LocatorListener listener) {
	   // The Locator argument of onReceiveLocation tells the listener which source answered.
	   for(Locator locaor : mLocators) {
		   locaor.requestLocation(listener);
	   }
   }

   @Override
   public void requestAddress(LocatorListener listener) {
	   for(Locator locator : mLocators) {
		   locator.requestAddress(listener);
	   }
   }
   
   @Override
   public void removeAllListeners() {
	   for(Locator locator : mLocators) {
		   locator.removeAllListeners();
	   }
   }
   
   @Override
	public Location getLastLocation() {
	   // Returns the first non-null last location in list order, calling the winning locator a
	   // second time to fetch it. Returns null when no locator has one.
	   for(Locator locator : mLocators) {
		   if(locator.getLastLocation() != null)
			   return locator.getLastLocation();
	   }
	   return null;
	}
}
