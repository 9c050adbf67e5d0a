/*
 * Sends the user's email to the customer/info updateEmail action and expects a bare HttpResult
 * back. The caller chooses between two constructors: with a BindEmailTaskParams the email becomes
 * the only request parameter, and without one the request goes out with no parameters at all.
 */
package com.elmezo.flashserviceusers.myinfo.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

/**
 * 绑定邮箱
 */
public class BindEmailTask extends FlashServiceUsersHttpRequest<HttpResult> {

    /**
     * Package-private and optional; stays null when the two-argument constructor is used.
     */
    BindEmailTaskParams mParams;

    public BindEmailTask(TaskListener<HttpResult> taskListener, Class<HttpResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    public BindEmailTask(TaskListener<HttpResult> taskListener, Class<HttpResult> resultClassType, BindEmailTaskParams params) {
        super(taskListener, resultClassType);
        mParams = params;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The null check lets the parameterless constructor work; in that case the list stays
        // empty.
        if (mParams != null) {
            list.add(new AbNameValuePair("email", mParams.getEmail()));
        }
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer/info", "v1.0.0", "updateEmail");
    }

    public static class BindEmailTaskParams {
        private String email;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
