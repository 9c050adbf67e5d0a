/*
 * Result holder in which success is only mCode 200, so isFailed is true for every other code,
 * Alipay's 6001 included; notifyResult fills ThirdPartPayParam.
 */
package com.elmezo.flashserviceusers.thirdpartpay;

/**
 * 第三方支付结果: mCode 200 为支付成功, 其余为第三方的错误码
 */
public class ThirdPayResult {
    public static final int CODE_SUCCESS = 200;

    public int mCode;
    public String mMessage;
    public ThirdPartPayParam ThirdPartPayParam;

    public ThirdPayResult() {
    }

    public ThirdPayResult(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public boolean isFailed() {
        return mCode != CODE_SUCCESS;
    }
}
