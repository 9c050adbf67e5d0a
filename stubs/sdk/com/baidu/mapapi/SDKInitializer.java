// Stand-in for the Baidu map SDK: the vendor jar is not available here; only the members the app calls.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /** Nothing to set up: the stand-in needs no key or native library. */
    public static void initialize(Context context) {
    }
}
