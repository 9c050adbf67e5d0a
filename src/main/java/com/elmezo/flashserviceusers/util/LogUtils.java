/*
 * Logs at info level; String.valueOf turns a null msg into the text "null".
 */
package com.elmezo.flashserviceusers.util;

import android.util.Log;

public class LogUtils {

    /**
     * msg可以为null
     */
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
