/*
 * Loads the current user's profile from the customer/info profile action. It sends no parameters,
 * and the reply is typed as LoadUserInfoResult, whose profile field holds a UserInfoResult.
 */
package com.elmezo.flashserviceusers.myinfo.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.myinfo.modle.LoadUserInfoResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

/**
 * 获取用户信息
 */
public class LoadUserInfoTask extends FlashServiceUsersHttpRequest<LoadUserInfoResult> {
    public LoadUserInfoTask(TaskListener<LoadUserInfoResult> taskListener, Class<LoadUserInfoResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {

    }

    @Override
    protected String getPath() {
        // The module, version and action are passed to Utils.getPath, which builds the request
        // path the base class uses.
        return Utils.getPath("customer/info","v1.0.0","profile");
    }
}
