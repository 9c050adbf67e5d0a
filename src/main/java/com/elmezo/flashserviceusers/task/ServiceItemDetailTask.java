/*
 * Request for one service item's detail. It sends the item id as the "id" parameter to the path
 * built from "service/item", "v1.0.0" and "detail", and expects a ServiceItemDetailResult.
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.modle.netresult.ServiceItemDetailResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

/**
 * 获取服务项详情
 */
public class ServiceItemDetailTask extends FlashServiceUsersHttpRequest<ServiceItemDetailResult> {

    /**
     * Set this before sending the request, since addParam copies it into the parameters.
     */
    public String id;

    public ServiceItemDetailTask(TaskListener<ServiceItemDetailResult> taskListener, Class<ServiceItemDetailResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("id", id));
    }

    @Override
    protected String getPath() {
        return Utils.getPath("service/item", "v1.0.0", "detail");
    }
}
