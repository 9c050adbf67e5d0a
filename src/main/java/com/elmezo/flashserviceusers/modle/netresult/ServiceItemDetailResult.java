/*
 * Parcelable network result that wraps one ServiceItem in data. When parcelled, the item is nested
 * with writeParcelable after the base fields, and it is read back with ServiceItem's class loader.
 */
package com.elmezo.flashserviceusers.modle.netresult;

import android.os.Parcel;

import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.modle.ServiceItem;

public class ServiceItemDetailResult extends HttpResult {

    public ServiceItem data;

    public ServiceItemDetailResult() {
    }

    protected ServiceItemDetailResult(Parcel in) {
        // readParcelable needs a class loader that can find ServiceItem. If data was null when
        // written, writeParcelable records a null marker and this read returns null.
        data = in.readParcelable(ServiceItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(data, flags);
    }

    public static final Creator<ServiceItemDetailResult> CREATOR = new Creator<ServiceItemDetailResult>() {
        @Override
        public ServiceItemDetailResult createFromParcel(Parcel source) {
            return new ServiceItemDetailResult(source);
        }

        @Override
        public ServiceItemDetailResult[] newArray(int size) {
            return new ServiceItemDetailResult[size];
        }
    };


}
