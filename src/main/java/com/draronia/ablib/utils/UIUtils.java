/*
 * Static helpers for loading dialogs, the soft keyboard, dp and sp conversion, EditText length
 * limits and centred toasts. The showDialog variants create, show and return a progress dialog,
 * which the caller later passes to dismissDialog.
 */
package com.draronia.ablib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

public final class UIUtils {

    private UIUtils() {
    }

    /**
     * 加载中对话框
     */
    public static Dialog showDialog(Context context) {
        return showDialog(context, null);
    }

    /**
     * 可取消的加载中对话框，取消时回调listener
     */
    public static Dialog showDialog(Context context, DialogInterface.OnCancelListener listener) {
        // Uses the default loading text and no title.
        return showProgressDialog(context, null, "正在加载...", listener);
    }

    public static ProgressDialog showProgressDialog(Context context, String title, String message,
            DialogInterface.OnCancelListener listener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        // The back key cancels the dialog and calls the listener, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(listener);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // Null or hidden dialogs are skipped.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // 所在界面已销毁
            }
        }
    }

    /**
     * Behaves exactly like dismissDialog.
     */
    public static void dismissProgressDialog(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static void dismissInputmethod(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used so the keyboard can still be
        // hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInputmethod(View view) {
        // Focus comes first because showSoftInput works on the focused view; SHOW_IMPLICIT marks
        // this as an implicit request.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int dpi2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 3 dp at density
        // 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(Context context, float sp) {
        // Returned unrounded as a float.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static void setEditTextMaxLength(EditText editText, int maxLength) {
        // Replaces all filters already on the EditText with this single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public static void showShortToastInCenter(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShortToastInCenter(Context context, int resId) {
        showShortToastInCenter(context, context.getString(resId));
    }
}
