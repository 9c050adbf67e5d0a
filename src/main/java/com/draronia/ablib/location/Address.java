/*
 * Plain holder of a city, detail text, id and location for one address result.
 */
package com.draronia.ablib.location;

import android.location.Location;

public class Address {
   public String mCity;
   public Location mLocation;
   public String mDetail;
   public String id;
}
