/*
 * Shows a single-choice rating row of four tappable labels inside this LinearLayout. Tapping a
 * label stores a score from 4 down to 1 in flag, highlights that label and resets the other three
 * to the plain style. getFlag reads the score, which stays -1 until the first tap. Every
 * constructor ends in init, which inflates the layout and routes all four clicks to the one
 * onClick.
 */
package com.elmezo.flashserviceusers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmezo.flashserviceusers.R;

public class EvaluateView extends LinearLayout implements View.OnClickListener {

    /**
     * The four labels, from the best rating to the worst.
     */
    private TextView mExceedview;
    private TextView mStatisfiedView;
    private TextView mCommonlyView;
    private TextView mDissatisfied;


    /**
     * Kept only so init can inflate the layout.
     */
    private Context mContext;
    //评价的分数
    private int flag = -1;

    public EvaluateView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public EvaluateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Delegates to the three-argument constructor; defStyleRes is not used.
     */
    public EvaluateView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        this(context, attrs, defStyle);

    }

    private void init() {
        // Inflated without a parent and then added, so the layout's root becomes the only child of
        // this view.
        View view = View.inflate(mContext, R.layout.general_evaluate, null);
        addView(view);
        mExceedview = (TextView) view.findViewById(R.id.exceed_expectations);
        mStatisfiedView = (TextView) view.findViewById(R.id.satisfied);
        mCommonlyView = (TextView) view.findViewById(R.id.commonly);
        mDissatisfied = (TextView) view.findViewById(R.id.dissatisfied);
        // All four share this listener; onClick tells them apart by view id.
        mExceedview.setOnClickListener(this);
        mStatisfiedView.setOnClickListener(this);
        mCommonlyView.setOnClickListener(this);
        mDissatisfied.setOnClickListener(this);
    }

    /**
     * Returns 4, 3, 2 or 1 for the exceed, satisfied, commonly and dissatisfied labels, or -1 if
     * none has been tapped.
     */
    public int getFlag() {
        return flag;
    }

    @Override
    public void onClick(View v) {
        // Every case uses the same pattern: the tapped label gets login_button_default_shape with
        // white text, the others get order_button with blue text. Tapping satisfied and then
        // dissatisfied leaves flag at 1 with only the dissatisfied label highlighted, and tapping
        // the same label again changes nothing. Ids outside the four leave the state as it was.
        switch (v.getId()) {
            case R.id.exceed_expectations:
                // Highest score, for the exceed label.
                flag = 4;
                mExceedview.setBackground(getResources().getDrawable(R.drawable.
                        login_button_default_shape));
                mExceedview.setTextColor(getResources().getColor(R.color.white));
                mStatisfiedView.setBackground(getResources().getDrawable(R.drawable.order_button));
                mCommonlyView.setBackground(getResources().getDrawable(R.drawable.order_button));
                mDissatisfied.setBackground(getResources().getDrawable(R.drawable.order_button));
                mStatisfiedView.setTextColor(getResources().getColor(R.color.blue));
                mCommonlyView.setTextColor(getResources().getColor(R.color.blue));
                mDissatisfied.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.satisfied:
                // Score for the satisfied label.
                flag = 3;
                mExceedview.setBackground(getResources().getDrawable(R.drawable.order_button));
                mStatisfiedView.setBackground(getResources().getDrawable(R.drawable.
                        login_button_default_shape));
                mCommonlyView.setBackground(getResources().getDrawable(R.drawable.order_button));
                mDissatisfied.setBackground(getResources().getDrawable(R.drawable.order_button));
                mExceedview.setTextColor(getResources().getColor(R.color.blue));
                mStatisfiedView.setTextColor(getResources().getColor(R.color.white));
                mCommonlyView.setTextColor(getResources().getColor(R.color.blue));
                mDissatisfied.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.commonly:
                // Score for the commonly label.
                flag = 2;
                mExceedview.setBackground(getResources().getDrawable(R.drawable.order_button));
                mStatisfiedView.setBackground(getResources().getDrawable(R.drawable.order_button));
                mCommonlyView.setBackground(getResources().getDrawable(R.drawable.
                        login_button_default_shape));
                mDissatisfied.setBackground(getResources().getDrawable(R.drawable.order_button));
                mExceedview.setTextColor(getResources().getColor(R.color.blue));
                mStatisfiedView.setTextColor(getResources().getColor(R.color.blue));
                mCommonlyView.setTextColor(getResources().getColor(R.color.white));
                mDissatisfied.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.dissatisfied:
                // Lowest score, for the dissatisfied label.
                flag = 1;
                mExceedview.setBackground(getResources().getDrawable(R.drawable.order_button));
                mStatisfiedView.setBackground(getResources().getDrawable(R.drawable.order_button));
                mCommonlyView.setBackground(getResources().getDrawable(R.drawable.order_button));
                mDissatisfied.setBackground(getResources().getDrawable(R.drawable.
                        login_button_default_shape));
                mExceedview.setTextColor(getResources().getColor(R.color.blue));
                mStatisfiedView.setTextColor(getResources().getColor(R.color.blue));
                mCommonlyView.setTextColor(getResources().getColor(R.color.blue));
                mDissatisfied.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }
}
