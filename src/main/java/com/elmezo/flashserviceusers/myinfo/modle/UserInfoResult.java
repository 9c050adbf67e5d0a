/*
 * Profile data as returned inside LoadUserInfoResult, made Parcelable so it can be handed between
 * Android components. Eight string fields and one nested Location are flattened into a Parcel by
 * writeToParcel and rebuilt by the protected Parcel constructor, which CREATOR calls. The two
 * methods must visit the fields in exactly the same order, because a Parcel stores values by
 * position, not by name. Adding, removing or reordering a field in one method without the other
 * shifts every later value into the wrong field.
 */
package com.elmezo.flashserviceusers.myinfo.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.elmezo.flashserviceusers.modle.Location;

public class UserInfoResult implements Parcelable {

    /**
     * Android looks up this static CREATOR field by name when unmarshalling. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<UserInfoResult> CREATOR = new Parcelable.Creator<UserInfoResult>() {
        @Override
        public UserInfoResult createFromParcel(Parcel source) {
            return new UserInfoResult(source);
        }

        @Override
        public UserInfoResult[] newArray(int size) {
            return new UserInfoResult[size];
        }
    };
    private String mobile;
    private String email;
    private String company_contact;
    private String company_tel;
    private String company_title;
    private Location company_location;
    private String company_workers;
    private String company_devices;
    private String require_services;

    public UserInfoResult() {
    }

    /**
     * Reads in the same order writeToParcel writes: mobile, email, contact, tel, title, location,
     * workers, devices, services.
     */
    protected UserInfoResult(Parcel in) {
        this.mobile = in.readString();
        this.email = in.readString();
        this.company_contact = in.readString();
        this.company_tel = in.readString();
        this.company_title = in.readString();
        // Location is itself Parcelable, so it is read with its own class loader. This mirrors the
        // writeParcelable call for the same field.
        this.company_location = in.readParcelable(Location.class.getClassLoader());
        this.company_workers = in.readString();
        this.company_devices = in.readString();
        this.require_services = in.readString();
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setCompany_contact(String company_contact) {
        this.company_contact = company_contact;
    }

    public String getCompany_contact() {
        return company_contact;
    }

    public void setCompany_tel(String company_tel) {
        this.company_tel = company_tel;
    }

    public String getCompany_tel() {
        return company_tel;
    }

    public void setCompany_title(String company_title) {
        this.company_title = company_title;
    }

    public Location getCompany_location() {
        return company_location;
    }

    public void setCompany_location(Location company_location) {
        this.company_location = company_location;
    }

    public String getCompany_title() {
        return company_title;
    }

    public void setCompany_workers(String company_workers) {
        this.company_workers = company_workers;
    }

    public String getCompany_workers() {
        return company_workers;
    }

    public void setCompany_devices(String company_devices) {
        this.company_devices = company_devices;
    }

    public String getCompany_devices() {
        return company_devices;
    }

    public void setRequire_services(String require_services) {
        this.require_services = require_services;
    }

    public String getRequire_services() {
        return require_services;
    }

    @Override
    public String toString() {
        // The location is printed under the label company_address, although the field is
        // company_location.
        return "UserInfoResult{" +
                "company_address='" + company_location + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", company_contact='" + company_contact + '\'' +
                ", company_tel='" + company_tel + '\'' +
                ", company_title='" + company_title + '\'' +
                ", company_workers='" + company_workers + '\'' +
                ", company_devices='" + company_devices + '\'' +
                ", require_services='" + require_services + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mobile);
        dest.writeString(this.email);
        dest.writeString(this.company_contact);
        dest.writeString(this.company_tel);
        dest.writeString(this.company_title);
        // The flags passed in are forwarded so the nested Location is written under the same flags
        // as this object.
        dest.writeParcelable(this.company_location, flags);
        dest.writeString(this.company_workers);
        dest.writeString(this.company_devices);
        dest.writeString(this.require_services);
    }
}
