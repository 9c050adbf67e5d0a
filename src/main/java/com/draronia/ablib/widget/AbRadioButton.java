/*
 * A TextView that acts like a radio button. It shows one of two drawables, chosen by a checked
 * flag, on its left or top edge. The XML constructor reads the drawables, the flag and the side
 * from attributes, then calls refreshView once to apply them.
 */
package com.draronia.ablib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.draronia.ablib.R;

/**
 * RadioButton
 */
public class AbRadioButton extends TextView {

	/** 图标放左边 */
	private static final int DRAWABLEDIRECT_LEFT = 1;

	/** 图标放上边 */
	private static final int DRAWABLEDIRECT_UP = 2;

	/**
	 * 0 only survives the one-argument constructor. The XML constructor defaults to
	 * DRAWABLEDIRECT_LEFT. Any value other than 1 or 2 makes updateDrawable set nothing.
	 */
	private int mDrawableDirect = 0;

	private Drawable mNormalDrawable;
	private Drawable mChoosedDrawable;

	private boolean mChecked;

	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeWidgetListener;
	private boolean mBroadcasting = false;

	public AbRadioButton(Context context) {
		super(context);
	}

	public AbRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AbRadioButton);
		mChoosedDrawable = a
				.getDrawable(R.styleable.AbRadioButton_selectDrawable);
		mNormalDrawable = a
				.getDrawable(R.styleable.AbRadioButton_unSelectDrawable);
		// Read once here. refreshView uses it to pick between mChoosedDrawable and
		// mNormalDrawable.
		mChecked = a.getBoolean(R.styleable.AbRadioButton_isChecked, false);
		mDrawableDirect = a.getInt(R.styleable.AbRadioButton_drawable_direct,
				DRAWABLEDIRECT_LEFT);
		// The TypedArray must be recycled after its values are read.
		a.recycle();

		init();
	}

	private void init() {
		refreshView();
	}

	public void setOnCheckedChangeWidgetListener(
			CompoundButton.OnCheckedChangeListener onCheckedChangeWidgetListener) {
		mOnCheckedChangeWidgetListener = onCheckedChangeWidgetListener;
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	private void refreshView() {
		// For example, with isChecked true in XML, selectDrawable is shown.
		Drawable drawable = mChecked ? mChoosedDrawable : mNormalDrawable;

		// If the chosen drawable was not given in XML, the existing compound drawables are left as
		// they are.
		if (drawable != null) {
			updateDrawable(drawable);
		}

	}

	private void updateDrawable(Drawable drawable) {
		switch (mDrawableDirect) {
		case DRAWABLEDIRECT_LEFT:
			// The other three sides are cleared, so only one image shows at a time.
			setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			break;
		case DRAWABLEDIRECT_UP:
			setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			break;
		}
	}

}
