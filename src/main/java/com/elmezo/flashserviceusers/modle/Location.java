/*
 * Parcelable address record with id, name, house number, street address, city and coordinates, all
 * stored as strings. The Parcel constructor reads the seven fields in exactly the order
 * writeToParcel writes them, so adding or moving a field means changing both together.
 */
package com.elmezo.flashserviceusers.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地址: 名称、门牌号、详细地址、城市、经纬度
 */
public class Location implements Parcelable {

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    private String id;
    private String name;
    private String no;
    private String address;
    private String city;
    /**
     * Coordinates stay strings, so nothing is parsed here. Only setters expose them.
     */
    private String latitude;
    private String longitude;

    /**
     * Empty constructor for building an address field by field with the setters.
     */
    public Location() {
    }

    /**
     * Order must match writeToParcel: id, name, no, address, city, latitude, longitude.
     */
    protected Location(Parcel in) {
        id = in.readString();
        name = in.readString();
        no = in.readString();
        address = in.readString();
        city = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Null fields print as "null".
        return "Location{id=" + id + ", name=" + name + ", no=" + no + ", address=" + address
                + ", city=" + city + ", latitude=" + latitude + ", longitude=" + longitude + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field goes here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(no);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }
}
