/*
 * TextView that shows one LabelItemViewData as a toggleable chip: each click flips the item's
 * selection, passes the item to an optional listener and restyles the view. setData must be called
 * before any click or refresh, because both read the item without a null check.
 */
package com.elmezo.flashserviceusers.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmezo.flashserviceusers.R;

public class LabelView extends TextView implements View.OnClickListener {

    private LabelItemViewData mItem;
    private OnClickListener mListener;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // Gives the view wrap-content margin params before it is added, so a parent can set
        // margins on it.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
        setSingleLine(false);
    }

    @Override
    public void onClick(View v) {
        // The item is flipped before the listener runs, so the listener sees the new state.
        mItem.setIsSelected(!mItem.isSelected());
        if (mListener != null) {
            mListener.onClick(mItem);
        }
        refresh();
    }

    public void setOnClick(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        public void onClick(LabelItemViewData item);
    }


    public void setData(LabelItemViewData item) {
        if (item == null) {
            throw new IllegalArgumentException("item or listener is can not be null!");
        }
        mItem = item;
        setText(item.getItemText());
        // For a non-clickable item this disables the view's clicks, so onClick does not fire.
        setClickable(item.isClickable());
        refresh();
    }

    @TargetApi(16)
    public void refresh() {
        if (mItem.isSelected()) {
            setBackground(getResources().getDrawable(R.drawable.skill_selected_shape));
            setTextColor(getResources().getColor(R.color.white));
        } else {
            setBackground(getResources().getDrawable(R.drawable.skill_diselected_shape));
            setTextColor(getResources().getColor(R.color.blue));
        }
    }
}
