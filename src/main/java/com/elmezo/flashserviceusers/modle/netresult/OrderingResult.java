/*
 * Parcelable network result that carries only an id string on top of the HttpResult base. The id
 * is written after the base fields.
 */
package com.elmezo.flashserviceusers.modle.netresult;

import android.os.Parcel;

import com.draronia.ablib.types.HttpResult;

public class OrderingResult extends HttpResult {

    /**
     * Defaults to "" so that callers reading id never see null on a fresh instance.
     */
    public String id = "";

    public OrderingResult() {
    }

    protected OrderingResult(Parcel in) {
        id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeString(id);
    }

    /**
     * Android creates instances through this Creator, which calls the protected Parcel
     * constructor.
     */
    public static final Creator<OrderingResult> CREATOR = new Creator<OrderingResult>() {
        @Override
        public OrderingResult createFromParcel(Parcel source) {
            return new OrderingResult(source);
        }

        @Override
        public OrderingResult[] newArray(int size) {
            return new OrderingResult[size];
        }
    };
}
