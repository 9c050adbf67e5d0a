/*
 * Activation result holding a cid, a secret and a time, made Parcelable. writeToParcel and the
 * private Parcel constructor must handle the fields in the same order, mCid, mSecret, then mTime,
 * because a Parcel is read back sequentially. Adding a field means changing both methods, and
 * CREATOR is how Android rebuilds instances.
 */
package com.draronia.ablib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.draronia.ablib.utils.ParcelUtils;

/**
 * 激活返回JSON信息
 */
public class ActiveResult extends HttpResult {

    public String mCid;
    public String mSecret;
    public long mTime;

    public ActiveResult() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, mCid);
        ParcelUtils.writeStringToParcel(dest, mSecret);
        dest.writeLong(mTime);
    }

    public static final Parcelable.Creator<ActiveResult> CREATOR = new Parcelable.Creator<ActiveResult>() {
        public ActiveResult createFromParcel(Parcel source) {
            return new ActiveResult(source);
        }

        public ActiveResult[] newArray(int size) {
            return new ActiveResult[size];
        }
    };

    private ActiveResult(Parcel in) {
        mCid = ParcelUtils.readStringFromParcel(in);
        mSecret = ParcelUtils.readStringFromParcel(in);
        mTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
