/*
 * Starts payment for an order and returns a PayResult. OrderPayParam carries the order id, pay way
 * and price. The constructor stores it, and addParam turns it into "order_id", "price" and
 * "payway" pairs for the path built from "customer/order", "v1.0.0" and "pay".
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.modle.netresult.PayResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class OrderPayTask extends FlashServiceUsersHttpRequest<PayResult> {

    /**
     * The fields are public and also have accessors; addParam reads them through the getters.
     */
    public static class OrderPayParam {
        public String order_id;
        public String payway;
        public String price;

        public String getOrder_id() {
            return order_id;
        }
        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
        public String getPayway() {
            return payway;
        }
        public void setPayway(String payway) {
            this.payway = payway;
        }
        public String getPrice() {
            return price;
        }
        public void setPrice(String price) {
            this.price = price;
        }
    }

    private OrderPayParam mParam;

    public OrderPayTask(TaskListener<PayResult> taskListener, Class<PayResult> resultClassType, OrderPayParam payParam) {
        super(taskListener, resultClassType);
        this.mParam = payParam;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // With a null param nothing is added, so the request goes out with no parameters instead
        // of failing here.
        if (mParam != null){

            list.add(new AbNameValuePair("order_id", mParam.getOrder_id()));
            list.add(new AbNameValuePair("price", mParam.getPrice()));
            list.add(new AbNameValuePair("payway", mParam.getPayway()));
        }
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer/order", "v1.0.0", "pay");
    }
}
