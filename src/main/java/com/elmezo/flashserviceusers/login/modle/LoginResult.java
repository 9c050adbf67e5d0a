/*
 * Login response on top of HttpResult, exposing the session token, user id, mobile number and
 * customer type as read-only values.
 */
package com.elmezo.flashserviceusers.login.modle;

import com.draronia.ablib.types.HttpResult;

/**
 * 登录结果: type 为 1 表示长期协议客户
 */
public class LoginResult extends HttpResult {
    private String session;
    private String uid;
    private String mobile;
    private int type;

    public String getSession() {
        return session;
    }

    public String getUid() {
        return uid;
    }

    public String getMobile() {
        return mobile;
    }

    public int getType() {
        return type;
    }
}
