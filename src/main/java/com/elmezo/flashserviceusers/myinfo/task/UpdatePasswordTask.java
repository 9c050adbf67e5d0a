/*
 * Changes the account password through the customer/info updatePassword action, with isGetMethod
 * answering false and a bare HttpResult as the reply. The caller supplies an
 * UpdatePasswordTaskParam holding the current and the new password, which addParam sends as the
 * password and newpassword parameters. The two-argument constructor leaves the param null, and
 * then no parameters are sent at all.
 */
package com.elmezo.flashserviceusers.myinfo.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class UpdatePasswordTask extends FlashServiceUsersHttpRequest<HttpResult> {
    /**
     * Set only by the three-argument constructor.
     */
    private UpdatePasswordTaskParam mParams;


    public UpdatePasswordTask(TaskListener<HttpResult> taskListener, Class<HttpResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    public UpdatePasswordTask(TaskListener<HttpResult> taskListener, Class<HttpResult> resultClassType, UpdatePasswordTaskParam params) {
        super(taskListener, resultClassType);
        this.mParams = params;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // Without a param nothing is added. With one, both keys are always added, in the order
        // current then new, whatever their values.
        if (mParams != null) {
            list.add(new AbNameValuePair("password", mParams.getPassword()));
            // The new password goes under newpassword, separately from the current one under
            // password. Swapping the setters on the param would swap what the request sends.
            list.add(new AbNameValuePair("newpassword", mParams.getNewpassword()));
        }
    }

    @Override
    protected boolean isGetMethod() {
        // Answers false, like the other update tasks in this package.
        return false;
    }

    @Override
    protected String getPath() {
        // Uses the same customer/info module and version as the profile and email updates; only
        // the action name differs.
        return Utils.getPath("customer/info", "v1.0.0", "updatePassword");
    }

    /**
     * 修改密码的参数选择
     */
    public static class UpdatePasswordTaskParam {
        private String newpassword;//新密码
        private String password;//旧密码

        public String getNewpassword() {
            return newpassword;
        }

        public void setNewpassword(String newpassword) {
            this.newpassword = newpassword;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
