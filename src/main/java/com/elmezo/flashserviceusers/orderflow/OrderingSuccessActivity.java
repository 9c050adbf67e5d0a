/*
 * Screen shown after an order is placed. It fills in fixed success texts, and its buttons lead
 * back to the main screen, open the new order's detail, or dial the shown phone number. Back
 * navigation picks the main-screen tab from the FROM_ACTIVITY extra and sends a broadcast before
 * leaving.
 */
package com.elmezo.flashserviceusers.orderflow;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.Utils;
import com.elmezo.flashserviceusers.MainActivity;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.order.OrderDetailActivity;
import com.elmezo.flashserviceusers.util.LogUtils;

/**
 * 下单成功页面
 * 
 */
public class OrderingSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		init();
	}

	private void init() {
		setTitle("下单成功");

		((TextView) findView(R.id.action_success_prompt)).setText("下单成功！");

		((TextView) findView(R.id.sub_prompt)).setText("我们正在为您安排工程师上门服务");
		initLeftButton();
		initRightButton();

		initTelView();
	}

	@Override
	protected void onActionBarBack() {
		String fromActivity = getIntent().getStringExtra("FROM_ACTIVITY");
		LogUtils.info("fromActivity", fromActivity);

		Intent mIntent = new Intent(OrderingSuccessActivity.this,
				MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and drops the
		// screens above it, so the ordering screens leave the back stack.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Normal orders open tab index 2 at sub-tab 0 and service-package orders open index 1; any
		// other source sends no index extra.
		if (fromActivity.equals("ACTIVITY_NORMAL_ORDERING")) {
			mIntent.putExtra("index", 2);
			mIntent.putExtra("EXTRA_TARGET_SUB_INDEX", 0);
			Log.d(TAG, "正常订单");
		}

		if (fromActivity.equals("ACTIVITY_SERVICE_PACKAGE_ORDERING")) {
			mIntent.putExtra("index", 1);
		}
		// Fires before the navigation, and any receiver registered for the "LOGIN" action gets it.
		sendBroadCastToRefresh();
		startActivity(mIntent);
	}

	/**
	 * 发送广播通知刷新
	 */
	private void sendBroadCastToRefresh() {
		Intent intent = new Intent();
		intent.setAction("LOGIN");
		this.sendBroadcast(intent);
	}

	private void initTelView() {
		findViewById(R.id.contact_num).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads the number when the view is clicked, so it dials whatever text the
						// view holds at that moment.
						TextView telView = (TextView) findView(R.id.contact_num);
						String tel = telView.getText().toString();
						Utils.dial(OrderingSuccessActivity.this, tel);
					}
				});
	}

	private void initRightButton() {
		TextView rightButton = (TextView) bindView(R.id.showOrder);
		rightButton.setText("查看订单");
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderingSuccessActivity.this,
						OrderDetailActivity.class);
				// Passes this screen's EXTRA_ID extra on as EXTRA_ORDER_ID; it is null when the
				// launching intent did not set it.
				intent.putExtra("EXTRA_ORDER_ID", getIntent()
						.getStringExtra("EXTRA_ID"));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
	}

	private void initLeftButton() {
		TextView leftButton = (TextView) findView(R.id.evaluate);
		leftButton.setText("继续下单");
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderingSuccessActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Index 0 always sends MainActivity to its first tab, unlike the back path, which
				// picks the tab by order source.
				intent.putExtra("index", 0);
				startActivity(intent);
			}
		});
	}
}
