/*
 * Collects up to 300 characters of feedback text and submits it, together with the stored mobile
 * number, through FeekBackTask when the action-bar submit button is pressed. A progress dialog
 * stays up while the task runs. On a RESULT_OK state the page shows a success toast and closes.
 */
package com.elmezo.flashserviceusers.myinfo.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.widget.OnActionClickListener;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.common.widget.EditTextWithCount;
import com.elmezo.flashserviceusers.myinfo.task.FeekBackTask;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.util.ExceptionTools;

/**
 * 反馈页面
 */

public class FeedBackActivity extends BaseActivity {
    private EditTextWithCount mEditTextWithCount;
    /**
     * Set in onTaskStart and dismissed in onTaskComplete; each submit creates a new
     * FeekBackListener but they all write this same field.
     */
    private Dialog mDialog;
    private String mPhone;


    public OnActionClickListener mActionClickListener = new OnActionClickListener() {
        @Override
        public void onClickAction(String tag, int textResId) {
            if (checkData()) {
                executeSubmit();
            }
        }
    };

    public class FeekBackListener implements TaskListener<HttpResult> {

        @Override
        public void onTaskStart(TaskListener<HttpResult> task) {
            mDialog = UIUtils.showDialog(FeedBackActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> task, HttpResult result, Exception exception) {
            mDialog.dismiss();
            // Exceptions are passed to ExceptionTools with their own message. A non-OK state
            // dismisses the dialog and keeps the page open without any message.
            if (null != exception) {
                ExceptionTools.dealWithDefaultErrorMsg(exception, exception.getMessage());
            } else {
                if (HttpResult.RESULT_OK == result.getState()) {
                    UIUtils.showShortToastInCenter(getApplicationContext(), R.string.submit_success);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle("意见反馈");
        addActionBarButton("feedback", 0, R.string.submit);
        setOnActionClickListener(mActionClickListener);
    }

    private void initView() {
        mEditTextWithCount = (EditTextWithCount) bindView(R.id.feed_back);
        mEditTextWithCount.setMaxLength(300);
    }

    private boolean checkData(){
        boolean checkResult = true;
        // The text is not trimmed, so whitespace-only feedback passes this check; only a truly
        // empty field is rejected.
        String feedContent = mEditTextWithCount.getText().toString();
        if (TextUtils.isEmpty(feedContent)){
            UIUtils.showShortToastInCenter(getApplicationContext(), R.string.feed_back_empty);
            checkResult = false;
        }
        return checkResult;
    }

    /**
     * 执行提交请求
     */
    private void executeSubmit() {
        FeekBackTask.FeekBackParam feekBackParam = new FeekBackTask.FeekBackParam();
        // The phone number is read from SettingsManager at submit time, not stored with the page.
        feekBackParam.phone = SettingsManager.getInstance().getMobile();
        feekBackParam.content = mEditTextWithCount.getText().toString();
        FeekBackTask feekBackTask = new FeekBackTask(new FeekBackListener(), HttpResult.class, feekBackParam);
        feekBackTask.execute(getApplicationContext());
    }

}
