/*
 * Holds the company location, contact name, phone and title returned for the last order, and
 * carries them across Android components as a Parcelable. writeToParcel writes the HttpResult
 * fields first, then the three strings and the location. The Parcel constructor reads back the
 * three strings and the location.
 */
package com.elmezo.flashserviceusers.orderflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.modle.Location;

/**
 * 最后一次下单截图信息
 */
public class LastOrderingShot extends HttpResult {

    public Location company_location;
    public String company_contact;
    public String company_tel;
    public String company_title;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Keep contact, phone, title, then location in this order, because the Parcel constructor
        // reads them back in exactly this sequence.
        dest.writeString(this.company_contact);
        dest.writeString(this.company_tel);
        dest.writeString(this.company_title);
        dest.writeParcelable(this.company_location, flags);
    }

    public LastOrderingShot() {
    }

    protected LastOrderingShot(Parcel in) {
        this.company_contact = in.readString();
        this.company_tel = in.readString();
        this.company_title = in.readString();
        this.company_location = in.readParcelable(Location.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild instances from a Parcel. createFromParcel hands the Parcel to
     * the protected constructor, and newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<LastOrderingShot> CREATOR = new Parcelable.Creator<LastOrderingShot>() {
        @Override
        public LastOrderingShot createFromParcel(Parcel source) {
            return new LastOrderingShot(source);
        }

        @Override
        public LastOrderingShot[] newArray(int size) {
            return new LastOrderingShot[size];
        }
    };
}
