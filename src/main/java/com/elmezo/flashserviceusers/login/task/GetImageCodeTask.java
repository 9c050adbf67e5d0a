/*
 * Requests an image code from the common captcha endpoint as a non-GET request with no parameters.
 * The response is parsed into GetImageCodeResult, which carries the image URL and timeout.
 */
package com.elmezo.flashserviceusers.login.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.login.modle.GetImageCodeResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class GetImageCodeTask extends FlashServiceUsersHttpRequest<GetImageCodeResult> {
    public GetImageCodeTask(TaskListener<GetImageCodeResult> taskListener, Class<GetImageCodeResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return Utils.getPath("common/captcha", "v1.0.0",
                "getImage");
    }

}
