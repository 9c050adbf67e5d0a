/*
 * ViewGroup that needs two children with ids del and target_image, looked up by id rather than by
 * index; if either is missing, measure or layout throws a NullPointerException. It sizes itself
 * from both children and lays the target out offset by half the delete icon's size, with the icon
 * overlapping the target's top-right corner. Measuring also logs specs and sizes under the class
 * name.
 */
package com.elmezo.flashserviceusers.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.elmezo.flashserviceusers.R;

public class ImageViewWithDel extends ViewGroup {


    public ImageViewWithDel(Context context) {
        this(context, null);
    }

    public ImageViewWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        log("ImageViewWithDel.measureWith = " + getMeasuredWidth() + "\nImageViewWithDel.measureHeight = " + getMeasuredHeight());
        log("ImageViewWithDel.withMeasureSpec : " + MeasureSpec.toString(widthMeasureSpec));
        log("ImageViewWithDel.heightMeasureSpec: " + MeasureSpec.toString(heightMeasureSpec));
        // Each child is measured against this group's own specs with zero padding, so MATCH_PARENT
        // or WRAP_CONTENT resolve against the space this group was offered.
        View delChildView = findViewById(R.id.del);
        int delViewWidthMeasure = getChildMeasureSpec(widthMeasureSpec, 0, delChildView.getLayoutParams().width);
        int delViewHeightMeasure = getChildMeasureSpec(heightMeasureSpec, 0, delChildView.getLayoutParams().height);
        log("delChildView.withMeasureSpec : " + MeasureSpec.toString(delViewWidthMeasure));
        log("delChildView.heightMeasureSpec: " + MeasureSpec.toString(delViewHeightMeasure));
        delChildView.measure(delViewWidthMeasure, delViewHeightMeasure);
        log("del icon : " + delChildView.getMeasuredWidth() + "," + delChildView.getMeasuredHeight());

        View targetView = findViewById(R.id.target_image);
        int targetViewWidthMeasure = getChildMeasureSpec(widthMeasureSpec, 0, targetView.getLayoutParams().width);
        int targetViewHeightMeasure = getChildMeasureSpec(heightMeasureSpec, 0, targetView.getLayoutParams().height);
        log("targetView.targetViewWidthMeasure : " + MeasureSpec.toString(targetViewWidthMeasure));
        log("targetView.targetViewHeightMeasure: " + MeasureSpec.toString(targetViewHeightMeasure));
        targetView.measure(targetViewWidthMeasure, targetViewHeightMeasure);
        log("target icon : " + targetView.getMeasuredWidth() + "," + targetView.getMeasuredHeight());

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The natural size adds both children's sizes, leaving room for the icon that overhangs
        // the target; for example, a 100x100 target and a 20x20 icon request 120x120.
        int defaultWidthSize = targetView.getMeasuredWidth() + delChildView.getMeasuredWidth();
        int defaultHeightSize = targetView.getMeasuredHeight() + delChildView.getMeasuredHeight();
        setMeasuredDimension(getDefaultSize(defaultWidthSize, widthMeasureSpec),
                getDefaultSize(defaultHeightSize, heightMeasureSpec));
    }


    /**
     * Unlike View.getDefaultSize, AT_MOST takes the smaller of the natural size and the limit.
     * With a natural size of 120 this gives 100 under AT_MOST 100, 120 under UNSPECIFIED, and 100
     * under EXACTLY 100.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View delChildView = findViewById(R.id.del);
        View targetView = findViewById(R.id.target_image);
        // Example with a 20x20 icon and a 100x100 target: the target spans (10,10)-(110,110). The
        // icon's left is 110-10-7=93 and its top is 10-10+7=7, so it spans (93,7)-(113,27).
        // Coordinates are relative to this group, and l, t, r, b and padding are ignored.
        int targetL = delChildView.getMeasuredWidth() / 2;
        int targetT = delChildView.getMeasuredHeight() / 2;
        int targetR = targetL + targetView.getMeasuredWidth();
        int targetB = targetT + targetView.getMeasuredHeight();
        targetView.layout(targetL, targetT, targetR, targetB);
        int delL = targetR - delChildView.getMeasuredWidth() / 2 - 7;
        int delT = targetT - delChildView.getMeasuredHeight() / 2 + 7;
        int delR = delL + delChildView.getMeasuredWidth();
        int delB = delT + delChildView.getMeasuredHeight();
        delChildView.layout(delL, delT, delR, delB);
    }


    private void log(String message) {
        Log.d("ImageViewWithDel", message);
    }

}
