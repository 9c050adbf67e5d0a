/*
 * Parcelable holder for the fields of a service order, such as service, device, contact and
 * failure details. writeToParcel writes the fields as a fixed sequence of ints and strings, and
 * the protected constructor reads them back in that same sequence. The two methods, not the field
 * declarations, set that order: service_at comes right after service_name in the parcel but sits
 * near the end of the declarations. Adding a field means adding it at the same position in both
 * methods.
 */
package com.elmezo.flashserviceusers.modle.netresult;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderingData implements Parcelable {
    public int service_id;
    public int device_num;
    public int duration;
    public int price;
    public String service_name;
    /**
     * These string fields default to "" and so start out non-null, while service_name and
     * contact_name start as null.
     */
    public String failure_types = "";
    public String service_types = "";
    public String device_types = "";
    public String os_types = "";
    public String device_brands = "";
    public String device_components = "";
    public int service_at;
    public String contact_name;
    public String contact_tel = "";
    public String failure_photos = "";
    public String failure_desc = "";

    public OrderingData() {
    }

    /**
     * Each read must match the write at the same position in writeToParcel. Swapping two reads of
     * the same type would silently put values into the wrong fields; for example, reading
     * contact_tel before contact_name would exchange them.
     */
    protected OrderingData(Parcel in) {
        service_id = in.readInt();
        device_num = in.readInt();
        duration = in.readInt();
        price = in.readInt();
        service_name = in.readString();
        service_at = in.readInt();
        contact_name = in.readString();
        contact_tel = in.readString();
        failure_types = in.readString();
        service_types = in.readString();
        device_types = in.readString();
        os_types = in.readString();
        device_brands = in.readString();
        device_components = in.readString();
        failure_photos = in.readString();
        failure_desc = in.readString();
    }


    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format the constructor expects. After the four ints,
        // the sequence is service_name, service_at, then the twelve strings from contact_name to
        // failure_desc.
        dest.writeInt(service_id);
        dest.writeInt(device_num);
        dest.writeInt(duration);
        dest.writeInt(price);
        dest.writeString(service_name);
        dest.writeInt(service_at);
        dest.writeString(contact_name);
        dest.writeString(contact_tel);
        dest.writeString(failure_types);
        dest.writeString(service_types);
        dest.writeString(device_types);
        dest.writeString(os_types);
        dest.writeString(device_brands);
        dest.writeString(device_components);
        dest.writeString(failure_photos);
        dest.writeString(failure_desc);
    }


    @Override
    public String toString() {
        // Lists every field in declaration order, not in parcel order, and quotes the string
        // values.
        return "OrderingData{" +
               "service_id=" + service_id +
               ", device_num=" + device_num +
               ", duration=" + duration +
               ", price=" + price +
               ", service_name='" + service_name + '\'' +
               ", failure_types='" + failure_types + '\'' +
               ", service_types='" + service_types + '\'' +
               ", device_types='" + device_types + '\'' +
               ", os_types='" + os_types + '\'' +
               ", device_brands='" + device_brands + '\'' +
               ", device_components='" + device_components + '\'' +
               ", service_at=" + service_at +
               ", contact_name='" + contact_name + '\'' +
               ", contact_tel='" + contact_tel + '\'' +
               ", failure_photos='" + failure_photos + '\'' +
               ", failure_desc='" + failure_desc + '\'' +
               '}';
    }

    public static final Creator<OrderingData> CREATOR = new Creator<OrderingData>() {
        @Override
        public OrderingData createFromParcel(Parcel source) {
            return new OrderingData(source);
        }

        @Override
        public OrderingData[] newArray(int size) {
            return new OrderingData[size];
        }
    };
}
