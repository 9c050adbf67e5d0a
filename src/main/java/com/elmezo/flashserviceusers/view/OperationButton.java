/*
 * A text button that runs one order operation. The caller supplies the activity, a task listener
 * and setOrderOperations with the operation and its order; the order's id, engineer id, price and
 * serial number are copied here, and the operation name chooses both the style and the action. On
 * touch-down, cancel, confirmService and confirmModify ask for confirmation and then send
 * OperationTask to the path "/" plus the name, reporting to the listener. pay and comment open
 * PayActivity or EvaluateActivity directly. Touches do nothing until the operation, the listener
 * and an order id are all set.
 */
package com.elmezo.flashserviceusers.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.modle.Order;
import com.elmezo.flashserviceusers.modle.OrderOperates;
import com.elmezo.flashserviceusers.order.EvaluateActivity;
import com.elmezo.flashserviceusers.pay.PayActivity;
import com.elmezo.flashserviceusers.task.OperationTask;

/**
 * 订单的操作按钮.
 */
public class OperationButton extends TextView {
    /**
     * Null until setActivity; the dialogs and activity launches depend on it.
     */
    private Activity mActivity;
    private OrderOperates mOrderOperates;
    private String orderId;
    private TaskListener<HttpResult> mTaskListener;
    private String engineerId;
    private String price;
    private String serialNum;
    /**
     * Operation name; it picks the style, the dialog text and the request path.
     */
    private String name;

    public OperationButton(Context context) {
        super(context);
        init();
    }

    public OperationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OperationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Delegates to the three-argument constructor; defStyleRes is not used.
     */
    public OperationButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        this(context, attrs, defStyle);
    }

    private void init() {
        // Left and right share one dimension, top and bottom another.
        int paddingleft = getResources().getDimensionPixelSize(R.dimen.padding_left_button);
        int paddingtop = getResources().getDimensionPixelSize(R.dimen.padding_top_button);
        int paddingright = getResources().getDimensionPixelSize(R.dimen.padding_left_button);
        int paddingbottom = getResources().getDimensionPixelSize(R.dimen.padding_top_button);
        setPadding(paddingleft, paddingtop, paddingright, paddingbottom);
        setGravity(Gravity.CENTER);
    }

    /**
     * "cancel" gets a grey background with black text; every other name gets order_button with
     * blue text.
     */
    public void setText(String title, String name) {
        setText(title);
        if ("cancel".equals(name)) {
            Log.d("Operation", "setText");
            setBackgroundResource(R.drawable.order_grey_button);
            setTextColor(getResources().getColor(R.color.font_black));
        } else {
            setBackgroundResource(R.drawable.order_button);
            setTextColor(getResources().getColor(R.color.blue));
        }

    }

    public void setOrderOperations(OrderOperates orderOperations, Order order) {
        mOrderOperates = orderOperations;
        // With no operation the view becomes INVISIBLE, which keeps its layout space, and the
        // earlier order fields are left as they were.
        if (mOrderOperates == null) {
            // 没有可用的操作(仅有修改数据)时不显示按钮
            setVisibility(INVISIBLE);
            return;
        }
        // The order is dereferenced here, so it must be non-null whenever the operation is
        // non-null.
        orderId = order.getId();
        engineerId = order.getEngineer_id();
        price = order.price;
        serialNum = order.getSerial_num();
        name = mOrderOperates.getName();
        setText(mOrderOperates.getTitle(), name);
    }

    public void setOperationTaskLisener(TaskListener<HttpResult> l) {
        mTaskListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts on ACTION_DOWN, so the action starts when the finger lands. Every event returns
        // true without calling super, so the usual click handling never runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The listener is required even for pay and comment, which do not use it.
            if (mOrderOperates != null && mTaskListener != null && orderId != null) {
                Log.d("OperationButton", "点击了");
                showPromptView(name);
            }
        }
        return true;
    }

    private void showPromptView(String name) {
        String string = null;
        // A switch on a String throws NullPointerException if name is null; names outside these
        // five do nothing.
        switch (name) {
            case "cancel":
                string = "是否确认取消订单";
                break;
            case "confirmService":
                string = "确认工程师已完成服务？";
                break;
            case "pay":
                gotoPayActvity();
                break;
            case "comment":
                gotoEvaluateActivity();
                break;
            case "confirmModify":
                string = "是否确认订单修改";
                break;
        }
        // Only the confirmation cases set a message, so pay and comment never show this dialog.
        if (string != null) {
            new AlertDialog.Builder(getActitiy())
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is sent only after the positive button.
                            executeOperation();
                        }
                    })
                    .setMessage(string).show();
        }
    }

    /**
     * Needed before any touch, since the dialog and both launches use it.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public Activity getActitiy() {
        return mActivity;
    }

    private void gotoEvaluateActivity() {
        if (getActitiy() != null) {
            Intent intent = new Intent(getActitiy(), EvaluateActivity.class);
            // Passes the engineer and order ids under lowercase keys.
            intent.putExtra("engineerid", engineerId);
            intent.putExtra("orderid", orderId);
            getActitiy().startActivity(intent);
        } else {
            Log.d("operationButton", "activity null");
        }
    }

    private void gotoPayActvity() {
        if (getActitiy() != null) {
            Intent intent = new Intent(getActitiy(), PayActivity.class);
            // The order id is sent twice, under two different keys.
            intent.putExtra("EXTRA_ORDER_ID", orderId);
            intent.putExtra("EXTRA_ORDER_PRICE", price);
            intent.putExtra("EXTRA_SERIAL_NUM", serialNum);
            intent.putExtra("engineerid", engineerId);
            intent.putExtra("orderid", orderId);
            getActitiy().startActivity(intent);
        } else {
            Log.d("operationButton", "activity null");
        }

    }

    private void executeOperation() {
        OperationTask.OperationParam param = new OperationTask.OperationParam();
        // Only the order id goes into the request; for name "cancel" the operation path is
        // "/cancel".
        param.id = orderId;
        OperationTask task = new OperationTask(mTaskListener, HttpResult.class, param);
        task.setOperation("/" + name);
        // Runs with the view's own context, not mActivity.
        task.execute(getContext());

    }
}
