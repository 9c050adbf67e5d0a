/*
 * Registration screen that takes a phone number, an SMS check code and a password. One shared
 * watcher enables the register button when all three fields are non-empty after trimming, and
 * disables it otherwise. The code button validates the phone and runs GetCheckNumTask; the
 * register button validates phone and password and runs RegistTask. Both tasks share
 * mProgressDialog, which opens when a task starts and closes when it completes. Cancelling that
 * dialog cancels the running task. A successful registration passes the phone and password to
 * LoginActivity and closes this screen.
 */
package com.elmezo.flashserviceusers.regist.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.draronia.ablib.widget.ClearEditText;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.login.activity.ContactBaseActivity;
import com.elmezo.flashserviceusers.login.activity.LoginActivity;
import com.elmezo.flashserviceusers.regist.task.GetCheckNumTask;
import com.elmezo.flashserviceusers.regist.task.RegistTask;
import com.elmezo.flashserviceusers.util.ExceptionTools;
import com.elmezo.flashserviceusers.util.PhoneUtils;
import com.elmezo.flashserviceusers.util.UIUtils;
import com.elmezo.flashserviceusers.view.VerificationCodeView;
import com.elmezo.flashserviceusers.web.WebActivity;

public class RegistActivity extends ContactBaseActivity {
    private LinearLayout root;
    private ClearEditText edtPhone;
    private ClearEditText edtCheckCode;
    private ClearEditText edtPassword;
    private Button btnRegist;
    private CheckBox chkShowPassword;
    private VerificationCodeView btnCheckCode;
    private TextView tvUserAgreement;

    /**
     * Shared by both task listeners; holds the dialog opened by whichever task started last.
     */
    private Dialog mProgressDialog;
    private GetCheckNumTask mGetCheckNumTask;
    private RegistTask mRegistTask;
    /**
     * Trimmed phone number from the latest phoneCheck call, stored even when the check fails.
     */
    private String mPhone;

    /**
     * A single watcher instance is registered on all three input fields.
     */
    private TextWatcher watcher = new TextWatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        setTitle(getResources().getString(R.string.regist));
        initView();
    }

    private void initView() {
        root = (LinearLayout) bindView(R.id.root);
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UIUtils.dismissInputmethod(RegistActivity.this);
                // Returning false leaves the touch unconsumed, so the view's normal touch handling
                // still runs after the keyboard is hidden.
                return false;
            }
        });

        edtPhone = (ClearEditText) bindView(R.id.edtPhone);
        edtCheckCode = (ClearEditText) bindView(R.id.edtCheckCode);
        edtPassword = (ClearEditText) bindView(R.id.edtPassword);
        edtPhone.addTextChangedListener(watcher);
        edtCheckCode.addTextChangedListener(watcher);
        edtPassword.addTextChangedListener(watcher);
        btnRegist = (Button) bindView(R.id.btnRegist);
        chkShowPassword = (CheckBox) bindView(R.id.showPassword);
        btnCheckCode = (VerificationCodeView) bindView(R.id.getCheckCode);
        tvUserAgreement = (TextView) bindView(R.id.custom_agreement);
        CheckedChangedListener checkedChangedListener = new CheckedChangedListener();
        ClickListener clickListener = new ClickListener();
        chkShowPassword.setOnCheckedChangeListener(checkedChangedListener);

        btnCheckCode.setOnClickListener(clickListener);
        btnRegist.setOnClickListener(clickListener);
        String text = getResources().getString(R.string.user_agreement);
        // Wraps the agreement text in u tags so that Html.fromHtml renders it underlined.
        tvUserAgreement.setText(Html.fromHtml("<u>" + text + "</u>"));
        tvUserAgreement.setOnClickListener(clickListener);
    }

    private void sendCheckCode() {
        // No request is sent unless phoneCheck passes; a failed check shows its own toast.
        if (phoneCheck()) {
            GetCheckNumTask.GetCheckCodeParams params = new GetCheckNumTask.GetCheckCodeParams();
            params.setPhone(edtPhone.getText().toString().trim());
            mGetCheckNumTask = new GetCheckNumTask(new GetCheckNumTaskListener(), HttpResult.class, params);
            mGetCheckNumTask.execute(this);
        }
    }

    /**
     * Trims the phone field into mPhone. An empty value fails with one toast; otherwise
     * PhoneUtils.checkPhoneNum decides, and a rejected number shows a different toast.
     */
    public boolean phoneCheck() {
        mPhone = edtPhone.getText().toString().trim();
        boolean check;
        if (TextUtils.isEmpty(mPhone)) {
            UIUtils.showShortToastInCenter(this, "请输入手机号");
            check = false;
        } else {
            check = PhoneUtils.checkPhoneNum(mPhone);
            if (!check)
                UIUtils.showShortToastInCenter(this, "请输入正确的手机号");
        }
        return check;
    }

    public boolean passwordCheck(String pwd) {
        boolean check;
        if (pwd == null || "".equals(pwd)) {
            UIUtils.showShortToastInCenter(this, "密码为空");
            check = false;
        } else {
            // Accepts 6 to 16 characters drawn from letters, digits and !@#$%^&*()_-, where the
            // trailing hyphen is literal. For example, abc123 passes, abc12 fails at five
            // characters, and abc 123 fails on the space.
            check = pwd.matches("^[A-Za-z0-9!@#$%^&*()_-]{6,16}$");
            if (!check)
                UIUtils.showShortToastInCenter(this, "密码为6-16字符，包括英文、数字、符号组合");
        }
        return check;
    }

    private void regist() {
        // The && short-circuits, so the password is checked, and its toast can appear, only after
        // the phone passes. The password is trimmed before the check, so surrounding spaces are
        // dropped.
        if (phoneCheck() && passwordCheck(edtPassword.getText().toString().trim())) {
            RegistTask.RegistParams params = new RegistTask.RegistParams();
            params.setPhone(edtPhone.getText().toString().trim());
            // The check code gets no local validation here beyond the watcher's non-empty rule for
            // enabling the button.
            params.setCode(edtCheckCode.getText().toString().trim());
            params.setPassword(edtPassword.getText().toString().trim());
            mRegistTask = new RegistTask(new RegistTaskListener(), HttpResult.class, params);
            mRegistTask.execute(this);
        }
    }

    /**
     * Cancelling the registration progress dialog cancels mRegistTask and detaches
     * RegistTaskListener from it.
     */
    public class RegistCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            mRegistTask.cancel(RegistActivity.this);
            mRegistTask.setTaskListener(null);
        }
    }

    private class CheckedChangedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Moves the cursor back to the end of the text after the transformation changes.
            edtPassword.setSelection(edtPassword.getText().toString().length());
        }
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // One listener instance serves the code button, the register button and the
                // agreement link, dispatched by view ID.
                case R.id.getCheckCode:
                    sendCheckCode();
                    break;
                case R.id.btnRegist:
                    regist();
                    break;
                case R.id.custom_agreement:
                    Intent intent = new Intent(RegistActivity.this, WebActivity.class);
                    String url = "http://client.example/files/userAgreement.html";
                    // Passes the page address in the web_url extra and the page heading in the
                    // title extra.
                    intent.putExtra("web_url", url);
                    intent.putExtra("title", "用户协议");
                    startActivity(intent);
                    break;
            }
        }
    }

    private class TextWatcher implements android.text.TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each field is trimmed first, so a field holding only spaces counts as empty and
            // keeps the button disabled.
            if (TextUtils.isEmpty(edtPhone.getText().toString().trim()) ||
                    TextUtils.isEmpty(edtCheckCode.getText().toString().trim()) ||
                    TextUtils.isEmpty(edtPassword.getText().toString().trim())) {
                btnRegist.setEnabled(false);
            } else {
                btnRegist.setEnabled(true);
            }
        }
    }

    private class RegistTaskListener implements TaskListener<HttpResult> {
        @Override
        public void onTaskStart(TaskListener<HttpResult> taskListener) {
            // Stores the dialog in the shared field so that onTaskComplete can dismiss it.
            mProgressDialog = com.draronia.ablib.utils.UIUtils.showDialog(RegistActivity.this, new RegistCancelListener());
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult httpResult, Exception e) {
            com.draronia.ablib.utils.UIUtils.dismissDialog(mProgressDialog);
            // An exception goes to ExceptionTools, yet httpResult is still checked below, so both
            // branches can run for one completion.
            if (e != null)
                ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (httpResult != null) {
                if (httpResult.getState() == HttpResult.RESULT_OK) {
                    UIUtils.showShortToastInCenter(RegistActivity.this, "注册成功");
                    Intent intent = new Intent(RegistActivity.this, LoginActivity.class);
                    intent.putExtra("account", edtPhone.getText().toString().trim());
                    intent.putExtra("password", edtPassword.getText().toString().trim());
                    // CLEAR_TOP together with SINGLE_TOP reuses a LoginActivity already in the
                    // back stack and removes the activities above it. The extras then reach it
                    // through onNewIntent instead of a new instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    // Closes this screen even when no existing LoginActivity cleared it from the
                    // stack.
                    finish();
                } else if (httpResult.getState() == 40005) {
                    edtCheckCode.setText("");
                } else {
                    edtPassword.setText("");
                }
            }
        }
    }

    private class GetCheckNumTaskListener implements TaskListener<HttpResult> {
        @Override
        public void onTaskStart(TaskListener<HttpResult> taskListener) {
            mProgressDialog = com.draronia.ablib.utils.UIUtils.showDialog(RegistActivity.this, new GetCheckNumCancelListener());
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult httpResult, Exception e) {
            com.draronia.ablib.utils.UIUtils.dismissDialog(mProgressDialog);
            if (e != null)
                ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (httpResult != null) {
                if (httpResult.getState() == HttpResult.RESULT_OK) {
                    UIUtils.showShortToastInCenter(RegistActivity.this, "验证码已发送，请查收");
                    // Calls start on the check-code view only after the server returns the OK
                    // state.
                    btnCheckCode.start();
                }
            }
        }
    }

    private class GetCheckNumCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling the check-code progress dialog cancels mGetCheckNumTask and detaches its
            // listener.
            mGetCheckNumTask.cancel(RegistActivity.this);
            mGetCheckNumTask.setTaskListener(null);
        }
    }
}
