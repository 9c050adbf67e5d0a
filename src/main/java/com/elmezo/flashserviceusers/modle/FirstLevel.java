/*
 * Parcelable first-level category identified by its name. Its list of second levels is filled in
 * after the server answers.
 */
package com.elmezo.flashserviceusers.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级分类: 名称即服务端的分类名; 二级分类由服务端返回后填充
 */
public class FirstLevel implements Parcelable {

    public static final Creator<FirstLevel> CREATOR = new Creator<FirstLevel>() {
        @Override
        public FirstLevel createFromParcel(Parcel in) {
            return new FirstLevel(in);
        }

        @Override
        public FirstLevel[] newArray(int size) {
            return new FirstLevel[size];
        }
    };

    private String name;
    /**
     * This list is not written to the Parcel, so a FirstLevel read back from an Intent has it
     * empty.
     */
    public List<SecondLevel> secondLevels = new ArrayList<>();

    public FirstLevel() {
    }

    /**
     * Reads only the name, matching writeToParcel.
     */
    protected FirstLevel(Parcel in) {
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
