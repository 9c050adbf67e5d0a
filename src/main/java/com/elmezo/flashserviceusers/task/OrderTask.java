/*
 * Fetches one page of the customer's orders, filtered by status, into OrderList. The filter and
 * page come from the OrderLoader.OrderLoaderParams supplied at construction.
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.modle.OrderList;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.order.OrderLoader;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class OrderTask extends FlashServiceUsersHttpRequest<OrderList> {
    private OrderLoader.OrderLoaderParams mParams;

    public OrderTask(TaskListener<OrderList> taskListener, Class<OrderList> resultClassType, OrderLoader.OrderLoaderParams params) {
        super(taskListener, resultClassType);
        mParams = params;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("status", mParams.status));
        // The index field is sent as "p". Concatenating it with "" turns the int into text, so an
        // index of 2 is sent as "2".
        list.add(new AbNameValuePair("p", "" + mParams.index));
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer", "order", "v1.0.0/list");
    }
}
