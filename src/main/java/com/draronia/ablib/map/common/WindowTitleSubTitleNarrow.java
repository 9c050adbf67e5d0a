/*
 * Pop-up creator that shows a title, a subtitle and an arrow image in a BalloonOverlayView. Its
 * optional custom layout and arrow resource ids survive parceling.
 */
package com.draronia.ablib.map.common;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.draronia.ablib.utils.ParcelUtils;

public class WindowTitleSubTitleNarrow implements PopWindowCreatorInterface {
    private String mTitle;
    private CharSequence mSubTitle;
    private int mLayoutId = 0;
    private int mNarrowId = 0;
    public static final Parcelable.Creator<WindowTitleSubTitleNarrow> CREATOR 
        = new Parcelable.Creator<WindowTitleSubTitleNarrow>() {

            @Override
            public WindowTitleSubTitleNarrow createFromParcel(Parcel source) {
                return new WindowTitleSubTitleNarrow(source);
            }

            @Override
            public WindowTitleSubTitleNarrow[] newArray(int size) {
                return new WindowTitleSubTitleNarrow[size];
            }
    };
    
    /**
     * Leaves the arrow id at 0, so createPopWindow asks for an arrow but the view skips setting
     * its visibility.
     */
    public WindowTitleSubTitleNarrow(int layout,String title,CharSequence subTitle) {
        this.mTitle = title;
        this.mSubTitle = subTitle;
        this.mLayoutId = layout;
    }
    
    public WindowTitleSubTitleNarrow(int layout,String title,CharSequence subTitle,int narlay) {
        this.mTitle = title;
        this.mSubTitle = subTitle;
        this.mNarrowId = narlay;
        this.mLayoutId = layout;
    }
    
    /**
     * Reads title, subtitle, arrow id, then layout id, the order writeToParcel uses. The subtitle
     * comes back as a plain String.
     */
    private WindowTitleSubTitleNarrow(Parcel in) {
        mTitle = ParcelUtils.readStringFromParcel(in);
        mSubTitle = ParcelUtils.readStringFromParcel(in);
        mNarrowId = in.readInt();
        mLayoutId = in.readInt();
    }
    
    /**
     * A layout id of 0 makes BalloonOverlayView fall back to its default layout.
     */
    public WindowTitleSubTitleNarrow(String title,CharSequence subTitle,int narlay) {
        this(0,title,subTitle,narlay);
    }
    public WindowTitleSubTitleNarrow(String title,CharSequence subTitle) {
        this(title,subTitle,0);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, mTitle);
        // Only the subtitle's plain text is parceled, so any styling spans on the CharSequence do
        // not survive.
        ParcelUtils.writeStringToParcel(dest, mSubTitle == null ? null : mSubTitle.toString());
        dest.writeInt(mNarrowId);
        dest.writeInt(mLayoutId);
    }

    @Override
    public View createPopWindow(Context ctx) {
        // showArrow is always true here, but the arrow's visibility is set only when mNarrowId is
        // positive.
        BalloonOverlayView popView = new BalloonOverlayView(ctx,mLayoutId,true,mNarrowId);
        popView.setData(new BalloonOverlayView.BalloonData(mTitle, mSubTitle));
        return popView;
    }
}
