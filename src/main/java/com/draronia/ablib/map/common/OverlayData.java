/*
 * Parcelable description of one map marker: its position, its icon as a bitmap or resource id,
 * icon offsets, extra Bundle data, and an optional creator that builds the pop-up window shown on
 * click. writeToParcel and the private Parcel constructor must stay in step field for field,
 * because the parcel carries no field names.
 */
package com.draronia.ablib.map.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.draronia.ablib.map.types.GeoPoint;
import com.draronia.ablib.utils.ParcelUtils;

/**
 * 地图覆盖物数据
 *
 */
public class OverlayData implements Parcelable{
    public static final String OVERLAY_DATA = "OverLayData";
    public GeoPoint mPosConverted; //地图点
    public Bitmap mIcon;           //图标
    public static final float DEFAULT_ICON_OFFSET_X = -1;  //默认图标X轴偏移量
    public static final float DEFAULT_ICON_OFFSET_Y = -1;  //默认图标Y轴偏移量
    public float mIconOffsetX = DEFAULT_ICON_OFFSET_X;//图标X轴偏移量
    public float mIconOffsetY = DEFAULT_ICON_OFFSET_Y; //图标Y轴偏移量
    public int mIconResId = 0; //图标资源ID
    public Bundle mBundle = new Bundle(); //附加信息数据
    private boolean isClickable = false; //是否点击图片产生popwindow
    public int mPopWindowOffset = 35;    //点击后显示的popwindow的位置与图标的偏移量
    
    private PopWindowCreatorInterface mPopWindowCreator;
    
    public OverlayData() {}
    
    public static final Parcelable.Creator<OverlayData> CREATOR
    = new  Parcelable.Creator<OverlayData>() {
        
        @Override
        public OverlayData createFromParcel(Parcel source) {
            return new OverlayData(source);
        }
        
        @Override
        public OverlayData[] newArray(int size) {
            return new OverlayData[size];
        }
    };
    
    /**
     * Reads in exactly the order writeToParcel writes: position, icon, resource id, x offset, y
     * offset, bundle, clickable flag, creator, pop-up offset.
     */
    private OverlayData(Parcel in) {
        mPosConverted = in.readParcelable(GeoPoint.class.getClassLoader());
        mIcon = in.readParcelable(Bitmap.class.getClassLoader());
        mIconResId =  in.readInt();
        mIconOffsetX = in.readFloat();
        mIconOffsetY = in.readFloat();
        mBundle = in.readParcelable(Bundle.class.getClassLoader());
        isClickable = ParcelUtils.readBooleanFromParcel(in);
        // The creator travels as a Parcelable, so each PopWindowCreatorInterface implementation
        // needs its own CREATOR to be read back.
        mPopWindowCreator = in.readParcelable(PopWindowCreatorInterface.class.getClassLoader());
        mPopWindowOffset = in.readInt();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mPosConverted, flags);
        dest.writeParcelable(mIcon, flags);
        dest.writeInt(mIconResId);
        dest.writeFloat(mIconOffsetX);
        dest.writeFloat(mIconOffsetY);
        dest.writeParcelable(mBundle, flags);
        ParcelUtils.writeBooleanToParcel(dest, isClickable);
        dest.writeParcelable(mPopWindowCreator, flags);
        dest.writeInt(mPopWindowOffset);
    }
    
    /**
     * Frees the bitmap's pixel memory and drops the reference, so the icon must not be drawn after
     * this call.
     */
    public void recycle() {
        if(mIcon != null) mIcon.recycle(); 
        mIcon = null;
    }
    
    public boolean isClickable() {
        return isClickable;
    }
    
    /**
     * The flag and the creator are set together so that a clickable marker can build its pop-up.
     */
    public void setClickable(boolean isClickable,PopWindowCreatorInterface creator) {
        this.isClickable = isClickable;
        this.mPopWindowCreator = creator;
    }
    
    /**
     * Precondition: setClickable must have supplied a non-null creator, because the call goes
     * straight to it.
     */
    public View createPopWindow(Context ctx) {
        return mPopWindowCreator.createPopWindow(ctx);
    }
}
