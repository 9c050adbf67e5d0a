/*
 * Stores a latitude/longitude pair as integer microdegrees and writes it to and reads it from an
 * Android Parcel in latitude-then-longitude order.
 */
package com.draronia.ablib.map.types;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoPoint implements Parcelable {

	public GeoPoint(int lat, int lng) {
		this.mLat = lat;
		this.mLng = lng;
	}

	private GeoPoint(Parcel in) {
		mLat = in.readInt();
		mLng = in.readInt();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mLat);
		dest.writeInt(mLng);
	}

	/**
	 * Scales degrees by 1E6 and truncates toward zero, so 12.3456789 becomes 12345678; values
	 * beyond the int range saturate at the int limits.
	 */
	public GeoPoint(double latitude, double longitude) {
		this((int) (latitude * 1E6), (int) (longitude * 1E6));
	}

	public int getLongitudeE6() {
		return mLng;
	}

	public int getLatitudeE6() {
		return mLat;
	}

	public double getLatitude() {
		return mLat / 1E6;
	}

	public double getLongitude() {
		return mLng / 1E6;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Checks the microdegree bounds inclusively: ±90000000 for latitude and ±180000000 for
	 * longitude.
	 */
	public boolean isValid() {
		return (Math.abs(mLat) <= 90000000 && Math.abs(mLng) <= 180000000);
	}

	/**
	 * Changes this instance in place, truncating like the double constructor, and returns this for
	 * chaining.
	 */
	public GeoPoint set(double latitude, double longitude) {
		this.mLat = (int) (latitude * 1E6);
		this.mLng = (int) (longitude * 1E6);
		return this;
	}

	int mLat;
	int mLng;

	public static final Parcelable.Creator<GeoPoint> CREATOR = new Parcelable.Creator<GeoPoint>() {
		public GeoPoint createFromParcel(Parcel in) {
			return new GeoPoint(in);
		}

		public GeoPoint[] newArray(int size) {
			return new GeoPoint[size];
		}
	};
}
