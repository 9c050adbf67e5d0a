/*
 * Fetches the detail of one order into OrderDetailList. The OrderDetailParam passed in by the
 * caller supplies the id, which is sent as "order_id", and the path is built from "customer",
 * "order" and "v1.0.0/detail".
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.modle.OrderDetailList;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class OrderDetailTask extends FlashServiceUsersHttpRequest<OrderDetailList> {
    public static class OrderDetailParam {
        public String id;
    }

    /**
     * Public and read in addParam, so it must be non-null when parameters are collected; callers
     * can replace it before the request runs.
     */
    public OrderDetailParam mParam;

    public OrderDetailTask(TaskListener<OrderDetailList> taskListener, Class<OrderDetailList> resultClassType, OrderDetailParam param) {
        super(taskListener, resultClassType);
        mParam = param;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("order_id", mParam.id));
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer", "order", "v1.0.0/detail");
    }

}
