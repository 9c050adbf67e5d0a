/*
 * Login screen that collects account, password and, when the server demands it, an image check
 * code, then runs an asynchronous login task whose listener reacts to the returned state. One
 * shared text watcher enables the login button only while every required field is non-blank, and
 * isNeedCode decides whether the code field is required. On success the session goes to
 * SettingsManager, an account loader runs, a caller that passed the order extra gets a result, two
 * broadcasts announce the login and the screen closes. State 40005 turns the code field on and
 * fetches an image, and other failures refresh the image and clear password and code. A new intent
 * carrying both account and password fills the fields and logs in at once.
 */
package com.elmezo.flashserviceusers.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.net.VolleyCreator;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.draronia.ablib.widget.ClearEditText;
import com.draronia.ablib.widget.NetworkImageView2;
import com.android.volley.toolbox.ImageLoader;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.login.modle.GetImageCodeResult;
import com.elmezo.flashserviceusers.login.modle.LoginResult;
import com.elmezo.flashserviceusers.login.task.GetImageCodeTask;
import com.elmezo.flashserviceusers.login.task.LoginTask;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.regist.activity.RegistActivity;
import com.elmezo.flashserviceusers.util.ExceptionTools;
import com.elmezo.flashserviceusers.util.LogUtils;
import com.elmezo.flashserviceusers.util.SwitchAccoutLoader;
import com.elmezo.flashserviceusers.util.UIUtils;

/**
 * 登录页面
 */
public class LoginActivity extends ContactBaseActivity {

    private CheckBox showPassword;
    private Button btnLogin;
    private TextView registRightNow;
    private TextView resetPassword;
    private ClearEditText edtCountName;
    private ClearEditText edtPassword;
    private ClearEditText edtCheckCode;
    private NetworkImageView2 imageCode;
    private GetImageCodeTask mGetImageCodeTask;
    private LoginTask mLoginTask;
    /**
     * One instance is attached to all three input fields, so an edit to any of them re-checks the
     * whole form.
     */
    private TextWatcher watcher = new TextWatcher();
    private String countName;
    /**
     * Put into the result intent as the result extra when a caller that passed the order extra
     * gets a successful login.
     */
    public static final int LOGIN_RESULT = 2;// 从订单界面跳转到此界面传回的code值
    private Dialog mProgressDialog;
    /**
     * Only the exact string order makes a successful login set an activity result; when the extra
     * is absent it stays null.
     */
    private String fromActivity;
    private LinearLayout codeContainer;
    private LinearLayout root;
    /**
     * Once a login reply carries state 40005 this is true, so the code field is shown, sent with
     * login and required by the watcher.
     */
    private boolean isNeedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initIntent();
        setTitle(getResources().getString(R.string.login));
        initView();

    }

    private void initIntent() {
        // getStringExtra gives null when the key is missing; the later check uses "order".equals,
        // so null is handled there.
        fromActivity = getIntent().getStringExtra("order");
        Log.d(TAG, "result" + fromActivity);
    }

    private void initView() {
        root = (LinearLayout) bindView(R.id.root);
        // Any touch on the background hides the soft keyboard; returning false lets the touch
        // continue to normal handling.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UIUtils.dismissInputmethod(LoginActivity.this);
                return false;
            }
        });
        codeContainer = (LinearLayout) bindView(R.id.codeContainer);
        edtCountName = (ClearEditText) bindView(R.id.edtPhone);
        edtPassword = (ClearEditText) bindView(R.id.edtPassword);
        edtCheckCode = (ClearEditText) bindView(R.id.edtCheckCode);
        registRightNow = (TextView) bindView(R.id.registRightNow);
        resetPassword = (TextView) bindView(R.id.resetPassword);
        edtCountName.addTextChangedListener(watcher);
        edtCheckCode.addTextChangedListener(watcher);
        edtPassword.addTextChangedListener(watcher);
        showPassword = (CheckBox) bindView(R.id.showPassword);
        showPassword.setOnCheckedChangeListener(new CheckedChangedListener());
        imageCode = (NetworkImageView2) bindView(R.id.checkCode);
        btnLogin = (Button) bindView(R.id.btnLogin);
        // A single listener serves all four clickable views and branches on the view id.
        ClickListener clickListener = new ClickListener();
        btnLogin.setOnClickListener(clickListener);
        imageCode.setOnClickListener(clickListener);
        registRightNow.setOnClickListener(clickListener);
        resetPassword.setOnClickListener(clickListener);
    }

    private void init() {
        SharedPreferences sp = getSharedPreferences("config",
                Context.MODE_PRIVATE);
        isNeedCode = sp.getBoolean("isNeedCode", false);
        if (isNeedCode) {
            codeContainer.setVisibility(View.VISIBLE);
            getImageCode();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.info("test", "onNewIntent");
        String account = intent.getStringExtra("account");
        String password = intent.getStringExtra("password");
        // Both extras must be present; empty strings still pass this test and start a login with
        // blank fields.
        if (account != null && password != null) {
            edtCountName.setText(account);
            edtPassword.setText(password);
            login();
        } else {
            LogUtils.info("newIntent", "account or password is null");
        }
    }

    private void getImageCode() {
        // A new task is built for every request, so each tap on the image or each failed login
        // fetches a fresh code image.
        mGetImageCodeTask = new GetImageCodeTask(
                new GetImageCodeTaskListener(),
                GetImageCodeResult.class);
        mGetImageCodeTask.execute(this);
    }

    private void login() {
        LoginTask.LoginTaskParams params = new LoginTask.LoginTaskParams();
        params.setAccount(edtCountName.getText().toString().trim());
        params.setPassword(edtPassword.getText().toString().trim());
        // The code is attached only while isNeedCode is true; otherwise no code is set on the
        // params.
        if (isNeedCode)
            params.setCode(edtCheckCode.getText().toString().trim());
        mLoginTask = new LoginTask(new LoginTaskListener(), LoginResult.class,
                params);
        // Kept in mLoginTask so the progress dialog's cancel listener can stop this exact task.
        mLoginTask.execute(this);
    }

    public class GetImageCodeTaskListener implements
            TaskListener<GetImageCodeResult> {

        @Override
        public void onTaskStart(TaskListener<GetImageCodeResult> getImageCodeTaskTaskListener) {

        }

        @Override
        public void onTaskComplete(
                TaskListener<GetImageCodeResult> getImageCodeTaskTaskListener,
                GetImageCodeResult result, Exception e) {
            // An error is reported, but a non-null result is still handled afterwards, so both can
            // act on one completion.
            if (e != null) {
                ExceptionTools.dealWithDefaultErrorMsg(e, null);
            }
            if (result != null) {
                if (result.getState() == HttpResult.RESULT_OK) {
                    String url = result.getImageurl();
                    ImageLoader imageLoader = VolleyCreator.getInstance(
                            getApplicationContext()).getImageLoader();
                    // A null URL leaves the image view showing its previous image.
                    if (url != null)
                        imageCode.setImageUrl(url, imageLoader);
                }
            }
        }
    }

    private void sendLoginInBroadCast() {
        Intent intent = new Intent();
        intent.setAction("ACTION_LOGIN_IN");
        sendBroadcast(intent);
        // setAction changes the same Intent object; the first broadcast has already gone out, so
        // the second reaches receivers of the LOGIN action.
        intent.setAction("LOGIN");
        sendBroadcast(intent);
    }

    public class LoginTaskCancelListener implements
            DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancels the running task and clears its listener reference.
            mLoginTask.cancel(LoginActivity.this);
            mLoginTask.setTaskListener(null);
        }
    }

    public class LoginTaskListener implements TaskListener<LoginResult> {

        @Override
        public void onTaskStart(TaskListener<LoginResult> loginResultTaskListener) {
            // Stored in mProgressDialog so onTaskComplete can close it.
            mProgressDialog = com.draronia.ablib.utils.UIUtils.showDialog(LoginActivity.this,
                    new LoginTaskCancelListener());
        }

        @Override
        public void onTaskComplete(
                TaskListener<LoginResult> loginResultTaskListener,
                LoginResult result, Exception e) {
            // Dismissed before any branching, so the dialog closes on errors and on every state.
            com.draronia.ablib.utils.UIUtils.dismissDialog(mProgressDialog);
            if (e != null) {
                ExceptionTools.dealWithDefaultErrorMsg(e, null);
            }
            if (result != null) {
                if (result.getState() == HttpResult.RESULT_OK) {
                    UIUtils.showShortToastInCenter(LoginActivity.this, "登录成功");
                    SettingsManager.getInstance().login(result);
                    new SwitchAccoutLoader(LoginActivity.this).load();
                    // For example, a caller that started this screen with order=order receives
                    // RESULT_OK with result=2 on the original intent.
                    if ("order".equals(fromActivity)) {
                        Intent intent = getIntent();
                        intent.putExtra("result", LOGIN_RESULT);
                        setResult(RESULT_OK, intent);
                    }
                    // The broadcasts and finish run for every successful login, whatever the
                    // caller.
                    sendLoginInBroadCast();
                    finish();
                } else if (result.getState() == 40005) {
                    isNeedCode = true;
                    codeContainer.setVisibility(View.VISIBLE);
                    getImageCode();
                    // This setText fires the watcher with isNeedCode already true, so the empty
                    // code field disables the login button until a code is typed.
                    edtCheckCode.setText("");
                } else {
                    // For any other failed state the image is refreshed and password and code
                    // cleared, which fires the watcher and disables the button because the
                    // password is now blank.
                    getImageCode();
                    edtPassword.setText("");
                    edtCheckCode.setText("");
                }
            }
        }
    }

    public class ClickListener implements View.OnClickListener {
        /**
         * Reused by both navigation cases; each click creates a new Intent.
         */
        Intent intent;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.checkCode:
                    getImageCode();
                    break;
                case R.id.btnLogin:
                    login();
                    break;
                case R.id.registRightNow:
                    intent = new Intent(LoginActivity.this,
                            RegistActivity.class);
                    startActivity(intent);
                    break;
                case R.id.resetPassword:
                    intent = new Intent(LoginActivity.this,
                            ResetPasswordActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    public class CheckedChangedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Checked shows the password as plain characters; unchecked masks it again.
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
            // Blank after trimming counts as empty: with isNeedCode false, account a and password
            // of one space, the button is disabled.
            if (isNeedCode) {
                if (TextUtils.isEmpty(edtCountName.getText().toString().trim())
                        || TextUtils.isEmpty(edtCheckCode.getText().toString().trim())
                        || TextUtils.isEmpty(edtPassword.getText().toString().trim())) {
                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setEnabled(true);
                }
            } else {
                if (TextUtils.isEmpty(edtCountName.getText().toString().trim())
                        || TextUtils.isEmpty(edtPassword.getText().toString().trim())) {
                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setEnabled(true);
                }
            }
        }
    }
}
