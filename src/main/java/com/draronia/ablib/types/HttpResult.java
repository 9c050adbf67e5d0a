/*
 * Common envelope of the server's JSON, filled by Gson through the SerializedName mapping.
 * isSuccess compares errcode with RESULT_OK (200). A missing errcode leaves state at 0, which
 * counts as failure.
 */
package com.draronia.ablib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回JSON的公共部分：errcode、errmsg、errtime
 */
public class HttpResult implements Parcelable {

    public static final int RESULT_OK = 200;

    @SerializedName("errcode")
    private int state;
    @SerializedName("errmsg")
    private String message;
    @SerializedName("errtime")
    private String time;

    public HttpResult() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return state == RESULT_OK;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 子类的Parcel构造不读父类字段，这里什么也不写
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
