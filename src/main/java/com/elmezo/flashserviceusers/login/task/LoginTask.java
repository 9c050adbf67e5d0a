/*
 * Sends login credentials to the customer login endpoint as a non-GET request. It uses raw generic
 * types, so the caller's result class decides what the response is parsed into. The account and
 * password come from LoginTaskParams, the push id comes from the SettingsManager singleton, and a
 * code is added only when one is set.
 */
package com.elmezo.flashserviceusers.login.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class LoginTask extends FlashServiceUsersHttpRequest {
    /**
     * Stays null when built through the two-argument constructor, in which case no pairs are
     * added.
     */
    private LoginTaskParams mParams;

    public LoginTask(TaskListener taskListener, Class resultClassType) {
        super(taskListener, resultClassType);
    }

    public LoginTask(TaskListener taskListener, Class resultClassType, LoginTaskParams params) {
        super(taskListener, resultClassType);
        mParams = params;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List list) {
        if (mParams != null) {
            list.add(new AbNameValuePair("account", mParams.getAccount()));
            list.add(new AbNameValuePair("password", mParams.getPassword()));
            // The push id is read from SettingsManager at the moment the request is built, not
            // from LoginTaskParams.getPushid.
            list.add(new AbNameValuePair("pushid", SettingsManager.getInstance().getPushId()));

            // A null or empty code is left out entirely rather than sent as a blank value, so
            // logins without a code send only account, password and pushid.
            if (mParams.getCode() != null && !mParams.getCode().equals("")) {
                list.add(new AbNameValuePair("code", mParams.getCode()));
            }
        }
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer", "v1.0.0", "login");
    }

    public static class LoginTaskParams {
        private String account;
        private String password;
        /**
         * Nothing in addParam reads this field, because the pushid pair is taken from
         * SettingsManager.
         */
        private String pushid;
        private String code;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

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

        public String getPushid() {
            return pushid;
        }

        public void setPushid(String pushid) {
            this.pushid = pushid;
        }
    }
}
