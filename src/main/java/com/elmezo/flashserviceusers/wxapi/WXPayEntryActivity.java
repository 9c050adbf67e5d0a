/*
 * Receives WeChat's answer to a payment. onCreate, or onNewIntent when the activity is already
 * running, lets the WeChat API parse the intent and call back onResp, and finishes at once when
 * the intent is not one of WeChat's. onResp turns a pay response into a ThirdPayResult and hands
 * it to ThirdPartPay.deliverResult, which notifies the payment still waiting. The activity closes
 * after any response, whether it is a payment or not.
 */
package com.elmezo.flashserviceusers.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elmezo.flashserviceusers.pay.wechat.Constants;
import com.elmezo.flashserviceusers.thirdpartpay.ThirdPartPay;
import com.elmezo.flashserviceusers.thirdpartpay.ThirdPayResult;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页: 把微信的结果交给等待中的支付后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest WeChat call.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "errCode = " + resp.errCode + ", errStr = " + resp.errStr);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            ThirdPayResult result;
            // ERR_OK becomes the app's CODE_SUCCESS (200); a cancel and any other error keep
            // WeChat's own errCode with their matching message.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = new ThirdPayResult(ThirdPayResult.CODE_SUCCESS, "支付成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = new ThirdPayResult(resp.errCode, "支付已取消");
            } else {
                result = new ThirdPayResult(resp.errCode, "支付失败");
            }
            ThirdPartPay.deliverResult(result);
        }
        finish();
    }
}
