/*
 * EditText that, on every draw, paints a "current/max" character count in grey 16sp text near its
 * bottom-right corner. The maximum is 500 until setMaxLength changes it.
 */
package com.elmezo.flashserviceusers.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.draronia.ablib.utils.UIUtils;
import com.elmezo.flashserviceusers.R;

public class EditTextWithCount extends EditText {


    private Paint paint;
    private int maxLength = 500;

    public EditTextWithCount(Context context) {
        super(context);
        init();
    }

    public EditTextWithCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.font_grey));
        paint.setTextSize(UIUtils.sp2px(getContext(), 16));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With 12 characters and the default maximum this gives "12/500".
        String textCount = getText().length() + "/" + getMaxLength();

        Rect bounds = new Rect();
        paint.getTextBounds(textCount, 0, textCount.length(), bounds);
        // Right-aligned 10 dp from the right edge, with the baseline 15 dp above the bottom.
        float x = getMeasuredWidth() - bounds.width() - UIUtils.dpi2px(getContext(), 10);
        float y = getMeasuredHeight() - UIUtils.dpi2px(getContext(), 15);
        canvas.drawText(textCount, x, y, paint);
    }

    private int getMaxLength() {
        return maxLength;
    }

    /**
     * Updates the number drawn and also the input limit applied through UIUtils, so the two stay
     * in step.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        UIUtils.setEditTextMaxLength(this, maxLength);
    }
}
