/*
 * Collects the details of a new invoice request, checks them, and submits them with
 * SubmitInvoiceTask. The Invoice passed in as "invoiceinfo" prefills the title and supplies the
 * web limit that caps the amount. On a successful submission it sends the "MYCENTER_INVOICE"
 * broadcast, which makes MyInvoiceActivity reload its list, and then closes itself.
 */
package com.elmezo.flashserviceusers.myinfo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.draronia.ablib.widget.ClearEditText;
import com.elmezo.flashserviceusers.Const;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.myinfo.modle.Invoice;
import com.elmezo.flashserviceusers.myinfo.task.SubmitInvoiceTask;
import com.elmezo.flashserviceusers.util.ExceptionTools;

public class OpenInvoiceActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Invoice from the launching intent, read for the prefilled title and for the amount limit in
     * ischecked.
     */
    private Invoice mInfo;
    private ClearEditText mTitleView;
    private ClearEditText mMoneyView;
    private ClearEditText mNameView;
    private ClearEditText mPhoneView;
    private ClearEditText mAddressView;
    /**
     * Built by ischecked only when every check passes, then read by exectue, so ischecked must run
     * first.
     */
    private Invoice mSubmitInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_invoice);

        initTitle();
        // Reads the extra before initView, because fillDefaultData inside it reads mInfo.
        initIntent();
        initView();
    }

    private void initIntent() {
        mInfo = getIntent().getParcelableExtra("invoiceinfo");
    }

    private void initTitle() {
        setTitle("输入发票信息");
    }

    private void initView() {
        mTitleView = (ClearEditText)bindView(R.id.invoice_title);
        mMoneyView = (ClearEditText)bindView(R.id.invoice_money);
        mNameView = (ClearEditText)bindView(R.id.invoice_name);
        mPhoneView = (ClearEditText)bindView(R.id.invoice_phone);
        mAddressView = (ClearEditText)bindView(R.id.invoice_address);
        fillDefaultData();
        Button button = (Button)bindView(R.id.button);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                if(ischecked()) {
                    exectue();
                }
                break;
            default:
                break;
        }
    }

    private void fillDefaultData() {
        if(mInfo!=null) {
            String title = mInfo.getTitle();
            if(!TextUtils.isEmpty(title)) {
                mTitleView.setText(title);
                Editable etext = mTitleView.getText();
                // Moves the cursor to the end of the prefilled title so typing appends to it.
                Selection.setSelection(etext, etext.length());
            }

        }
    }

    /**
     * Checks title, recipient name, phone, address and amount in that order, showing a toast for
     * the first empty one and returning false. The amount must then lie between
     * Const.INVOICE_MONEY and the web limit, both inclusive. On success it fills mSubmitInfo as a
     * side effect.
     */
    public boolean ischecked() {
        boolean isok = false;

        String title = mTitleView.getText().toString();
        if(TextUtils.isEmpty(title)) {
            UIUtils.showShortToastInCenter(getApplicationContext(), "请输入发票抬头");
            return isok;
        }
        String name = mNameView.getText().toString();
        if(TextUtils.isEmpty(name)) {
            UIUtils.showShortToastInCenter(getApplicationContext(), "请输入收件人");
            return isok;
        }
        String phone = mPhoneView.getText().toString();
        if(TextUtils.isEmpty(phone)) {
            UIUtils.showShortToastInCenter(getApplicationContext(), "请输入联系电话");
            return isok;
        }
        String address = mAddressView.getText().toString();
        if(TextUtils.isEmpty(address)) {
            UIUtils.showShortToastInCenter(getApplicationContext(), "请输入详细地址");
            return isok;
        }
        String money = mMoneyView.getText().toString();
        if(TextUtils.isEmpty(money)) {
            UIUtils.showShortToastInCenter(getApplicationContext(), "请输入发票金额");
            return isok;
        }
        // Unparsable text becomes 0, which then fails the lower bound unless Const.INVOICE_MONEY
        // is 0 or less.
        float monkeyInt = Utils.parseFloat(money, 0f);
        String limit = mInfo.getWebLimit();
        // No limit means a limit of 0, so any positive amount is rejected.
        if(TextUtils.isEmpty(limit)) {
            limit = "0";
        } else {
            // drop the trailing unit character
            limit = limit.substring(0,limit.length()-1);
        }
        // For example, a limit of "200" followed by one character parses to 200.0, so an entered
        // "12.5" passes the upper check.
        float limitInt = Utils.parseFloat(limit, 0f);
        if(monkeyInt < Const.INVOICE_MONEY || monkeyInt > limitInt) {
            UIUtils.showShortToastInCenter(getApplicationContext(), "请输入正确的发票金额");
            return isok;
        }

        isok = true;
        mSubmitInfo = new Invoice();

        mSubmitInfo.setTitle(title);
        float moneyf = Utils.parseFloat(money, 0);
        // Sends the amount in hundredths: "12.5" becomes 1250.0 and then the string "1250.0".
        mSubmitInfo.setMoney(moneyf * 100 + "");
        mSubmitInfo.setName(name);
        mSubmitInfo.setPhone(phone);
        mSubmitInfo.setAddress(address);
        // The content is not entered by the user; it is always set to this one fixed value.
        mSubmitInfo.setContent("服务费");

        return isok;
    }

    private void exectue() {
        SubmitInvoiceTask.SubmitInvoiceParam param = new SubmitInvoiceTask.SubmitInvoiceParam();
        param.title = mSubmitInfo.getTitle();
        param.content = mSubmitInfo.getContent();
        param.money = mSubmitInfo.getMoney();
        param.name = mSubmitInfo.getName();
        param.phone = mSubmitInfo.getPhone();
        param.address = mSubmitInfo.getAddress();
        // The HttpResult is only checked for null in the listener; its fields are not read.
        SubmitInvoiceTask task = new SubmitInvoiceTask(new SubmitInvoiceTaskListener(), HttpResult.class,param);
        task.execute(getApplicationContext());
    }

    private class SubmitInvoiceTaskListener implements TaskListener<HttpResult> {

        private Dialog mDialog;
        @Override
        public void onTaskStart(TaskListener<HttpResult> listener) {
            mDialog = UIUtils.showDialog(OpenInvoiceActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
            UIUtils.dismissDialog(mDialog);
            if (e != null) {
                // Errors go to ExceptionTools with an empty default message, and the form stays
                // open for another try.
                ExceptionTools.dealWithDefaultErrorMsg(e, "");
                return;
            }
            if (result != null) {
                UIUtils.showShortToastInCenter(getApplicationContext(),"提交成功");
                // Tells MyInvoiceActivity to reload its list before this screen closes.
                Intent intent = new Intent("MYCENTER_INVOICE");
                sendBroadcast(intent);
                finish();
            }
        }

    }

}
