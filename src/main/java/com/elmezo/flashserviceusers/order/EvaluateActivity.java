/*
 * Collects a customer's evaluation of an engineer for one order and submits it. Three rating bars,
 * one of four assessment buttons and a comment box of up to 100 characters all write into one
 * shared CommentOrder: rating changes update it immediately, and submission copies in the intent
 * ids, the assessment and the comment text. onClick runs evaluateContent, then checkIntegrity,
 * then evaluate, which starts an EvaluateTask. EvaluateTaskListener shows a progress dialog while
 * the task runs and, when the outcome allows, opens MainActivity.
 */
package com.elmezo.flashserviceusers.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.draronia.ablib.utils.UIUtils;
import com.elmezo.flashserviceusers.MainActivity;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.common.widget.EditTextWithCount;
import com.elmezo.flashserviceusers.listener.FSBaseTaskListener;
import com.elmezo.flashserviceusers.modle.CommentOrder;
import com.elmezo.flashserviceusers.task.EvaluateTask;
import com.elmezo.flashserviceusers.util.ExceptionTools;

/**
 * Implements both listener interfaces so that one instance handles every click and rating change,
 * telling the sources apart by view id.
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    private RatingBar mProfessionalView;
    private RatingBar mPunctualView;
    private RatingBar mCommunicateView;
    private EditTextWithCount mCommentView;
    /**
     * Single instance for the activity's lifetime, so a second submit resends whatever the first
     * one left in it, updated by later changes.
     */
    private CommentOrder mCommentOrder;
    private String orderId;
    private String engineerId;
    private TextView mExceedview;
    private TextView mStatisfiedView;
    private TextView mCommonlyView;
    private TextView mDissatisfied;
    // Selected overall assessment (4 = exceeds expectations ... 1 = dissatisfied), -1 when none chosen
    private int flag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        initTitle();
        initView();
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Missing extras give null; neither id is read until submit, so reading them after
        // initView is harmless.
        orderId = intent.getStringExtra("orderid");
        engineerId = intent.getStringExtra("engineerid");
    }

    private void initView() {
        mCommentOrder = new CommentOrder();
        // 默认给五分
        mCommentOrder.professionalScore = 5;
        mCommentOrder.punctualScore = 5;
        mCommentOrder.communicateScore = 5;
        initEvaluateView();
        final Button button = (Button) bindView(R.id.evaluate);
        mProfessionalView = (RatingBar) bindView(R.id.score_professional);
        mPunctualView = (RatingBar) bindView(R.id.score_punctual);
        mCommunicateView = (RatingBar) bindView(R.id.score_communicate);
        mProfessionalView.setOnRatingBarChangeListener(this);
        mPunctualView.setOnRatingBarChangeListener(this);
        mCommunicateView.setOnRatingBarChangeListener(this);
        mCommentView = (EditTextWithCount) bindView(R.id.comment);
        // Caps the comment at 100 characters, so the comment sent with the order is bounded.
        mCommentView.setMaxLength(100);
        // These rating-bar ids have no case in onClick, so their clicks fall through to default;
        // scores change only through onRatingChanged.
        mProfessionalView.setOnClickListener(this);
        mPunctualView.setOnClickListener(this);
        mCommunicateView.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    private void initEvaluateView() {
        mExceedview = (TextView) bindView(R.id.exceed_expectations);
        mStatisfiedView = (TextView) bindView(R.id.satisfied);
        mCommonlyView = (TextView) bindView(R.id.commonly);
        mDissatisfied = (TextView) bindView(R.id.dissatisfied);
        mExceedview.setOnClickListener(this);
        mStatisfiedView.setOnClickListener(this);
        mCommonlyView.setOnClickListener(this);
        mDissatisfied.setOnClickListener(this);
    }

    private void initTitle() {
        setTitle("评价");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.evaluate:
            CommentOrder commentOrder = evaluateContent();
            // Nothing is sent unless checkIntegrity passes; it shows its own toast on failure.
            if (checkIntegrity(commentOrder)) {
                evaluate(commentOrder);
            }
            break;
        case R.id.exceed_expectations:
            // Each of the four assessment cases sets flag and gives the chosen view the
            // highlighted drawable with white text, then resets the other three to order_button
            // with blue text, so exactly one option looks selected.
            flag = 4;
            mExceedview.setBackground(getResources().getDrawable(R.drawable.login_button_default_shape));
            mExceedview.setTextColor(getResources().getColor(R.color.white));
            mStatisfiedView.setBackground(getResources().getDrawable(R.drawable.order_button));
            mCommonlyView.setBackground(getResources().getDrawable(R.drawable.order_button));
            mDissatisfied.setBackground(getResources().getDrawable(R.drawable.order_button));
            mStatisfiedView.setTextColor(getResources().getColor(R.color.blue));
            mCommonlyView.setTextColor(getResources().getColor(R.color.blue));
            mDissatisfied.setTextColor(getResources().getColor(R.color.blue));
            break;
        case R.id.satisfied:
            flag = 3;
            mExceedview.setBackground(getResources().getDrawable(R.drawable.order_button));
            mStatisfiedView.setBackground(getResources().getDrawable(R.drawable.login_button_default_shape));
            mCommonlyView.setBackground(getResources().getDrawable(R.drawable.order_button));
            mDissatisfied.setBackground(getResources().getDrawable(R.drawable.order_button));
            mExceedview.setTextColor(getResources().getColor(R.color.blue));
            mStatisfiedView.setTextColor(getResources().getColor(R.color.white));
            mCommonlyView.setTextColor(getResources().getColor(R.color.blue));
            mDissatisfied.setTextColor(getResources().getColor(R.color.blue));
            break;
        case R.id.commonly:
            flag = 2;
            mExceedview.setBackground(getResources().getDrawable(R.drawable.order_button));
            mStatisfiedView.setBackground(getResources().getDrawable(R.drawable.order_button));
            mCommonlyView.setBackground(getResources().getDrawable(R.drawable.login_button_default_shape));
            mDissatisfied.setBackground(getResources().getDrawable(R.drawable.order_button));
            mExceedview.setTextColor(getResources().getColor(R.color.blue));
            mStatisfiedView.setTextColor(getResources().getColor(R.color.blue));
            mCommonlyView.setTextColor(getResources().getColor(R.color.white));
            mDissatisfied.setTextColor(getResources().getColor(R.color.blue));
            break;
        case R.id.dissatisfied:
            flag = 1;
            mExceedview.setBackground(getResources().getDrawable(R.drawable.order_button));
            mStatisfiedView.setBackground(getResources().getDrawable(R.drawable.order_button));
            mCommonlyView.setBackground(getResources().getDrawable(R.drawable.order_button));
            mDissatisfied.setBackground(getResources().getDrawable(R.drawable.login_button_default_shape));
            mExceedview.setTextColor(getResources().getColor(R.color.blue));
            mStatisfiedView.setTextColor(getResources().getColor(R.color.blue));
            mCommonlyView.setTextColor(getResources().getColor(R.color.blue));
            mDissatisfied.setTextColor(getResources().getColor(R.color.white));
            break;

        default:
            break;
        }
    }

    /**
     * The empty-id checks only show a toast and execution continues; the shared CommentOrder is
     * filled and returned either way.
     */
    private CommentOrder evaluateContent() {
        if (TextUtils.isEmpty(orderId)) {
            UIUtils.showShortToastInCenter(getApplicationContext(), "订单id不能为空");
        }
        if (TextUtils.isEmpty(engineerId)) {
            UIUtils.showShortToastInCenter(getApplicationContext(), "工程师id 不能为空");
        }
        mCommentOrder.orderId = orderId;
        mCommentOrder.engineerId = engineerId;
        Log.d(TAG, "选择结果" + flag);
        // flag stays -1 until an assessment button is tapped, which checkIntegrity turns into a
        // prompt.
        mCommentOrder.assess = flag;
        mCommentOrder.comment = mCommentView.getText().toString();
        return mCommentOrder;
    }

    /**
     * Checks in a fixed order and reports only the first problem: with assess -1 it asks for an
     * assessment even if a score is also 0; with assess 3 and punctualScore 0 it asks for the
     * three scores; otherwise it returns true.
     */
    private boolean checkIntegrity(CommentOrder commentOrder) {

        boolean retval = false;
        // Reads from the order rather than the field; after evaluateContent both hold the same
        // value.
        int flag = commentOrder.assess;
        if (flag < 0) {
            UIUtils.showShortToastInCenter(getApplicationContext(), "请对该工程师进行评价");
        } else if (commentOrder.professionalScore == 0 || commentOrder.punctualScore == 0
                || commentOrder.communicateScore == 0) {
            UIUtils.showShortToastInCenter(getApplicationContext(), "请给工程师专业、守时、沟通评分");
        } else {
            retval = true;
        }
        return retval;
    }

    /**
     * Copies the order into the task's string parameters; e.g. assess 3 and scores 5, 4, 5 become
     * "3", "5", "4", "5".
     */
    private void evaluate(CommentOrder commentOrder) {
        Log.d("Evaluate", "evaluate");
        EvaluateTask.EvaluateParam param = new EvaluateTask.EvaluateParam();
        param.orderId = commentOrder.orderId;
        param.engineerId = commentOrder.engineerId;
        param.assess = commentOrder.assess + "";
        param.scoreProfessional = commentOrder.professionalScore + "";
        param.scorePunctual = commentOrder.punctualScore + "";
        param.scoreCommunicate = commentOrder.communicateScore + "";
        param.comment = commentOrder.comment;

        // The response is parsed as a plain HttpResult, and the listener receives the activity so
        // it can show the dialog and messages on it.
        EvaluateTask task = new EvaluateTask(new EvaluateTaskListener(this), HttpResult.class, param);
        task.execute(getApplicationContext());
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        switch (ratingBar.getId()) {
        case R.id.score_professional:
            // The cast drops any fractional part, e.g. 3.5 becomes 3; a bar dragged to 0 stores 0,
            // which checkIntegrity then rejects.
            mCommentOrder.professionalScore = (int) rating;
            break;
        case R.id.score_punctual:
            mCommentOrder.punctualScore = (int) rating;
            break;
        case R.id.score_communicate:
            mCommentOrder.communicateScore = (int) rating;
            break;
        default:
            break;
        }
    }

    /**
     * Inner class, so it can reach the enclosing activity for the dialog, toasts and navigation.
     */
    public class EvaluateTaskListener extends FSBaseTaskListener<HttpResult> {
        private Dialog mDialog;

        public EvaluateTaskListener(Activity activity) {
            super(activity);
        }

        @Override
        public void onTaskStart(TaskListener<HttpResult> task) {
            // Kept so onTaskComplete can dismiss the same dialog.
            mDialog = UIUtils.showDialog(EvaluateActivity.this);
        }

        @Override
        public void onTaskComplete(HttpResult result, Exception exception) {
            // Dismissed before any branching, so the dialog closes on every outcome.
            UIUtils.dismissDialog(mDialog);
            // A null result always takes this branch, even if an exception is also present, and
            // the user stays on this screen.
            if (result == null) {
                // 网络错误(或登录失效)时提示,留在本页以便重试
                ExceptionTools.dealWithDefaultErrorMsg(exception, "");
                return;
            }
            // A result that arrives with an exception shows the error and still leaves for the
            // order list.
            if (exception != null) {
                ExceptionTools.dealWithDefaultErrorMsg(exception, "评价失败");
                gotoOrderListActivity();
                return;
            }
            // Any other state shows nothing and leaves the user on this screen.
            if (result.getState() == HttpResult.RESULT_OK) {
                UIUtils.showShortToastInCenter(EvaluateActivity.this.getApplicationContext(), "评价成功");
                gotoOrderListActivity();
            }
        }

        private void gotoOrderListActivity() {
            Intent intent = new Intent(EvaluateActivity.this, MainActivity.class);
            // Passes index 2 as an extra to MainActivity.
            intent.putExtra("index", 2);
            EvaluateActivity.this.startActivity(intent);
        }
    }

}
