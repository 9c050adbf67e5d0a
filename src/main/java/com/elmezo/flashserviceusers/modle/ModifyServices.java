/*
 * Holds one service line of a modified order (service name, device count, duration and price) as
 * raw strings, and makes it Parcelable so it can pass between Android components. The price is
 * stored as an integer count of hundredths and is only scaled when it is read.
 */
package com.elmezo.flashserviceusers.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.draronia.ablib.utils.Utils;

public class ModifyServices implements Parcelable {
    private String service_name;
    private String device_num;
    private String duration;
    private String price;

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getDevice_num() {
        return device_num;
    }

    public void setDevice_num(String device_num) {
        this.device_num = device_num;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPrice() {
        // The stored price is an integer in hundredths. It is parsed through Utils.parseInt with
        // fallback 0 and divided by 100.0 in double arithmetic, so "12345" yields 123.45 before it
        // is formatted with 2 as the decimal argument.
        int p= Utils.parseInt(price,0);
        return Utils.converFoatToString(p / 100.0, 2);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public static Creator<ModifyServices> getCREATOR() {
        return CREATOR;
    }

    public ModifyServices() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected ModifyServices(Parcel in) {
        service_name = in.readString();
        device_num = in.readString();
        duration = in.readString();
        price = in.readString();
    }

    public static final Creator<ModifyServices> CREATOR = new Creator<ModifyServices>() {
        @Override
        public ModifyServices createFromParcel(Parcel in) {
            return new ModifyServices(in);
        }

        @Override
        public ModifyServices[] newArray(int size) {
            return new ModifyServices[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(service_name);
        dest.writeString(device_num);
        dest.writeString(duration);
        dest.writeString(price);
    }
}
