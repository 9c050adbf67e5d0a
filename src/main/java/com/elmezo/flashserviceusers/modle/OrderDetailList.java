/*
 * Wraps one order-detail response as an HttpResult subtype: the OrderDetail itself, its
 * OrderFlags, a list of OrderOperates and the OrderServiceItem lines, each reachable through a
 * getter and setter.
 */
package com.elmezo.flashserviceusers.modle;

import com.draronia.ablib.types.HttpResult;

import java.util.List;

public class OrderDetailList extends HttpResult {

    private OrderDetail order;
    /**
     * Public, unlike the other fields, so it can be read directly as well as through getFlags.
     */
    public OrderFlags flags;
    private List<OrderOperates> operates;
    private List<OrderServiceItem> services;

    public void setOrder(OrderDetail order) {
        this.order = order;
    }

    public OrderDetail getOrder() {
        return order;
    }

    public void setFlags(OrderFlags flags) {
        this.flags = flags;
    }

    public OrderFlags getFlags() {
        return flags;
    }

    public void setOperates(List<OrderOperates> operates) {
        this.operates = operates;
    }

    public List<OrderOperates> getOperates() {
        return operates;
    }

    public List<OrderServiceItem> getServices() {
        return services;
    }

    public void setServices(List<OrderServiceItem> services) {
        this.services = services;
    }
}
