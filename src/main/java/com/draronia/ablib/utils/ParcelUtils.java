/*
 * Writes an int marker before each value so the reader knows whether data follows; every read must
 * mirror its write in the same order.
 */
package com.draronia.ablib.utils;

import android.os.Parcel;

/**
 * 可写null的字符串和boolean读写
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static String readStringFromParcel(Parcel in) {
        // Marker 1 means a string follows; any other marker reads as null and consumes nothing
        // more.
        return in.readInt() == 1 ? in.readString() : null;
    }

    public static void writeStringToParcel(Parcel dest, String s) {
        if (s == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(s);
        }
    }

    public static boolean readBooleanFromParcel(Parcel in) {
        return in.readInt() == 1;
    }

    public static void writeBooleanToParcel(Parcel dest, boolean b) {
        dest.writeInt(b ? 1 : 0);
    }
}
