/*
 * Requests the app activation endpoint, whose path Utils.getPath builds from "app", "v1.0.0" and
 * "active"; no request parameters are added.
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class ActiveTask extends FlashServiceUsersHttpRequest {
    public ActiveTask(TaskListener taskListener, Class resultClassType) {
        super(taskListener, resultClassType);
    }

    @Override
    protected void addParam(List list) {
    }

    @Override
    protected String getPath() {
        return Utils.getPath("app", "v1.0.0", "active");
    }
}
