/*
 * Base for this app's requests: it supplies the host from the config and, when a user is signed
 * in, adds that user's session and uid from SettingsManager as headers.
 */
package com.elmezo.flashserviceusers.net;

import com.draronia.ablib.net.HttpRequesterBase;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.config.FlashServiceUsersConfig;

import java.util.HashMap;

/**
 * 本应用的请求：服务器地址和登录头
 */
public abstract class FlashServiceUsersHttpRequest<T extends HttpResult> extends HttpRequesterBase<T> {

    public FlashServiceUsersHttpRequest(TaskListener<T> taskListener, Class<T> resultClassType) {
        super(taskListener, resultClassType);
    }

    @Override
    protected String getHost() {
        return FlashServiceUsersConfig.HOST;
    }

    @Override
    protected void setHeader(HashMap<String, String> headers) {
        SettingsManager manager = SettingsManager.getInstance();
        // Signed-out requests carry neither header.
        if (manager.isLogin()) {
            headers.put("session", manager.getSession());
            headers.put("uid", manager.getUId());
        }
    }
}
