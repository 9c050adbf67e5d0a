/*
 * Deletes one saved address by id. The id is not a constructor argument, so callers must call
 * setId before the request collects its parameters; otherwise the pair is built with a null id.
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class HistoryAddressDelTask extends FlashServiceUsersHttpRequest<HttpResult> {

    /**
     * Sent as the "id" parameter; it stays null until setId is called.
     */
    private String id;

    public HistoryAddressDelTask(TaskListener<HttpResult> taskListener, Class<HttpResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("id", id));
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer/locations","v1.0.0", "delete");
    }

    public void setId(String id) {
        this.id = id;
    }
}
