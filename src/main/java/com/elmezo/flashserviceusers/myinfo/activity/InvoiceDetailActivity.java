/*
 * Fetches one invoice by the "id" extra with InvoiceDetailTask and fills the detail views from the
 * returned InvoiceInfo. A progress dialog covers the request. An exception hides the content and
 * shows the error view, and tapping that view repeats the request. onCreate runs initIntent before
 * initData so mId is set, and initView before it because the listener touches the views.
 */
package com.elmezo.flashserviceusers.myinfo.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.utils.UIUtils;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.myinfo.modle.Invoice;
import com.elmezo.flashserviceusers.myinfo.modle.InvoiceInfo;
import com.elmezo.flashserviceusers.myinfo.modle.InvoiceItem;
import com.elmezo.flashserviceusers.myinfo.task.InvoiceDetailTask;

/**
 * 发票详情页面
 */

public class InvoiceDetailActivity extends BaseActivity implements View.OnClickListener {
    private String mId;
    /**
     * Made visible only after a successful load, and hidden again whenever a request fails.
     */
    private View mRootView;
    private View mErrorView;
    private TextView mStatusView;
    private TextView mNameView;
    private TextView mPhoneView;
    private TextView mAddressView;
    private TextView mContentView;
    private TextView mTitleView;
    private TextView mMoneyView;
    private TextView mTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        initTitle();
        initIntent();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle("发票详情");
    }

    private void initIntent() {
        mId = getIntent().getStringExtra("id");
    }

    private void initView() {
        mRootView = bindView(R.id.root_view);
        mErrorView = bindView(R.id.error_net_request);

        mStatusView = (TextView) bindView(R.id.invoice_status);
        mNameView = (TextView) bindView(R.id.invoice_name);
        mPhoneView = (TextView) bindView(R.id.invoice_phone);
        mAddressView = (TextView) bindView(R.id.invoice_address);
        mContentView = (TextView) bindView(R.id.invoice_content);

        mTitleView = (TextView) bindView(R.id.invoice_title);
        mMoneyView = (TextView) bindView(R.id.invoice_money);
        mTimeView = (TextView) bindView(R.id.invoice_time);
        mErrorView.setOnClickListener(this);
    }

    private void initData() {
        InvoiceDetailTask.InvoiceDetailParam invoiceDetailParam = new InvoiceDetailTask.InvoiceDetailParam();
        invoiceDetailParam.id = mId;
        // Each request gets a new listener, so each one owns its own progress dialog.
        InvoiceDetailTask invoiceDetailTask = new InvoiceDetailTask(new InvoiceDetailTaskListener(), InvoiceInfo.class, invoiceDetailParam);
        invoiceDetailTask.execute(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_net_request:
                initData();
                break;

            default:
                break;
        }
    }

	private class InvoiceDetailTaskListener implements TaskListener<InvoiceInfo> {
        private Dialog mDialog;

        @Override
        public void onTaskStart(TaskListener<InvoiceInfo> task) {
            mDialog = UIUtils.showDialog(InvoiceDetailActivity.this);
            // Hides any earlier error view when a retry starts.
            mErrorView.setVisibility(View.GONE);
        }

        @Override
        public void onTaskComplete(TaskListener<InvoiceInfo> task, InvoiceInfo result, Exception exception) {
            UIUtils.dismissDialog(mDialog);
            // Returns true after swapping the content for the error view, so nothing is rendered
            // on failure.
            if (dealException(exception)) {
                return;
            }
            // A null result with no exception leaves both views as they were. If result.invoice is
            // null, the root becomes visible but rendView writes nothing.
            if (result != null) {
                mRootView.setVisibility(View.VISIBLE);
                rendView(result.invoice);
            }
        }

        private void rendView(Invoice info) {
            if (info != null) {
                mStatusView.setText(info.getStatus());
                mNameView.setText(info.getName());
                mPhoneView.setText(info.getPhone());
                mAddressView.setText(info.getAddress());
                mTitleView.setText(info.getTitle());
                mContentView.setText(info.getContent());
                // The raw money value is formatted by InvoiceItem.formatMoney before display.
                mMoneyView.setText(InvoiceItem.formatMoney(info.getMoney()));
                mTimeView.setText(info.getCreateTime());
            }
        }

        private boolean dealException(Exception exception) {
            boolean isException = false;
            if (exception != null) {
                mRootView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                isException = true;
            }
            return isException;
        }
    }
}
