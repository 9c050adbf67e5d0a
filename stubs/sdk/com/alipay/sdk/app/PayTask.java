// Stand-in for the Alipay SDK: Alipay cannot be reached here. pay() answers at once with the SDK's result
// string: "6001" (user cancelled, not paid) unless a test has called setNextPayPaid(true) (one payment
// only), then "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean sNextPayPaid;

    public PayTask(Activity activity) {
    }

    /** The next payment is paid (true) or left unpaid (false, the default). */
    public static synchronized void setNextPayPaid(boolean paid) {
        sNextPayPaid = paid;
    }

    private static synchronized boolean takePaid() {
        boolean paid = sNextPayPaid;
        sNextPayPaid = false;
        return paid;
    }

    /** Run off the main thread, as with the SDK. */
    public String pay(String orderInfo, boolean showLoading) {
        if (orderInfo == null || orderInfo.isEmpty()) {
            return "resultStatus={4001};memo={订单参数错误};result={}";
        }
        if (takePaid()) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
