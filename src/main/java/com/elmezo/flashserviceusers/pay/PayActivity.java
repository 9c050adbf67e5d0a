/*
 * Shows the price of an order, lets the user pick a third-party payment method, and starts
 * payment. Tapping the pay button runs OrderPayTask. Its listener shows a progress dialog, then
 * either sends the user back to the main screen on a server failure or builds the SDK parameters
 * and hands them to a ThirdPartPay, registering itself as the Observer. When the SDK reports
 * success, the chosen method is saved as the default and PayCheckingActivity takes over with the
 * same intent extras. The TEST hooks run only when FlashServiceUsersConfig.XUnit is set.
 */
package com.elmezo.flashserviceusers.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.error.AbException;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.test.XUnit2;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.elmezo.flashserviceusers.MainActivity;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.config.FlashServiceUsersConfig;
import com.elmezo.flashserviceusers.modle.netresult.PayResult;
import com.elmezo.flashserviceusers.task.OrderPayTask;
import com.elmezo.flashserviceusers.thirdpartpay.PayType;
import com.elmezo.flashserviceusers.thirdpartpay.ThirdPartPay;
import com.elmezo.flashserviceusers.thirdpartpay.ThirdPartPayFactory;
import com.elmezo.flashserviceusers.thirdpartpay.ThirdPartPayParam;
import com.elmezo.flashserviceusers.thirdpartpay.ThirdPayResult;
import com.elmezo.flashserviceusers.util.ExceptionTools;

import java.util.Observable;
import java.util.Observer;

import junit.framework.Assert;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    private String orderId;
    /**
     * The price arrives as a string in fen, the smallest currency unit, and is sent to the server
     * unchanged.
     */
    private String priceFen;
    private String priceYuanVM;
    private TextView priceView;
    private String confirmVM;
    private TextView payButton;
    private TaskListener<PayResult> orderPayTaskListener;
    private String serialNum;
    /**
     * Owns the payment-method selector. Its chosen type is static inside ThirdPartPayView and is
     * read from there when pay() runs.
     */
    private ThirdPartPayView thirdPartPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initInject must come before initData so that any injected test extras are in the intent
        // when it is read. initData must precede initViewMode, and initView must precede
        // refreshView, because each later step uses fields set by the earlier one.
        TEST.initInject();
        setContentView(R.layout.activity_pay);
        initData();
        initView();
        initViewMode();
        refreshView();
        TEST.testX();
    }

    private void initViewMode() {
        // A price that cannot be parsed falls back to 0. For example, "1999" becomes 19.99 before
        // it is formatted to two decimals with the currency sign in front.
        Double price = Utils.parseDouble(priceFen, 0D);
        priceYuanVM = "￥" + Utils.converFoatToString(price / 100, 2);
        confirmVM = "确认支付" + priceYuanVM;
    }

    private void refreshView() {
        priceView.setText(priceYuanVM);
        payButton.setText(confirmVM);
    }

    private void initData() {
        Intent intent = getIntent();
        priceFen = intent.getStringExtra("EXTRA_ORDER_PRICE");
        orderId = intent.getStringExtra("EXTRA_ORDER_ID");
        serialNum = intent.getStringExtra("EXTRA_SERIAL_NUM");
        // A missing price, order id or serial number makes the assertion throw at once, during
        // onCreate.
        Assert.assertNotNull("order price can't be empty", priceFen);
        Assert.assertNotNull("order id can't be empty", orderId);
        Assert.assertNotNull("serial num can't be empty", serialNum);
    }

    private void initView() {
        initTitle();
        initThirdPartPayView();
        priceView = (TextView) bindView(R.id.order_money);
        payButton = (TextView) bindView(R.id.pay_button);
        payButton.setOnClickListener(this);
    }


    private void initTitle() {
        setTitle("支付订单");
    }

    private void initThirdPartPayView() {
        View view = findViewById(R.id.root_third_part_pay);
        thirdPartPay = new ThirdPartPayView(view);
        thirdPartPay.enableAliapy(true);// 默认开通支付宝
        thirdPartPay.enableWeChatpy(true);
    }

    @Override
    public void onClick(View v) {
        if (R.id.pay_button == v.getId()) {
            pay();
        }

    }

    private void pay() {
        OrderPayTask.OrderPayParam orderPayParam = new OrderPayTask.OrderPayParam();
        orderPayParam.price = priceFen;
        orderPayParam.order_id = orderId;
        // The payment method is stored as its numeric code in string form, and execThirdPay parses
        // it back into a number.
        orderPayParam.payway = String.valueOf(ThirdPartPayView.getPayType());
        // The listener is kept in a field, so the activity holds a reference to the listener of
        // the latest payment attempt while its task runs.
        orderPayTaskListener = new OrderPayTaskListener(orderPayParam.order_id, orderPayParam.payway);
        OrderPayTask orderPayTask = new OrderPayTask(orderPayTaskListener, PayResult.class,
                orderPayParam);
        orderPayTask.execute(this);
    }

    /**
     * Receives the server's pay-order response and also serves as the Observer for the third-party
     * SDK result, so one object carries a single payment from request to outcome.
     */
    private class OrderPayTaskListener implements TaskListener<PayResult>, Observer {

        private final String orderid;
        private final String payway;
        private Dialog dialog;
        private ThirdPartPayParam thirdPartPayParam;

        public OrderPayTaskListener(String order_id, String payway) {
            orderid = order_id;
            this.payway = payway;
        }

        @Override
        public void onTaskStart(TaskListener<PayResult> listener) {
            dialog = UIUtils.showDialog(PayActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<PayResult> listener, PayResult result,
                                   Exception e) {
            UIUtils.dismissDialog(dialog);
            // Error handling runs before execThirdPay. Each of them checks the result separately,
            // and only a non-null successful result reaches the SDK.
            dealException(result, e);
            execThirdPay(result);
        }

        private void dealException(PayResult result, Exception e) {
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            // When the server returns a result that is not a success, a "LOGIN" broadcast goes out
            // and the main screen is brought forward on tab index 2. CLEAR_TOP with SINGLE_TOP
            // reuses the existing MainActivity instead of stacking a new one.
            if (result != null && !result.isSuccess()) {
                Intent intent = new Intent("LOGIN");
                sendBroadcast(intent);
                Intent gotoMain = new Intent(PayActivity.this, MainActivity.class);
                gotoMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                gotoMain.putExtra("index", 2);
                startActivity(gotoMain);
            }
        }

        private void execThirdPay(PayResult result) {
            if (result != null && result.isSuccess()) {
                initThirdPartPayParam(result);
                // If the stored payway is not a number, WeChat is used.
                ThirdPartPay thirdPartPay = ThirdPartPayFactory.create(Utils.parseInt(payway, PayType.WECHAT));
                try {
                    // Passing this as the callback means update() receives the ThirdPayResult. Any
                    // exception thrown while starting the SDK is shown as a toast, and the user
                    // stays on this screen.
                    thirdPartPay.pay(thirdPartPayParam, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtils.showShortToastInCenter(PayActivity.this, e.getMessage());
                }
            }
        }

        private void initThirdPartPayParam(PayResult result) {
            thirdPartPayParam = new ThirdPartPayParam();
            thirdPartPayParam.mActivity = PayActivity.this;
            thirdPartPayParam.mNoPay = result.getCash();
            // The order number given to the SDK is the serial number from the intent, not the
            // order id.
            thirdPartPayParam.mOrderNo = serialNum;
            // WeChat prepay fields are copied only when the server sent them. For other payment
            // methods they are left unset.
            if (result.wxpay != null) {
                thirdPartPayParam.mPerPayId = result.wxpay.getPrepay_id();
                thirdPartPayParam.nonceStr = result.wxpay.getNonceStr();
                thirdPartPayParam.timeStamp = result.wxpay.getTimeStamp();
                thirdPartPayParam.sign = result.wxpay.getSign();
            }
        }

        @Override
        public void update(Observable observable, Object data) {
            ThirdPayResult result = (ThirdPayResult) data;
            Log.d("paydemo", result.mCode + "," + result.mMessage);
            if (result.isFailed()) { // 支付失败
                UIUtils.showShortToastInCenter(PayActivity.this, result.mMessage);
            } else {
                // Here thirdPartPay is the activity's ThirdPartPayView field, since the local
                // variable of the same name exists only inside execThirdPay. A successful payment
                // stores the selected method as the next default.
                thirdPartPay.savePayType();
                gotoPayCheckingActivity();
                finish();
            }
        }

        private void gotoOrderFailedActivity() {
            Intent intent = new Intent(PayActivity.this, PayFailActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        }

        private void gotoPayCheckingActivity() {
            Intent intent = new Intent(PayActivity.this, PayCheckingActivity.class);
            // All of this activity's extras, including the order id, are forwarded so that the
            // checking screen can query this order.
            intent.putExtras(getIntent());
            startActivity(intent);
        }
    }

    /**
     * Test hooks are called from onCreate and do nothing unless FlashServiceUsersConfig.XUnit is
     * true.
     */
    private XUnit2 TEST = new XUnit2() {

        @Override
        public void testX() {
            if (FlashServiceUsersConfig.XUnit) {
                testPayResultSuccess();
            }
        }

        private void testTaskCompelete() {
            // After 2000 ms, this feeds the listener a non-success result together with an
            // exception, which exercises the error path without a network call.
            final OrderPayTaskListener prodectListener = new OrderPayTaskListener(orderId, "2");
            prodectListener.onTaskStart(prodectListener);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PayResult result = new PayResult();
                    result.setState(50003);
                    Exception e = new AbException("测试失败");
                    prodectListener.onTaskComplete(prodectListener, result, e);

                }
            }, 2000);
        }

        private void testPayResultSuccess() {
            // Simulates a successful SDK callback, which leads straight to the checking screen and
            // finishes this activity.
            OrderPayTaskListener prodectListener = new OrderPayTaskListener(orderId, "2");
            ThirdPayResult result = new ThirdPayResult();
            result.mCode = ThirdPayResult.CODE_SUCCESS;
            prodectListener.update(null, result);
        }

        @Override
        public void initInject() {
            if (FlashServiceUsersConfig.XUnit) {
                // Puts test price and order id values into the launch intent before initData reads
                // it.
                Intent intent = getIntent();
                intent.putExtra("EXTRA_ORDER_PRICE", "1");
                intent.putExtra("EXTRA_ORDER_ID", "468");
                intent.putExtra("engineerid", "33228");
            }
        }

        private void testInit() {
        }
    };
}
