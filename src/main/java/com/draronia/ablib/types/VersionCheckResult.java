/*
 * Version-check result with a product id, a version id, a status and the newest version's details.
 * Gson fills version from the JSON key "newest". Parcel writes and reads run in the same order,
 * and the nested VersionNewest is stored as a Parcelable.
 */
package com.draronia.ablib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.draronia.ablib.utils.ParcelUtils;
import com.google.gson.annotations.SerializedName;

/**
 * 版本检查返回JSON信息
 */
public class VersionCheckResult extends HttpResult {
    public String productid;
    public String versionid;
    public String status;
    @SerializedName("newest")
    public VersionNewest version;



    public VersionCheckResult() {
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, productid);
        ParcelUtils.writeStringToParcel(dest, versionid);
        ParcelUtils.writeStringToParcel(dest, status);
        // writeParcelable stores the nested object's class name, so the reader must pass a class
        // loader that can find VersionNewest. A null version is written as null and read back as
        // null.
        dest.writeParcelable(version, flags);
    }

    public static final Parcelable.Creator<VersionCheckResult> CREATOR = new Parcelable.Creator<VersionCheckResult>() {
        public VersionCheckResult createFromParcel(Parcel source) {
            return new VersionCheckResult(source);
        }

        public VersionCheckResult[] newArray(int size) {
            return new VersionCheckResult[size];
        }
    };

    private VersionCheckResult(Parcel in) {
        productid = ParcelUtils.readStringFromParcel(in);
        versionid = ParcelUtils.readStringFromParcel(in);
        status = ParcelUtils.readStringFromParcel(in);
        version = in.readParcelable(VersionNewest.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
