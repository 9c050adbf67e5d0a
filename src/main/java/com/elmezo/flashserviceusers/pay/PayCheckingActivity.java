/*
 * Confirms a payment with the server after the third-party SDK has reported success. Two seconds
 * after creation it runs OrderPayCheckTask for the order id in the intent, and its listener sends
 * the user to the success or failure screen, forwarding all intent extras, then finishes. The
 * listener is stored in a field, so the test hook can replace it after init() and before the
 * delayed task reads it.
 */
package com.elmezo.flashserviceusers.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.test.XUnit2;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.config.FlashServiceUsersConfig;
import com.elmezo.flashserviceusers.task.OrderPayCheckTask;

public class PayCheckingActivity extends BaseActivity {


    private Dialog dialog;
    private TaskListener<HttpResult> orderPayCheckingTaskListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_checking);
        setTitle("支付订单");
        TEST.initInject();
        // init must come before TEST.testX, or the test's replacement listener would be
        // overwritten by the real one.
        init();
        TEST.testX();
        execCheckingTask();
    }

    private void init() {
        orderPayCheckingTaskListener = new OrderPayCheckTaskListener();
    }

    private void execCheckingTask() {
        // The Handler is created in onCreate, so the delayed check runs on this thread's looper
        // after a 2000 ms wait.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the user leaves during the delay, the check is skipped, so no task runs and
                // no navigation starts from a closing screen.
                if (isFinishing()) return;
                // The listener field is read when the task runs, not when it is scheduled, so a
                // replacement made earlier in onCreate takes effect.
                OrderPayCheckTask task = new OrderPayCheckTask(orderPayCheckingTaskListener, HttpResult.class);
                task.orderId = getIntent().getStringExtra("EXTRA_ORDER_ID");
                task.execute(PayCheckingActivity.this);
            }
        }, 2000);
    }

    private class OrderPayCheckTaskListener implements TaskListener<HttpResult> {

        @Override
        public void onTaskStart(TaskListener<HttpResult> listener) {
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
            // A null result, an exception or a non-success state all lead to the failure screen,
            // and this screen finishes in both cases.
            if (result != null && result.isSuccess()) {
                Intent refreshOrderListAction = new Intent("LOGIN");
                sendBroadcast(refreshOrderListAction);
                gotoOrderSuccessActivity();
            } else {
                gotoOrderFailedActivity();
            }
            finish();
        }


        private void gotoOrderFailedActivity() {
            Intent intent = new Intent(PayCheckingActivity.this, PayFailActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        }

        private void gotoOrderSuccessActivity() {
            Intent intent = new Intent(PayCheckingActivity.this, PaySuccessActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
    }

    private XUnit2 TEST = new XUnit2() {

        @Override
        public void testX() {
            if (FlashServiceUsersConfig.XUnit) {
                testTaskListener();
            }
        }

        private void testTaskListener() {
            final OrderPayCheckTaskListener productListener = new OrderPayCheckTaskListener();
            // Wraps the real listener so that any completion is reported as RESULT_OK with no
            // exception, which exercises the success navigation.
            orderPayCheckingTaskListener = new TaskListener<HttpResult>() {

                @Override
                public void onTaskStart(TaskListener<HttpResult> listener) {
                    productListener.onTaskStart(productListener);
                }

                @Override
                public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
                    HttpResult result2 = new HttpResult();
                    result2.setState(HttpResult.RESULT_OK);
                    productListener.onTaskComplete(productListener, result2, null);
                }
            };
        }

        @Override
        public void initInject() {
            if (!FlashServiceUsersConfig.XUnit) {

            }
        }

    };
}
