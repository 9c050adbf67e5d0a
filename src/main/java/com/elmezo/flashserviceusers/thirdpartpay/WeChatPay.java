/*
 * Turns the payment fields held in the inherited mThirdPartPayParam into a WeChat SDK PayReq and
 * sends it through an IWXAPI built from the application context. makeThirdParam fills the req
 * field, and execPay registers the app and sends that same req. That means makeThirdParam must run
 * before execPay, or there is no request to send. Failures while sending are only logged.
 */
package com.elmezo.flashserviceusers.thirdpartpay;

import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.elmezo.flashserviceusers.FlashServiceUsersApplication;
import com.elmezo.flashserviceusers.pay.wechat.MD5;
import com.elmezo.flashserviceusers.util.LogUtils;

import java.util.Random;

/**
 * 微信支付
 *
 */
public class WeChatPay extends ThirdPartPay {
    private static final String TAG = "WeChatPay";
    private PayReq req;
    /**
     * Created once per instance with a null app id; the id is supplied later through registerApp.
     */
    private IWXAPI msgApi = WXAPIFactory.createWXAPI(FlashServiceUsersApplication.getContext(), null);

    public WeChatPay() {
        msgApi.isWXAppInstalled();
        msgApi.isWXAppSupportAPI();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public boolean isAppInstalled() {
        return msgApi.isWXAppInstalled();
    }

    @Override
    public boolean isAppSupportAPI() {
        return msgApi.isWXAppSupportAPI();
    }

    @Override
    protected void execPay() {
        // Any exception from registering, sending or reading req, including a null req, is caught
        // below and only logged, never rethrown.
        try {
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            msgApi.sendReq(req);
            logPayInfo("req : " + "prepayreid = " + req.prepayId + "\n" +
                    "sign = " + req.sign + "\n" +
                    "time stamp = " + req.timeStamp + "\n" +
                    "nonceStr = " + req.nonceStr + "\n");
        } catch (Exception e) {
            log(e.toString());
        }
    }

    private void logPayInfo(String s) {
        Log.d("wechatpay", s);
    }

    @Override
    protected void makeThirdParam() {
        genPayReq();
    }

    /**
     * PayReq这个是传给微信app的参数
     */
    private void genPayReq() {
        // A new PayReq is built on every call. The app id, partner id and package value are fixed,
        // while the prepay id, nonce, timestamp and sign are copied unchanged from the caller's
        // parameters.
        req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.packageValue = "Sign=WXPay";
        req.prepayId = mThirdPartPayParam.mPerPayId;
        req.nonceStr = mThirdPartPayParam.nonceStr;
        req.timeStamp = mThirdPartPayParam.timeStamp;
        req.sign = mThirdPartPayParam.sign;
        LogUtils.info("paytest", "req.appId: " + req.appId);
        LogUtils.info("paytest", "req.partnerId: " + req.partnerId);
        LogUtils.info("paytest", "req.packageValue: " + req.packageValue);
        LogUtils.info("paytest", "req.prepayId: " + req.prepayId   );
        LogUtils.info("paytest", "req.nonceStr: " + req.nonceStr);
        LogUtils.info("paytest", "req.timeStamp: " + req.timeStamp);
        LogUtils.info("paytest", "req.sign: " + req.sign);
    }

    private String genNonceStr() {
        Random random = new Random();
        // Hashes the decimal text of a random int from 0 to 9999 with MD5.
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    private void log(String string) {
        Log.d(TAG, string);
    }

}
