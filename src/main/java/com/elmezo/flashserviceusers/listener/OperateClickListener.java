/*
 * Click listener that calls execute only when the user is logged in. Otherwise it starts
 * LoginActivity for result with REQUEST_LOGIN from the context the subclass returns. That context
 * must be a BaseActivity, or the cast fails.
 */
package com.elmezo.flashserviceusers.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.draronia.ablib.base.BaseActivity;
import com.elmezo.flashserviceusers.login.activity.LoginActivity;
import com.elmezo.flashserviceusers.util.LoginStateUtil;

public abstract class OperateClickListener implements View.OnClickListener {

    /**
     * The same request code is used by FSBaseTaskListener when a session expires.
     */
    public static final int REQUEST_LOGIN = 1;

    public abstract void execute(View v);

    @Override
    public void onClick(View v) {
        if (LoginStateUtil.isLogin()) {
            execute(v);
        } else {
            Context context = getContext();
            BaseActivity activity = (BaseActivity) context;
            Intent intent = new Intent(context, LoginActivity.class);
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        }
    }

    public abstract Context getContext();

}
