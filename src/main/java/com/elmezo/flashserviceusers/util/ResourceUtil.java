/*
 * Reads one entry of a string array resource; for a three-item array, index 3 or -1 gives an empty
 * string.
 */
package com.elmezo.flashserviceusers.util;

import android.content.Context;

public class ResourceUtil {

    public static String getResourceByIndex(Context context, int resourceId, int index) {
        String[] arry = context.getResources().getStringArray(resourceId);
        // 数组为空或下标越界时返回空串
        return arry.length == 0 || index < 0 || index > (arry.length - 1) ? "" : arry[index];
    }
}
