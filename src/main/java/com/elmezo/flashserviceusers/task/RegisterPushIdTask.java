/*
 * Updates the push id stored for the customer on the server, using the path built from "customer",
 * "info" and "v1.0.0/updatePushid". Assign the public pushId field before the request runs,
 * because it is sent as "pushid".
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class RegisterPushIdTask extends FlashServiceUsersHttpRequest<HttpResult> {

    public String pushId;

    public RegisterPushIdTask(TaskListener<HttpResult> taskListener, Class<HttpResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("pushid", pushId));
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer", "info", "v1.0.0/updatePushid");
    }


}
