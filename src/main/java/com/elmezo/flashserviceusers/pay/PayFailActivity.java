/*
 * Shows the payment-failed screen for one order. The order id from the intent lets the user open
 * that order's details, and this screen closes when they do. Both back actions start MainActivity
 * with tab index 2, so leaving this screen lands on the main screen.
 */
package com.elmezo.flashserviceusers.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmezo.flashserviceusers.MainActivity;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.login.activity.ContactBaseActivity;
import com.elmezo.flashserviceusers.order.OrderDetailActivity;

public class PayFailActivity extends ContactBaseActivity implements View.OnClickListener {

    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fail);
        initTitle();
        initIntent();
        initView();
    }


    private void initIntent() {
        // The id may be null if the launching intent did not carry it. It is passed on to
        // OrderDetailActivity as it is.
        mId = getIntent().getStringExtra("EXTRA_ORDER_ID");
    }

    private void initTitle() {
        setTitle("支付失败");
    }

    private void initView() {
        View showOrderView = bindView(R.id.show_order);
        showOrderView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_order:
                gotoOrderDetailActivity();
                break;
        }

    }

    private void gotoOrderDetailActivity() {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("EXTRA_ORDER_ID", mId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then the main screen is started with index 2.
        super.onBackPressed();
        gotoorderFragment();
    }

    @Override
    protected void onActionBarBack() {
        // The action-bar back only starts the main screen. Closing this screen is not done here.
        gotoorderFragment();
    }

    private void gotoorderFragment() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("index", 2);
        startActivity(intent);
    }
}
