/*
 * Parcelable network result that carries a list of Location entries. The entries are written to a
 * Parcel after the HttpResult base fields, and the protected constructor rebuilds the list through
 * Location.CREATOR.
 */
package com.elmezo.flashserviceusers.modle.netresult;

import android.os.Parcel;

import com.draronia.ablib.types.HttpResult;
import com.google.gson.annotations.SerializedName;
import com.elmezo.flashserviceusers.modle.Location;

import java.util.ArrayList;
import java.util.List;

public class HistoryAddressResult extends HttpResult {

    /**
     * Gson fills this list from the JSON key "data" instead of the field name.
     */
    @SerializedName("data")
    public List<Location> historyAddressList = new ArrayList<>();


    public HistoryAddressResult() {
    }

    protected HistoryAddressResult(Parcel in) {
        // createTypedArrayList builds each element with Location.CREATOR and returns a new list.
        historyAddressList = in.createTypedArrayList(Location.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeTypedList(historyAddressList);
    }

    /**
     * Android unmarshals instances through this Parcelable.Creator, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<HistoryAddressResult> CREATOR = new Creator<HistoryAddressResult>() {
        @Override
        public HistoryAddressResult createFromParcel(Parcel source) {
            return new HistoryAddressResult(source);
        }

        @Override
        public HistoryAddressResult[] newArray(int size) {
            return new HistoryAddressResult[size];
        }
    };
}
