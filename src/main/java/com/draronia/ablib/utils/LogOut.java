/*
 * A public static list that callers fill with activities; logOut finishes each one that is not
 * already finishing, then empties the list.
 */
package com.draronia.ablib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的界面，退出时全部关闭
 */
public final class LogOut {

    public static List<Activity> activityList = new ArrayList<Activity>();

    private LogOut() {
    }

    public static void logOut() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
