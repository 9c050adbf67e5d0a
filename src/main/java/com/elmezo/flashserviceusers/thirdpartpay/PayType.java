/*
 * Integer codes for the two payment channels; isAli tests only for the Alipay code.
 */
package com.elmezo.flashserviceusers.thirdpartpay;

/**
 * 支付方式: 1 微信, 2 支付宝
 */
public class PayType {
    public static final int WECHAT = 1;
    public static final int ALI = 2;

    public static boolean isAli(int payType) {
        return payType == ALI;
    }
}
