/*
 * Pop-up creator that shows only a title in a BalloonOverlayView without an arrow, optionally
 * using a custom layout.
 */
package com.draronia.ablib.map.common;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.draronia.ablib.utils.ParcelUtils;

public class WindowTitle implements PopWindowCreatorInterface {
    private String mTitle;
    private int mLayoutResId = 0;
    public static final Parcelable.Creator<WindowTitle> CREATOR 
        = new Parcelable.Creator<WindowTitle>() {

            @Override
            public WindowTitle createFromParcel(Parcel source) {
                return new WindowTitle(source);
            }

            @Override
            public WindowTitle[] newArray(int size) {
                return new WindowTitle[size];
            }
    };
    
    public WindowTitle(int layoutResId,String title) {
        this.mTitle = title;
        this.mLayoutResId = layoutResId;
    }
    
    /**
     * Field order here must match writeToParcel: title first, then layout id.
     */
    private WindowTitle(Parcel in) {
        mTitle = ParcelUtils.readStringFromParcel(in);
        mLayoutResId = in.readInt();
    }
    
    /**
     * Leaves the layout id at 0, which createPopWindow treats as a request for the default balloon
     * layout.
     */
    public WindowTitle(String title) {
        this.mTitle = title;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, mTitle);
        dest.writeInt(mLayoutResId);
    }

    @Override
    public View createPopWindow(Context ctx) {
        BalloonOverlayView view = null;
        // A positive layout id selects the custom layout. Otherwise the two-argument constructor
        // loads the default one.
        if(mLayoutResId > 0)
            view = new BalloonOverlayView(ctx, mLayoutResId, false, 0);
        else
            view = new BalloonOverlayView(ctx,false);
        // With an empty snippet, setData puts the title in the title row and hides the snippet
        // row. A null or empty title hides both rows.
        view.setData(new BalloonOverlayView.BalloonData(mTitle, ""));
        return view;
    }

}
