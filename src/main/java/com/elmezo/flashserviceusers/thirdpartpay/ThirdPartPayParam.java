/*
 * Plain holder for the values one payment call needs: the screen, the amount, the order and prepay
 * ids, and the signing fields.
 */
package com.elmezo.flashserviceusers.thirdpartpay;

import android.app.Activity;

/**
 * 第三方支付参数
 */
public class ThirdPartPayParam {
    public Activity mActivity;
    /** 应付金额(分) */
    public int mNoPay;
    /** 订单流水号 */
    public String mOrderNo;
    /** 微信预支付id */
    public String mPerPayId;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
