/*
 * Account settings screen with four entries: bind email, change password, about, and log out. A
 * single click listener picks the action by view id. The first three entries open another
 * activity. Log out asks for confirmation first; on confirm it clears the session through
 * SettingsManager, broadcasts ACTION_LOGIN_OUT and closes the screen.
 */
package com.elmezo.flashserviceusers.myinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.net.SettingsManager;

public class AccountSettingActivity extends BaseActivity {
    private LinearLayout bindEmail;
    private TextView bindEmailText;
    private LinearLayout updatePassword;
    private Button loginOut;
    private LinearLayout aboutUs;
    private String mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        setTitle(getResources().getString(R.string.account_setting));
        initView();
    }

    private void initView() {
        bindEmail = (LinearLayout) bindView(R.id.bindEmail);
        bindEmailText = (TextView) bindView(R.id.bindEmailText);
        updatePassword = (LinearLayout) bindView(R.id.updatePassword);
        loginOut = (Button) bindView(R.id.btnLoginOut);
        aboutUs = (LinearLayout) bindView(R.id.AboutUs);
        // One shared listener serves all four views and tells them apart by view id in its switch.
        ClickListener clickListener = new ClickListener();
        bindEmail.setOnClickListener(clickListener);
        updatePassword.setOnClickListener(clickListener);
        loginOut.setOnClickListener(clickListener);
        aboutUs.setOnClickListener(clickListener);
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bindEmail:
                    bindEmail();
                    break;
                case R.id.updatePassword:
                    updatePassword();
                    break;
                case R.id.AboutUs:
                    goToAboutUsActivity();
                    break;
                case R.id.btnLoginOut:
                    loginOut();
                    break;
            }
        }
    }

    private void goToAboutUsActivity() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    private void bindEmail() {
        Intent intent = new Intent(this, BindEmailActivity.class);
        startActivity(intent);
    }

    private void updatePassword() {
        Intent intent = new Intent(this, UpdatePasswordActivity.class);
        startActivity(intent);
    }

    private void loginOut() {
        // Nothing happens until the positive button is pressed. The negative button has a null
        // listener, so it only dismisses the dialog.
        new AlertDialog.Builder(AccountSettingActivity.this)
                .setTitle("")
                .setMessage("确定要退出吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The session is cleared before the broadcast goes out, so receivers
                        // already see the logged-out state; finish() then closes this screen.
                        SettingsManager.getInstance().logout();
                        sendLoginOutBroadCast();
                        finish();
                    }
                }).setNegativeButton("取消", null)
                .show();
    }

    private void sendLoginOutBroadCast() {
        Intent intent = new Intent();
        // Receivers must register for this exact action string. The intent names no target
        // component or package.
        intent.setAction("ACTION_LOGIN_OUT");
        sendBroadcast(intent);
    }
}
