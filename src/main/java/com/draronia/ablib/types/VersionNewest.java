/*
 * Newest-version details: version id, version name, title, description and URL, Parcelable in the
 * same field order on write and read. getDesc turns a description delimited by "|||" into separate
 * lines.
 */
package com.draronia.ablib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.draronia.ablib.utils.ParcelUtils;

/**
 * 最新版本JSON信息
 */
public class VersionNewest extends HttpResult {
    public String versionid;
    public String version;
    public String title;
    public String description;
    public String url;



    public VersionNewest() {
    }

    public String getDesc(){
        StringBuffer sb=new StringBuffer();

        // A null or empty description yields an empty string.
        if(!TextUtils.isEmpty(description)){
            // The regex escapes each pipe, so the split is on the literal "|||". For example,
            // "a|||b" gives "a\nb\n", with every piece followed by a newline, the last one
            // included.
            String[] descs=description.split("\\|\\|\\|");
            for(String s:descs){
                sb.append(s+"\n");
            }

        }

        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, versionid);
        ParcelUtils.writeStringToParcel(dest, version);
        ParcelUtils.writeStringToParcel(dest, title);
        ParcelUtils.writeStringToParcel(dest, description);
        ParcelUtils.writeStringToParcel(dest, url);
    }

    public static final Parcelable.Creator<VersionNewest> CREATOR = new Parcelable.Creator<VersionNewest>() {
        public VersionNewest createFromParcel(Parcel source) {
            return new VersionNewest(source);
        }

        public VersionNewest[] newArray(int size) {
            return new VersionNewest[size];
        }
    };

    /**
     * Reads the fields in the exact order that writeToParcel wrote them.
     */
    private VersionNewest(Parcel in) {
        versionid = ParcelUtils.readStringFromParcel(in);
        version = ParcelUtils.readStringFromParcel(in);
        title = ParcelUtils.readStringFromParcel(in);
        description = ParcelUtils.readStringFromParcel(in);
        url = ParcelUtils.readStringFromParcel(in);
    }

}
