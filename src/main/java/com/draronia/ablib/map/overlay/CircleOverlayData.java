/*
 * Describes a circle overlay as a centre GeoPoint plus an integer radius, and lets it cross
 * Android Parcel boundaries.
 */
package com.draronia.ablib.map.overlay;

import android.os.Parcel;
import android.os.Parcelable;

import com.draronia.ablib.map.types.GeoPoint;

public class CircleOverlayData implements Parcelable{

	public CircleOverlayData() {
	}

	/**
	 * Reads the fields in the same order that writeToParcel writes them, centre first and then
	 * radius; changing either order breaks the round trip.
	 */
	private CircleOverlayData(Parcel in) {
		mCentrePoint = in.readParcelable(GeoPoint.class.getClassLoader());
		mRadius = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mCentrePoint, flags);
		dest.writeInt(mRadius);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Android uses this to rebuild instances; createFromParcel hands off to the private Parcel
	 * constructor.
	 */
	public static final Creator<CircleOverlayData> CREATOR = new Creator<CircleOverlayData>() {
		@Override
		public CircleOverlayData createFromParcel(Parcel source) {
			return new CircleOverlayData(source);
		}

		@Override
		public CircleOverlayData[] newArray(int size) {
			return new CircleOverlayData[size];
		}
	};

	public GeoPoint mCentrePoint;
	public int mRadius;
}
