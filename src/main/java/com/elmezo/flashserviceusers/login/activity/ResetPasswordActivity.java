/*
 * Password reset screen that first asks the server to send a check code to the entered phone
 * number, then submits phone, code and new password. Each request runs as an asynchronous task
 * whose listener shows a progress dialog on start and handles the returned state on completion.
 * Both tasks share one dialog field and are checked by phoneCheck, and the reset also by
 * passwordCheck, before they start. A shared text watcher keeps the reset button enabled only
 * while all three fields are non-blank.
 */
package com.elmezo.flashserviceusers.login.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.draronia.ablib.widget.ClearEditText;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.login.task.GetCustomerCheckNumTask;
import com.elmezo.flashserviceusers.login.task.ResetPasswordTask;
import com.elmezo.flashserviceusers.util.ExceptionTools;
import com.elmezo.flashserviceusers.util.PhoneUtils;
import com.elmezo.flashserviceusers.util.UIUtils;
import com.elmezo.flashserviceusers.view.VerificationCodeView;

public class ResetPasswordActivity extends BaseActivity {

    private CheckBox chkShowPassword;
    private ClearEditText edtPassword;
    private Button btnResetPassword;
    private ClearEditText edtCheckCode;
    private ClearEditText edtPhone;

    /**
     * Holds the trimmed phone from the latest phoneCheck call; it is set as a side effect of that
     * check.
     */
    private String mPhone;
    private GetCustomerCheckNumTask mGetCheckNumTask;
    private ResetPasswordTask mResetPasswordTask;
    /**
     * Shared by both tasks: each onTaskStart overwrites it, so a completion dismisses the dialog
     * shown most recently.
     */
    private Dialog mProgressDialog;
    private TextWatcher watcher = new TextWatcher();
    /**
     * Tapping it requests a check code; start is called on it only after the server confirms the
     * code was sent.
     */
    private VerificationCodeView btnCheckCode;
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setTitle(getResources().getString(R.string.found_password));
        initView();
    }

    private void initView() {
        root = (LinearLayout) bindView(R.id.root);
        // Any touch on the background hides the soft keyboard; returning false lets the touch
        // continue to normal handling.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UIUtils.dismissInputmethod(ResetPasswordActivity.this);
                return false;
            }
        });
        edtPhone = (ClearEditText) bindView(R.id.edtPhone);
        edtCheckCode = (ClearEditText) bindView(R.id.edtCheckCode);
        edtPassword = (ClearEditText) bindView(R.id.edtPassword);
        // The same watcher on all three fields re-checks the button after any edit.
        edtPhone.addTextChangedListener(watcher);
        edtCheckCode.addTextChangedListener(watcher);
        edtPassword.addTextChangedListener(watcher);
        btnResetPassword = (Button) bindView(R.id.btnResetPassword);
        chkShowPassword = (CheckBox) bindView(R.id.showPassword);
        btnCheckCode = (VerificationCodeView) bindView(R.id.getCheckCode);
        CheckedChangedListener checkedChangedListener = new CheckedChangedListener();
        ClickListener clickListener = new ClickListener();
        chkShowPassword.setOnCheckedChangeListener(checkedChangedListener);
        btnCheckCode.setOnClickListener(clickListener);
        btnResetPassword.setOnClickListener(clickListener);
    }

    private class CheckedChangedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Checked shows the new password as plain characters; unchecked masks it again.
            if (isChecked) {
                edtPassword
                        .setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
            } else {
                edtPassword
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
            }
            // Moves the cursor to the end of the text once the transformation has been swapped.
            edtPassword
                    .setSelection(edtPassword.getText().toString().length());
        }
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener serves both buttons and branches on the view id.
            switch (v.getId()) {
                case R.id.getCheckCode:
                    sendCheckCode();
                    break;
                case R.id.btnResetPassword:
                    resetPassword();
                    break;
                default:
                    break;
            }
        }
    }

    private class GetCheckNumTaskListener implements
            TaskListener<HttpResult> {

        @Override
        public void onTaskStart(TaskListener<HttpResult> httpResultTaskListener) {
            mProgressDialog = com.draronia.ablib.utils.UIUtils.showDialog(ResetPasswordActivity.this,
                    new GetCheckNumCancelListener());
        }

        @Override
        public void onTaskComplete(
                TaskListener<HttpResult> httpResultTaskListener,
                HttpResult result, Exception e) {
            // Dismissed first so the dialog closes whether the task failed, errored or succeeded.
            com.draronia.ablib.utils.UIUtils.dismissDialog(mProgressDialog);
            if (e != null) {
                ExceptionTools.dealWithDefaultErrorMsg(e, null);
            }
            if (result != null) {
                // start is reached only for RESULT_OK; any other state or an exception leaves the
                // button as it was.
                if (result.getState() == HttpResult.RESULT_OK) {
                    UIUtils.showShortToastInCenter(ResetPasswordActivity.this, "验证码已发送");
                    btnCheckCode.start();
                }
            }
        }
    }

    private class GetCheckNumCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancels the running code request and clears its listener reference.
            mGetCheckNumTask.cancel(ResetPasswordActivity.this);
            mGetCheckNumTask.setTaskListener(null);
        }
    }

    private void sendCheckCode() {
        // Nothing is sent unless phoneCheck passes; that check shows its own message on failure.
        if (phoneCheck()) {
            GetCustomerCheckNumTask.GetCheckCodeParams params = new GetCustomerCheckNumTask.GetCheckCodeParams();
            params.setPhone(edtPhone.getText().toString().trim());
            mGetCheckNumTask = new GetCustomerCheckNumTask(
                    new GetCheckNumTaskListener(), HttpResult.class,
                    params);
            mGetCheckNumTask.execute(this);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public boolean phoneCheck() {
        // The initial true is always overwritten by one of the two branches below.
        boolean check = true;
        mPhone = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            check = false;
            UIUtils.showShortToastInCenter(this, "请输入手机号");
        } else {
            // A non-empty number's validity rests entirely on PhoneUtils.checkPhoneNum.
            check = PhoneUtils.checkPhoneNum(mPhone);
            if (!check) {
                UIUtils.showShortToastInCenter(this, "请输入正确的手机号");
            }
        }
        return check;
    }

    public boolean passwordCheck(String pwd) {
        boolean check = true;
        // Null and the empty string are rejected first; callers pass trimmed text, so a
        // whitespace-only entry lands here.
        if (pwd == null || "".equals(pwd)) {
            check = false;
            UIUtils.showShortToastInCenter(this, "密码为空");
        } else {
            // 检测密码为6到16位，包括英文、数字、符号组合
            check = pwd.matches("^[A-Za-z0-9!@#$%^&*()_-]{6,16}$");
            if (!check) {
                UIUtils.showShortToastInCenter(this, "密码为6-16字符，包括英文、数字、符号组合");
            }
        }
        return check;
    }

    private void resetPassword() {
        // Short-circuit order means that when the phone fails, only the phone message is shown and
        // the password is not checked; the code is not validated here, but the watcher keeps the
        // button disabled while it is blank.
        if (phoneCheck() && passwordCheck(edtPassword.getText().toString().trim())) {
            ResetPasswordTask.ResetPasswordParams params = new ResetPasswordTask.ResetPasswordParams();
            params.setPhone(edtPhone.getText().toString().trim());
            params.setCode(edtCheckCode.getText().toString().trim());
            params.setPassword(edtPassword.getText().toString().trim());
            // Kept in mResetPasswordTask so ResetPasswordCancelListener can stop this exact task.
            mResetPasswordTask = new ResetPasswordTask(
                    new ResetPasswordTaskListener(), HttpResult.class,
                    params);
            mResetPasswordTask.execute(this);

        }
    }

    private class ResetPasswordTaskListener implements
            TaskListener<HttpResult> {

        @Override
        public void onTaskStart(TaskListener<HttpResult> httpResultTaskListener) {
            mProgressDialog = com.draronia.ablib.utils.UIUtils.showDialog(ResetPasswordActivity.this,
                    new ResetPasswordCancelListener());
        }

        @Override
        public void onTaskComplete(
                TaskListener<HttpResult> httpResultTaskListener,
                HttpResult result, Exception e) {
            com.draronia.ablib.utils.UIUtils.dismissDialog(mProgressDialog);
            if (e != null) {
                ExceptionTools.dealWithDefaultErrorMsg(e, null);
            }
            if (result != null) {
                if (result.getState() == HttpResult.RESULT_OK) {
                    UIUtils.showShortToastInCenter(ResetPasswordActivity.this, "重置密码成功");
                    finish();
                } else if (result.getState() == 40005) {
                    edtCheckCode.setText("");
                } else {
                    edtPassword.setText("");
                }
            }
        }
    }

    public class ResetPasswordCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancels the running reset and clears its listener reference.
            mResetPasswordTask.cancel(ResetPasswordActivity.this);
            mResetPasswordTask.setTaskListener(null);
        }
    }

    private class TextWatcher implements android.text.TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank after trimming counts as empty, so all three fields need a visible character
            // before the button is enabled.
            if (TextUtils.isEmpty(edtPhone.getText().toString().trim())
                    || TextUtils.isEmpty(edtCheckCode.getText().toString().trim())
                    || TextUtils.isEmpty(edtPassword.getText().toString().trim())) {
                btnResetPassword.setEnabled(false);
            } else {
                btnResetPassword.setEnabled(true);
            }
        }
    }
}
