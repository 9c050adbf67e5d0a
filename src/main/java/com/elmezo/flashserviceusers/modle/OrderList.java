/*
 * One page of orders within a larger result; orders starts as an empty list, so it is non-null
 * unless replaced.
 */
package com.elmezo.flashserviceusers.modle;

import com.draronia.ablib.types.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class OrderList extends HttpResult {


    public int total;

    public int p;

    public int pn;

    public List<Order> orders = new ArrayList<Order>();

    public OrderList() {
    }

    public int getTotal() {
        return total;
    }
}
