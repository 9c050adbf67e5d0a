/*
 * Shows the payment-success screen with two next steps: evaluating the service or viewing the
 * order. Either choice forwards every extra from the incoming intent, which includes the order id
 * passed down from the payment screens, and then finishes this screen. The back key and the
 * action-bar back open MainActivity on tab index 2.
 */
package com.elmezo.flashserviceusers.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmezo.flashserviceusers.MainActivity;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.login.activity.ContactBaseActivity;
import com.elmezo.flashserviceusers.order.EvaluateActivity;
import com.elmezo.flashserviceusers.order.OrderDetailActivity;

public class PaySuccessActivity extends ContactBaseActivity implements View.OnClickListener {

    private TextView tvEvaluate;
    private TextView tvShowOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        setTitle(getResources().getString(R.string.pay_success));
        initView();
    }

    private void initView() {
        tvEvaluate = (TextView) bindView(R.id.evaluate);
        tvShowOrder = (TextView) bindView(R.id.showOrder);
        tvEvaluate.setOnClickListener(this);
        tvShowOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two bound views use this listener, and each one sets an intent before
        // startActivity is called.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.evaluate:
                intent = new Intent(this, EvaluateActivity.class);
                // Copying all extras gives the next screen the same order id key that the payment
                // screens forwarded.
                intent.putExtras(getIntent());
                break;
            case R.id.showOrder:
                intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtras(getIntent());
                break;
        }
        startActivity(intent);
        // This screen closes after either choice, so going back from the next screen does not
        // return here.
        finish();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first, then the main screen is started with index 2.
        gotoorderFragment();
    }

    @Override
    protected void onActionBarBack() {
        gotoorderFragment();
    }

    private void gotoorderFragment() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("index", 2);
        startActivity(intent);
    }
}
