/*
 * Holds a path's point list, kept by reference, plus a width that defaults to 8 and a colour that
 * defaults to red.
 */
package com.draronia.ablib.map.overlay;

import android.graphics.Color;

import com.draronia.ablib.map.types.GeoPoint;

import java.util.List;

public class PathOverlayData {
	
	public PathOverlayData(List<GeoPoint> points) {
		mPoints = points;
		mWith = 8;
		mColor = Color.RED;
	}
	
	public List<GeoPoint> mPoints;
	public int mWith;
	public int mColor;
}
