/*
 * Pages through orders for one status filter. queryFirstPageOrder or queryNextPageOrder copies the
 * current page number into the shared params and starts an OrderTask. Each result passed to
 * updateMoreOrderState adds to the loaded count, sets hasMore from the reported total, and moves
 * to the next page.
 */
package com.elmezo.flashserviceusers.order;

import android.content.Context;

import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.modle.OrderList;
import com.elmezo.flashserviceusers.task.OrderTask;

public class OrderLoader {

    private Context mContext;
    private OrderLoaderParams mParams;
    private boolean mIsMoreOrders = true;
    private int mLoadedOrderCount = 0;
    /**
     * Set to true by queryFirstPageOrder and false by queryNextPageOrder, so it shows which kind
     * of request the latest result belongs to.
     */
    public boolean isDownToRefresh;
    public int page=1;

    public OrderLoader(Context context, OrderLoaderParams param) {
        mContext = context;
        mParams = param;
    }

    public static class OrderLoaderParams {
        public String status;
        public int index;

        public int getIndex() {
            return index;
        }
    }

    public void queryFirstPageOrder(TaskListener listener) {
        isDownToRefresh = true;
        mLoadedOrderCount = 0;
        page=1;
        mParams.index = page;
        execute(listener);
    }

    public void queryNextPageOrder(TaskListener listener) {
        isDownToRefresh = false;
        mParams.index = page;
        execute(listener);
    }

    public boolean hasMore() {
        return mIsMoreOrders;
    }

    protected void execute(TaskListener listener) {
        OrderTask task = new OrderTask(listener, OrderList.class, mParams);
        task.execute(mContext);
    }

    public void updateMoreOrderState(OrderList result) {

        boolean isGetDataSuccess;

        if (result == null || result.orders.size() < 0) {
            isGetDataSuccess = false;
        } else {
            isGetDataSuccess = true;
        }
        // A null result leaves page and count unchanged, so the next queryNextPageOrder asks for
        // the same page again.
        if (isGetDataSuccess) {
            mLoadedOrderCount += result.orders.size();
            // Example: with a total of 25 and pages of 10, 10 and 5, the count goes 10, 20, 25, so
            // hasMore turns false after the third page.
            mIsMoreOrders = (mLoadedOrderCount < result.total)  ? true : false;
            page++;
        }
    }
}
