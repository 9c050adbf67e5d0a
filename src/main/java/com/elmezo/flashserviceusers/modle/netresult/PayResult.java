/*
 * Payment order response. cash is the amount due in fen, and the nested WxPay holds the WeChat
 * prepay id, nonce, timestamp and signature, each read-only.
 */
package com.elmezo.flashserviceusers.modle.netresult;

import com.draronia.ablib.types.HttpResult;

/**
 * 支付下单结果: 应付金额(分)和微信预支付参数
 */
public class PayResult extends HttpResult {
    private int cash;
    public WxPay wxpay;

    public int getCash() {
        return cash;
    }

    /**
     * Static nested, so it exists without a PayResult instance.
     */
    public static class WxPay {
        private String prepay_id;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
