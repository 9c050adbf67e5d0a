/*
 * Gives the order-flow service label its own spacing and text size on top of the shared LabelView.
 * The parent's init() runs first, and then this class sets its padding and text size, so these
 * values replace any that the parent set.
 */
package com.elmezo.flashserviceusers.orderflow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.draronia.ablib.utils.UIUtils;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.common.widget.LabelView;

public class ServiceLableView extends LabelView {

    public ServiceLableView(Context context) {
        super(context);
    }

    public ServiceLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        // dpi2px turns 12 dp of horizontal padding and 10 dp of vertical padding into pixels for
        // the current screen density.
        int leftPadding = UIUtils.dpi2px(getContext(), 12);
        int rightPadding = leftPadding;
        int topPadding = UIUtils.dpi2px(getContext(), 10);
        int bottomPadding = topPadding;
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        // The dimension resource is already in pixels, so the size is passed with COMPLEX_UNIT_PX
        // so that it is not scaled a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_size_28d));
    }
}
