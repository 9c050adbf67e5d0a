/*
 * Reports a user as logged in only when SettingsManager holds both a non-null, non-empty session
 * and user id.
 */
package com.elmezo.flashserviceusers.util;

import com.elmezo.flashserviceusers.net.SettingsManager;

public class LoginStateUtil {
    /**
     * 是否登陆
     */
    public static boolean isLogin() {
        SettingsManager mManager = SettingsManager.getInstance();
        return !isEmpty(mManager.getSession()) && !isEmpty(mManager.getUId());
    }

    public static boolean isEmpty(String uid) {
        return uid == null || "".equals(uid);
    }
}
