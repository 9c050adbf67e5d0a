/*
 * Runs an Alipay payment for the parameters that ThirdPartPay.pay stored. makeThirdParam turns
 * them into a quoted key=value order string. execPay then hands that string to the SDK's PayTask
 * on a new worker thread, because PayTask.pay returns only when the payment ends. The answer is
 * parsed into a ThirdPayResult and posted back to the main looper, where notifyResult tells the
 * observers. mOrderInfo is the state shared between the two steps, so makeThirdParam must run
 * first, as pay() ensures.
 */
package com.elmezo.flashserviceusers.thirdpartpay;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.draronia.ablib.utils.Utils;

import java.util.Locale;

/**
 * 支付宝支付
 */
public class AliPay extends ThirdPartPay {
    private static final String TAG = "AliPay";
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    private static final String SELLER_ID = "YOUR_ALIPAY_SELLER_ID";

    private String mOrderInfo;

    // 不需要安装支付宝客户端(SDK 可用网页支付)
    @Override
    public boolean isAppInstalled() {
        return true;
    }

    @Override
    public boolean isAppSupportAPI() {
        // Always true, so pay() never raises its client-version exception for Alipay.
        return true;
    }

    @Override
    protected void makeThirdParam() {
        // mNoPay is divided by 100 and printed with two decimals in Locale.US, so 12345 becomes
        // "123.45" with a dot whatever the device locale.
        String fee = String.format(Locale.US, "%.2f", mThirdPartPayParam.mNoPay / 100.0);
        mOrderInfo = "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER_ID + "\""
                + "&out_trade_no=\"" + mThirdPartPayParam.mOrderNo + "\""
                + "&subject=\"闪服订单" + mThirdPartPayParam.mOrderNo + "\""
                + "&total_fee=\"" + fee + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }

    @Override
    protected void execPay() {
        final PayTask payTask = new PayTask(mThirdPartPayParam.mActivity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument asks the SDK to show its loading view; the call returns the
                // SDK's result string.
                String answer = payTask.pay(mOrderInfo, true);
                Log.d(TAG, answer);
                final ThirdPayResult result = toResult(answer);
                // Posting to the main looper keeps the base class's rule that observers hear the
                // result on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notifyResult(result);
                    }
                });
            }
        }).start();
    }

    /**
     * 支付宝结果 "resultStatus={9000};memo={...};result={...}": 9000 成功, 6001 取消
     */
    private static ThirdPayResult toResult(String answer) {
        String status = "";
        String key = "resultStatus={";
        // A null answer, or one without the key, leaves status empty and so falls through to the
        // failure message below.
        int start = answer == null ? -1 : answer.indexOf(key);
        if (start >= 0) {
            start += key.length();
            status = answer.substring(start, answer.indexOf('}', start));
        }
        // Only 9000 maps to CODE_SUCCESS (200), so success is reported with the app's own code
        // rather than Alipay's.
        if ("9000".equals(status)) {
            return new ThirdPayResult(ThirdPayResult.CODE_SUCCESS, "支付成功");
        }
        // Every other status goes to Utils.parseInt with -1 as the fallback argument; 6001 gets
        // the cancel message, everything else the failure message.
        int code = Utils.parseInt(status, -1);
        return new ThirdPayResult(code, "6001".equals(status) ? "支付已取消" : "支付失败");
    }
}
