/*
 * Picks the channel by pay type: only the Alipay code gives AliPay, and any other value gives
 * WeChatPay.
 */
package com.elmezo.flashserviceusers.thirdpartpay;

public class ThirdPartPayFactory {

    /**
     * @param payType 1 微信, 2 支付宝; 其他按微信
     */
    public static ThirdPartPay create(int payType) {
        if (PayType.isAli(payType)) {
            return new AliPay();
        }
        return new WeChatPay();
    }
}
