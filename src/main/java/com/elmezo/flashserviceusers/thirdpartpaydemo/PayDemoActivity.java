/*
 * Demo screen that starts a WeChat or ALI-type payment from a click and logs the outcome. Each
 * click creates a fresh payment object from ThirdPartPayFactory and a fresh ThirdPartPayParam
 * filled with fixed demo values. It keeps that param in a field and passes the activity itself as
 * the Observer argument to pay. When a ThirdPayResult arrives in update, the stored param is
 * attached before logging, so the result carries the param of the most recent click.
 */
package com.elmezo.flashserviceusers.thirdpartpaydemo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.draronia.ablib.utils.UIUtils;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.thirdpartpay.PayType;
import com.elmezo.flashserviceusers.thirdpartpay.ThirdPartPay;
import com.elmezo.flashserviceusers.thirdpartpay.ThirdPartPayFactory;
import com.elmezo.flashserviceusers.thirdpartpay.ThirdPartPayParam;
import com.elmezo.flashserviceusers.thirdpartpay.ThirdPayResult;

import java.util.Observable;
import java.util.Observer;

public class PayDemoActivity extends Activity implements View.OnClickListener, Observer {

    private ThirdPartPayParam thirdPartPayParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_demo);
    }

    @Override
    public void onClick(View v) {

        // Only the view with id wechat picks WeChat; every other clicked view falls through to the
        // ALI pay type.
        if (v.getId() == R.id.wechat) {
            execWeChatPay();

        } else {
            execAliPay();
        }
    }

    /**
     * 支付
     */
    private void execWeChatPay() {
        ThirdPartPay thirdPartPay = ThirdPartPayFactory.create(PayType.WECHAT);
        thirdPartPayParam = new ThirdPartPayParam();
        thirdPartPayParam.mActivity = this;
        initWeChatPayParam(thirdPartPayParam);
        try {
            // An exception thrown by pay is shown as a short centered toast of its message instead
            // of propagating.
            thirdPartPay.pay(thirdPartPayParam, this);
        } catch (Exception e) {
            UIUtils.showShortToastInCenter(this, e.getMessage());
        }
    }

    private void initWeChatPayParam(ThirdPartPayParam thirdPartPayParam) {
        thirdPartPayParam.mPerPayId = "wx201606021013376b7aaa7c560515418212";
        thirdPartPayParam.nonceStr = "o53na4yjr4n600zqzsu0d14kp0s3iq57";
        thirdPartPayParam.timeStamp = "1464833617";
        thirdPartPayParam.sign = "DA0E60CE8B67174E9555853D070CDE20";
    }

    private void execAliPay() {
        ThirdPartPay thirdPartPay = ThirdPartPayFactory.create(PayType.ALI);
        thirdPartPayParam = new ThirdPartPayParam();
        thirdPartPayParam.mActivity = this;
        initAlipayPayParam(thirdPartPayParam);
        try {
            thirdPartPay.pay(thirdPartPayParam, this);
        } catch (Exception e) {
            UIUtils.showShortToastInCenter(this, e.getMessage());
        }
    }

    private void initAlipayPayParam(ThirdPartPayParam param) {
        // Only these two fields are set for the ALI type; the four WeChat prepay fields keep their
        // defaults.
        param.mNoPay = 1;
        param.mOrderNo = "427";
    }

    /**
     * @param observable ThirdPartPay
     * @param data       ThirdPayResult
     */
    @Override
    public void update(Observable observable, Object data) {
        // data must be a ThirdPayResult; any other object makes this cast throw.
        ThirdPayResult result = (ThirdPayResult) data;
        result.ThirdPartPayParam = thirdPartPayParam;
        dealThirdPayResult(result);
    }

    /**
     * 处理回调
     */
    private void dealThirdPayResult(ThirdPayResult result) {
        Log.d("paydemo", result.mCode + "," + result.mMessage);
    }
}
