/*
 * Parcelable service entry with id, name, description, per-unit duration, price in fen, and six
 * string option lists such as failure, device and OS types. The SerializedName keys map the
 * snake_case JSON names onto the lists. The Parcel code carries all eleven fields, so every value
 * survives a Parcel round trip.
 */
package com.elmezo.flashserviceusers.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.draronia.ablib.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务项: 价格单位为分, 时长单位为分钟(每台)
 */
public class ServiceItem implements Parcelable {

    public static final Creator<ServiceItem> CREATOR = new Creator<ServiceItem>() {
        @Override
        public ServiceItem createFromParcel(Parcel in) {
            return new ServiceItem(in);
        }

        @Override
        public ServiceItem[] newArray(int size) {
            return new ServiceItem[size];
        }
    };

    public String id;
    public String name;
    public String description;
    public String duration;
    public int price;
    @SerializedName("failure_types")
    public List<String> failureTypes = new ArrayList<>();
    @SerializedName("service_types")
    public List<String> serviceTypes = new ArrayList<>();
    @SerializedName("device_types")
    public List<String> deviceTypes = new ArrayList<>();
    @SerializedName("os_types")
    public List<String> osTypes = new ArrayList<>();
    @SerializedName("device_brands")
    public List<String> deviceBrands = new ArrayList<>();
    @SerializedName("device_components")
    public List<String> deviceComponents = new ArrayList<>();

    public ServiceItem() {
    }

    /**
     * Read order must match writeToParcel exactly: the five scalars first, then the six lists in
     * declaration order.
     */
    protected ServiceItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        duration = in.readString();
        price = in.readInt();
        in.readStringList(failureTypes);
        in.readStringList(serviceTypes);
        in.readStringList(deviceTypes);
        in.readStringList(osTypes);
        in.readStringList(deviceBrands);
        in.readStringList(deviceComponents);
    }

    public String getName() {
        return name;
    }

    /**
     * 每台所需时间(分钟)
     */
    public int getTakeTime() {
        // duration is held as a string. "30" gives 30, and 0 is passed as the fallback for text
        // that is not a number.
        return Utils.parseInt(duration, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(duration);
        dest.writeInt(price);
        dest.writeStringList(failureTypes);
        dest.writeStringList(serviceTypes);
        dest.writeStringList(deviceTypes);
        dest.writeStringList(osTypes);
        dest.writeStringList(deviceBrands);
        dest.writeStringList(deviceComponents);
    }
}
