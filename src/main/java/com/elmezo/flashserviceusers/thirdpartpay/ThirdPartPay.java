/*
 * Template for a payment channel. pay() first checks the client, throwing before any state
 * changes. It then stores the parameters, adds the observer and becomes the single pending payment
 * before calling makeThirdParam and execPay in that order. Results arrive through notifyResult, or
 * for WeChat through deliverResult from the entry activity. notifyResult attaches the parameters,
 * notifies, then removes every observer, so each observer hears one result.
 */
package com.elmezo.flashserviceusers.thirdpartpay;

import java.util.Observable;
import java.util.Observer;

/**
 * 第三方支付: pay() 调起支付, 结果(ThirdPayResult)在主线程通知观察者
 */
public abstract class ThirdPartPay extends Observable {

    // 等待结果的支付(微信的结果由 WXPayEntryActivity 送回)
    private static ThirdPartPay sPending;

    protected ThirdPartPayParam mThirdPartPayParam;

    public void pay(ThirdPartPayParam param, Observer observer) throws Exception {
        if (!isAppInstalled()) {
            throw new Exception("未安装支付客户端");
        }
        if (!isAppSupportAPI()) {
            throw new Exception("支付客户端版本过低，请升级后再支付");
        }
        mThirdPartPayParam = param;
        addObserver(observer);
        sPending = this;
        makeThirdParam();
        execPay();
    }

    /**
     * 把第三方的支付结果交给等待中的支付, 在主线程调用
     */
    public static void deliverResult(ThirdPayResult result) {
        ThirdPartPay pay = sPending;
        sPending = null;
        if (pay != null) {
            pay.notifyResult(result);
        }
    }

    protected void notifyResult(ThirdPayResult result) {
        // Clears the pending slot only if it still points here, so a newer payment started
        // meanwhile stays pending.
        if (sPending == this) {
            sPending = null;
        }
        result.ThirdPartPayParam = mThirdPartPayParam;
        setChanged();
        notifyObservers(result);
        deleteObservers();
    }

    public abstract boolean isAppInstalled();

    public abstract boolean isAppSupportAPI();

    protected abstract void makeThirdParam();

    protected abstract void execPay();
}
