/*
 * Changes the user's password. A button click builds the task parameter, then runs three checks in
 * order: every field is filled, the new password matches the allowed format, and the new password
 * equals its confirmation. Each check shows its own toast and stops at the first failure. Only
 * after all three pass does `UpdatePasswordTask` run. Its listener shows a cancelable dialog and,
 * on an OK state, returns to `MainActivity` with an "index" extra of 3.
 */
package com.elmezo.flashserviceusers.myinfo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.draronia.ablib.widget.ClearEditText;
import com.elmezo.flashserviceusers.MainActivity;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.listener.FSBaseTaskListener;
import com.elmezo.flashserviceusers.myinfo.task.UpdatePasswordTask;
import com.elmezo.flashserviceusers.util.ExceptionTools;
import com.elmezo.flashserviceusers.util.UIUtils;

public class UpdatePasswordActivity extends BaseActivity {
    private ClearEditText edtOldPassword;
    private ClearEditText edtNewPassword;
    private ClearEditText edtConfirmPassword;
    private Button btnUpdate;
    private LinearLayout root;
    /**
     * Kept in a field so UpdatePasswordTaskCancelListener can cancel it from the dialog.
     */
    private UpdatePasswordTask mUpdatePasswordTask;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        setTitle(getResources().getString(R.string.update_password));
        initView();
    }

    private void initView() {
        edtOldPassword = (ClearEditText) bindView(R.id.oldPassword);
        edtNewPassword = (ClearEditText) bindView(R.id.newPassword);
        edtConfirmPassword = (ClearEditText) bindView(R.id.confirmPassword);

        btnUpdate = (Button) bindView(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new ClickListener());
        root = (LinearLayout) bindView(R.id.root);
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UIUtils.dismissInputmethod(UpdatePasswordActivity.this);
                return false;
            }
        });

    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The parameter is built before validation but is used only if every check passes; the
            // confirmation field is never sent.
            UpdatePasswordTask.UpdatePasswordTaskParam param = new UpdatePasswordTask.UpdatePasswordTaskParam();
            param.setPassword(edtOldPassword.getText().toString().trim());
            param.setNewpassword(edtNewPassword.getText().toString().trim());
            // The nesting fixes the order of checks, so the user sees one message at a time: empty
            // fields first, then format, then mismatch.
            if (checkIntegrity()) {
                if (passwordCheck(edtNewPassword.getText().toString().trim())) {
                    if (passwordSameCheck()) {
                        mUpdatePasswordTask = new UpdatePasswordTask(new UpdatePasswordTaskListener(UpdatePasswordActivity.this), HttpResult.class, param);
                        mUpdatePasswordTask.execute(UpdatePasswordActivity.this);
                    }
                }
            }
        }
    }

    /**
     * Values are trimmed before testing, so a field of only spaces counts as empty. Only the first
     * empty field, in screen order, is reported.
     */
    public boolean checkIntegrity() {
        boolean checkResult = false;
        String oldPasswordStr = edtOldPassword.getText().toString().trim();
        String newPasswordStr = edtNewPassword.getText().toString().trim();
        String newPasswordConfirmStr = edtConfirmPassword.getText().toString().trim();

        if (TextUtils.isEmpty(oldPasswordStr)) {
            showToast("请输入原密码");
        } else if (TextUtils.isEmpty(newPasswordStr)) {
           showToast("请输入新密码");
        } else if (TextUtils.isEmpty(newPasswordConfirmStr)) {
            showToast("请输入确认密码");
        } else {
            checkResult = true;
        }
        return checkResult;
    }

    public void showToast(String msg) {
        if (msg != null)
            UIUtils.showShortToastInCenter(UpdatePasswordActivity.this, msg);
    }

    public boolean passwordCheck(String password) {
        // Accepts 6 to 16 characters, each a letter, a digit or one of @!#$%^&*.~. For example
        // "abc123" passes, "abc12" fails on length, and "abc 123" fails on the inner space.
        String regex = "^[A-Za-z0-9@!#$%^&*.~]{6,16}$";
        boolean check = password.matches(regex);
        if (!check)
            UIUtils.showShortToastInCenter(this, "密码格式错误");
        return check;
    }

    public boolean passwordSameCheck() {
        String newPassword = edtNewPassword.getText().toString().trim();
        String confirmPassword = edtConfirmPassword.getText().toString().trim();
        // Both values are trimmed, so spaces at either end cannot cause a mismatch.
        boolean check = newPassword.equals(confirmPassword);
        if (!check)
            UIUtils.showShortToastInCenter(this, "新密码和确认密码不一致");
        return check;
    }

    public class UpdatePasswordTaskListener extends FSBaseTaskListener<HttpResult> {

        public UpdatePasswordTaskListener(Activity activity) {
            super(activity);
        }

        @Override
        public void onTaskStart(TaskListener<HttpResult> listener) {
            mDialog = com.draronia.ablib.utils.UIUtils.showDialog(UpdatePasswordActivity.this, new UpdatePasswordTaskCancelListener());
        }

        @Override
        public void onTaskComplete(HttpResult result, Exception e) {
            // Closed first, so the dialog goes away whatever the outcome.
            com.draronia.ablib.utils.UIUtils.dismissDialog(mDialog);
            if (e != null) {
                ExceptionTools.dealWithDefaultErrorMsg(e, null);
            } else {
                if (result.getState() == HttpResult.RESULT_OK) {
                    UIUtils.showShortToastInCenter(UpdatePasswordActivity.this, "密码修改成功");
                    Intent goMyInfo = new Intent(UpdatePasswordActivity.this, MainActivity.class);
                    // With CLEAR_TOP, if MainActivity is already in the task, the activities above
                    // it are removed and it is brought to the front.
                    goMyInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    goMyInfo.putExtra("index", 3);
                    startActivity(goMyInfo);
                    finish();
                }
            }
        }
    }

    public class UpdatePasswordTaskCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancels the request and clears its listener, so the task no longer holds this
            // activity's listener.
            mUpdatePasswordTask.cancel(UpdatePasswordActivity.this);
            mUpdatePasswordTask.setTaskListener(null);
        }
    }

}
