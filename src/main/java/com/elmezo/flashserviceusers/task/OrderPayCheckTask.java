/*
 * Asks whether an order has been paid, through the path built from "customer/order", "v1.0.0" and
 * "isPayed". The public orderId field must be assigned before the request collects parameters,
 * because it is sent as "order_id".
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class OrderPayCheckTask extends FlashServiceUsersHttpRequest<HttpResult> {
    public String orderId;

    public OrderPayCheckTask(TaskListener<HttpResult> taskListener, Class<HttpResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("order_id", orderId));
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer/order", "v1.0.0", "isPayed");
    }
}
