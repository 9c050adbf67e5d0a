/*
 * Shows a short centered toast for a caught exception, sorting errors into two kinds. An
 * AbException shows either a forced message or its own message. Any other exception counts as a
 * network error and shows the error_net_prompt string. The int overload resolves a string resource
 * and delegates to the String overload.
 */
package com.elmezo.flashserviceusers.util;

import android.text.TextUtils;
import android.util.Log;

import com.draronia.ablib.error.AbException;
import com.draronia.ablib.utils.UIUtils;
import com.elmezo.flashserviceusers.FlashServiceUsersApplication;
import com.elmezo.flashserviceusers.R;

import java.net.SocketTimeoutException;

public class ExceptionTools {

    /**
     * 解析错误返回的信息
     */
    public static void dealWithDefaultErrorMsg(Exception e, int forceErrorMsgId) {
        String forceErrorMsg = FlashServiceUsersApplication.mINSTANCE.getResources().getString(forceErrorMsgId);
        dealWithDefaultErrorMsg(e, forceErrorMsg);
    }

    /**
     * 解析错误返回的信息
     */
    public static void dealWithDefaultErrorMsg(Exception e, String forceErrorMsg) {
        if (e != null) {
            LogUtils.info("exception", e.getMessage() + "......errormsg");
            // The network check runs first, so forceErrorMsg is shown only for an AbException. For
            // example, an IOException with a forced message still shows error_net_prompt.
            if (isNetError(e)) {
                //如果有网络错误时候直接弹出网络错误的toast
                UIUtils.showShortToastInCenter(FlashServiceUsersApplication.mINSTANCE, R.string.error_net_prompt);
                LogUtils.info("exception", e.getMessage() + "......netError");
            } else {
                // 如果没有网络的错误时候弹出具体错误信息的提示
                if (!TextUtils.isEmpty(forceErrorMsg)) {
                    UIUtils.showShortToastInCenter(FlashServiceUsersApplication.mINSTANCE, forceErrorMsg);
                } else {
                    LogUtils.info("exception", e.getMessage() + "......errormsg");
                    String errorMsg = e.getMessage();
                    // With no forced message and an empty exception message, nothing is shown.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtils.showShortToastInCenter(FlashServiceUsersApplication.mINSTANCE, errorMsg);
                    }
                }
            }
        }
    }

    /**
     * 不是AbException的异常都当作网络错误
     */
    public static boolean isNetError(Exception e) {
        return (e != null && !(e instanceof AbException));
    }

    @Deprecated
    public static void deal(Exception e) {
        // An empty forced message means the exception's own message is the one shown.
        dealWithDefaultErrorMsg(e, "");
    }

    public static void dealWithResponse(Exception e) {
        // A SocketTimeoutException is dropped silently here, and a null exception shows nothing.
        if (e != null && !(e instanceof SocketTimeoutException)) {
            if (e instanceof AbException) {
                UIUtils.showShortToastInCenter(FlashServiceUsersApplication.mINSTANCE, e.getMessage());
            } else {
                Log.d("CityBikeListFragment", "ExceptionTools执行网络开小差");
                UIUtils.showShortToastInCenter(FlashServiceUsersApplication.mINSTANCE, R.string.error_net_prompt);
            }
        }
    }
}
