/*
 * Task listener base that treats a result with state 40002 as an expired session. isCommonError
 * flags that case, and doCommon clears the stored login and starts LoginActivity for result with
 * REQUEST_LOGIN. Login is started from the fragment when one was given, otherwise from the
 * activity.
 */
package com.elmezo.flashserviceusers.listener;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.draronia.ablib.task.BaseTaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.login.activity.LoginActivity;
import com.elmezo.flashserviceusers.net.SettingsManager;

/**
 * 登陆失效自动绑定
 *
 */
public abstract class FSBaseTaskListener<T extends HttpResult> extends
        BaseTaskListener<T> {

    /**
     * A null result or any other state code is not flagged as a common error.
     */
    private static final int SESSON_EXPIRED = 40002;
    private Activity activity = null;
    private Fragment f = null;

    public FSBaseTaskListener(Activity activity) {
        this.activity = activity;
    }

    public FSBaseTaskListener(Fragment f) {
        this.f = f;
    }

    @Override
    protected boolean isCommonError(T result, Exception e) {

        if(result!=null && result.getState() == SESSON_EXPIRED) {
            return true;
        }

        return false;
    }

    @Override
    protected void doCommon(T result, Exception e) {

        if (result.getState() == SESSON_EXPIRED) {
            // Only one of the two fields is set, depending on which constructor was used, and the
            // fragment takes precedence.
            if (f != null) {
                gotoLoginFrom(f);
            } else {
                gotoLoginFrom(activity);
            }
        }
    }

    /**
     * 进入登陆页面
     */
    private void gotoLoginFrom(Fragment f) {
        // Logging out first clears the stored session. The login result comes back to the
        // fragment's onActivityResult with request code REQUEST_LOGIN.
        SettingsManager.getInstance().logout();
        Intent intent = new Intent(f.getActivity(), LoginActivity.class);
        f.startActivityForResult(intent, OperateClickListener.REQUEST_LOGIN);
    }

    /**
     * 进入登陆页面
     */
    private void gotoLoginFrom(Activity activity) {
        // Same as the fragment variant, except the result returns to the activity's
        // onActivityResult.
        SettingsManager.getInstance().logout();
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, OperateClickListener.REQUEST_LOGIN);
    }

}
