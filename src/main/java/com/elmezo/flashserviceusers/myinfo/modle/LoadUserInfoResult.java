/*
 * Reply type for the profile request, wrapping the user's UserInfoResult in the HttpResult shape.
 */
package com.elmezo.flashserviceusers.myinfo.modle;

import com.draronia.ablib.types.HttpResult;

/**
 * 用户信息获取结果
 */
public class LoadUserInfoResult extends HttpResult {
    /**
     * Read by LoadUserInfoTask's caller; stays null until set.
     */
    private UserInfoResult profile;

    public UserInfoResult getProfile() {
        return profile;
    }

    public void setProfile(UserInfoResult profile) {
        this.profile = profile;
    }
}
