/*
 * Screen for binding an email address to the account. On create it runs LoadUserInfoTask to fill
 * in any email the profile already has, and it shows a loading panel or a network-error panel
 * while doing so. The bind button validates the input with emailCheck and then runs BindEmailTask
 * behind a cancellable progress dialog. The task is kept in a field so that cancelling the dialog
 * can stop it. On success the screen opens MainActivity with CLEAR_TOP and index 3, then finishes
 * itself.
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
import com.elmezo.flashserviceusers.myinfo.modle.LoadUserInfoResult;
import com.elmezo.flashserviceusers.myinfo.modle.UserInfoResult;
import com.elmezo.flashserviceusers.myinfo.task.BindEmailTask;
import com.elmezo.flashserviceusers.myinfo.task.LoadUserInfoTask;
import com.elmezo.flashserviceusers.util.ExceptionTools;
import com.elmezo.flashserviceusers.util.LogUtils;
import com.elmezo.flashserviceusers.util.UIUtils;

public class BindEmailActivity extends BaseActivity {
    private Button btnBind;
    private LinearLayout root;
    private ClearEditText edtEmail;
    private BindEmailTask mBindEmailTask;
    private Dialog mDialog;
    private UserInfoResult mUserInfoResult;
    private LinearLayout errorNet;
    private LinearLayout netLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        setTitle(getResources().getString(R.string.bind_email));
        initView();
        loadInfo();
    }

    private void initView() {
        root = (LinearLayout) bindView(R.id.root);
        // Touching the background hides the soft keyboard. Returning false leaves the touch
        // unconsumed, so child views still receive it.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UIUtils.dismissInputmethod(BindEmailActivity.this);
                return false;
            }
        });
        edtEmail = (ClearEditText) bindView(R.id.email);
        btnBind = (Button) bindView(R.id.bind);
        btnBind.setOnClickListener(new ClickListener());
        errorNet = (LinearLayout) bindView(R.id.error_net_request);
        netLoading = (LinearLayout) bindView(R.id.net_loading);
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // No task is created when the input fails validation; emailCheck has already shown a
            // toast in that case.
            if (emailCheck()) {
                BindEmailTask.BindEmailTaskParams params = new BindEmailTask.BindEmailTaskParams();
                params.setEmail(edtEmail.getText().toString().trim());
                // The task is stored in mBindEmailTask because BindEmailTaslCancelListener needs
                // it to cancel when the progress dialog is dismissed.
                mBindEmailTask = new BindEmailTask(new BindEmailTaskListener(BindEmailActivity.this),
                        HttpResult.class, params);
                mBindEmailTask.execute(BindEmailActivity.this);
            }
        }
    }

    /**
     * Returns true only for non-empty trimmed input that matches the whole pattern. Otherwise it
     * shows one of two toasts and returns false.
     */
    public boolean emailCheck() {
        boolean flag = false;
        String email = edtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            UIUtils.showShortToastInCenter(this, "请输入邮箱");
        } else {
            String format = "[A-Z0-9a-z.+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
            flag = email.matches(format);
            if (!flag) {
                UIUtils.showShortToastInCenter(this, "邮箱格式错误,请重新输入");
            }
        }
        return flag;
    }

    private class BindEmailTaskListener extends FSBaseTaskListener<HttpResult> {
        public BindEmailTaskListener(Activity activity) {
            super(activity);
        }

        @Override
        public void onTaskStart(TaskListener<HttpResult> taskListener) {
            // The dialog is stored in mDialog so that onTaskComplete can dismiss it; its cancel
            // listener stops the task.
            mDialog = com.draronia.ablib.utils.UIUtils.showDialog(BindEmailActivity.this, new BindEmailTaslCancelListener());
        }

        @Override
        public void onTaskComplete(HttpResult httpResult, Exception e) {
            // Dismissed first, so the dialog closes on every outcome, including errors.
            com.draronia.ablib.utils.UIUtils.dismissDialog(mDialog);
            if (e != null) {
                ExceptionTools.dealWithDefaultErrorMsg(e, null);
            } else if (httpResult.getState() == HttpResult.RESULT_OK) {
                UIUtils.showShortToastInCenter(BindEmailActivity.this, "绑定邮箱成功");
                Intent intent = new Intent(BindEmailActivity.this, MainActivity.class);
                // CLEAR_TOP removes activities above an existing MainActivity. The "index" extra
                // passes 3 to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("index", 3);
                startActivity(intent);
                finish();
            }

        }
    }

    private class BindEmailTaslCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Runs when the user cancels the progress dialog. It cancels the task and clears its
            // listener.
            mBindEmailTask.cancel(BindEmailActivity.this);
            mBindEmailTask.setTaskListener(null);
        }
    }

    private void loadInfo() {
        // No reference to this task is kept, so nothing here can cancel it.
        LoadUserInfoTask loadUserInfoTask = new LoadUserInfoTask(new LoadUserInfoTaskListener(), LoadUserInfoResult.class);
        loadUserInfoTask.execute(this);
    }

    private class LoadUserInfoTaskListener implements TaskListener<LoadUserInfoResult> {
        @Override
        public void onTaskStart(TaskListener<LoadUserInfoResult> taskListener) {
            // The loading panel stays visible until onTaskComplete hides it.
            netLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTaskComplete(TaskListener<LoadUserInfoResult> loadUserInfoResultTaskListener, LoadUserInfoResult loadUserInfoResult, Exception e) {
            netLoading.setVisibility(View.GONE);
            // Network failures show the errorNet panel; all other exceptions go to the default
            // error handler.
            if (e != null) {
                if (ExceptionTools.isNetError(e)) {
                    errorNet.setVisibility(View.VISIBLE);
                } else {
                    ExceptionTools.dealWithDefaultErrorMsg(e, null);
                }
            } else {
                // A null result or a state other than RESULT_OK leaves mUserInfoResult unset and
                // the field empty, with no message.
                if (loadUserInfoResult != null) {
                    if (loadUserInfoResult.getState() == HttpResult.RESULT_OK) {
                        mUserInfoResult = loadUserInfoResult.getProfile();
                        showEmail();
                    }
                }
            }
        }
    }

    private void showEmail() {
        // A missing profile is only logged and leaves the input unchanged.
        if (mUserInfoResult == null) {
            LogUtils.info("bindEmial", "load userInfo faild");
            return;
        }
        // Pre-fills the input only when the profile's email is neither null nor empty.
        if (mUserInfoResult.getEmail()!=null && !mUserInfoResult.getEmail().equals("")){
            edtEmail.setText(mUserInfoResult.getEmail());
        }
    }

}
