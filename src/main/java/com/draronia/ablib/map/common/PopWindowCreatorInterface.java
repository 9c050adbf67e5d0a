/*
 * Parcelable factory that builds a marker's pop-up view, so it can travel inside OverlayData.
 */
package com.draronia.ablib.map.common;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

public interface PopWindowCreatorInterface extends Parcelable {
    public View createPopWindow(Context ctx); 
}
