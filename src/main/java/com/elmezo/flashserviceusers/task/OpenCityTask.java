/*
 * Fetches every city where service is open, parsed into OpenCityList. Unlike most tasks here, the
 * version and the final segment are passed together as "v1.0.0/all", after "service" and "city".
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.modle.netresult.OpenCityList;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class OpenCityTask extends FlashServiceUsersHttpRequest<OpenCityList> {

    public OpenCityTask(TaskListener<OpenCityList> taskListener, Class<OpenCityList> resultClassType) {
        super(taskListener, resultClassType);
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
    }

    @Override
    protected String getPath() {
        return Utils.getPath("service", "city", "v1.0.0/all");
    }
}
