/*
 * Posts a phone number, a new password and a verification code to the customer forgetPassword
 * endpoint. The request is non-GET, and the response is a plain HttpResult. The values come from
 * ResetPasswordParams, given to the constructor or assigned directly to the public mParams field
 * before the base class calls addParam.
 */
package com.elmezo.flashserviceusers.login.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class ResetPasswordTask extends FlashServiceUsersHttpRequest<HttpResult> {
    /**
     * Public and mutable, so it can be replaced after construction. Whatever it holds when
     * addParam runs is what gets sent.
     */
    public ResetPasswordParams mParams;

    public ResetPasswordTask(TaskListener<HttpResult> taskListener, Class<HttpResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    public ResetPasswordTask(TaskListener<HttpResult> taskListener,
                                   Class<HttpResult> resultClassType,
                                   ResetPasswordParams params) {
        super(taskListener, resultClassType);
        mParams = params;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // Unlike LoginTask, all three pairs are added whenever params exist, even if a value is
        // null or empty.
        if (mParams != null) {
            list.add(new AbNameValuePair("phone", mParams.getPhone()));
            list.add(new AbNameValuePair("password", mParams.getPassword()));
            list.add(new AbNameValuePair("code", mParams.getCode()));
        }
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer",
                "v1.0.0", "forgetPassword");
    }


    public static class ResetPasswordParams {
        private String phone;
        private String password;
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
