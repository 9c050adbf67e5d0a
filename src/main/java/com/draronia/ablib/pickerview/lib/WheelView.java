/*
 * Draws a vertical wheel of adapter items and turns it by touch. One pixel offset, scrollY, is the
 * shared state: drags change it directly through setScroll, while flings and taps hand it to a
 * Scroller whose positions computeScroll copies back frame by frame. When a Scroller run ends, the
 * settling flag makes computeScroll call snap, which either starts a short run to the nearest
 * whole item or, once aligned, reports the centred index to the listener. onDraw maps scrollY back
 * to rows, wrapping indices when cyclic and skipping out-of-range rows otherwise.
 */
package com.draronia.ablib.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.draronia.ablib.pickerview.adapter.WheelAdapter;
import com.draronia.ablib.pickerview.listener.OnItemSelectedListener;

/**
 * Vertical wheel of items: drag or fling to turn, tap an item to bring it to the middle.
 * The item in the middle is the current one.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;
    private static final int TEXT_SIZE_SP = 18;
    private static final int COLOR_OUT = 0xffa8a8a8;
    private static final int COLOR_CENTER = 0xff2a2a2a;
    private static final int COLOR_DIVIDER = 0xffd5d5d5;

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic;

    private final Paint paintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    /**
     * Row height in pixels, fixed at construction and at least 1, so the divisions by it below
     * never divide by zero.
     */
    private final int itemHeight;

    /** scroll offset in pixels, item i is in the middle at i * itemHeight */
    private int scrollY;
    /**
     * Last touch y, used to turn each ACTION_MOVE into a scroll step.
     */
    private float lastY;
    /** true while a fling or a snap runs */
    private boolean settling;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity;
        paintOut.setTextSize(textSize);
        paintOut.setColor(COLOR_OUT);
        paintOut.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(COLOR_CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintDivider.setColor(COLOR_DIVIDER);
        // E.g. 18 sp at scaledDensity 2 is 36 px of text, times 2.2 is 79.2, truncated to a 79 px
        // row.
        itemHeight = Math.max(1, (int) (textSize * 2.2f));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Cyclic wheels fling within half the int range on each side; non-cyclic ones stop
                // between the first and last item's offsets.
                int min = cyclic ? -Integer.MAX_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : getMaxScroll();
                // Velocity is negated because moving the finger up must raise scrollY and bring
                // later items to the middle.
                scroller.fling(0, scrollY, 0, (int) -velocityY, 0, 0, min, max);
                settling = true;
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Rows between the tap and the centre, rounded; e.g. height 553 and itemHeight 79
                // put a tap at y 400 at (400 - 276.5) / 79 ≈ 1.56, so 2 rows below.
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                // Aims at the nearest aligned row plus those rows, so a tap made between items
                // still ends on a whole item.
                turnBy((Math.round((float) scrollY / itemHeight) + rows) * itemHeight - scrollY);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Uses the new adapter's count, keeping the index in range; with zero items the wheel goes
        // back to offset 0.
        setCurrentItem(Math.min(getCurrentItem(), Math.max(0, getCount() - 1)));
        requestLayout();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * Jumps without animation and cancels any fling or snap; a negative index becomes 0, and the
     * listener is not called.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        settling = false;
        scrollY = Math.max(0, index) * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        int count = getCount();
        if (count == 0) {
            return 0;
        }
        // Nearest row to the centre; cyclic wheels wrap it, e.g. -1 with 5 items gives (-1 % 5 +
        // 5) % 5 = 4, while others clamp it to 0..count-1.
        int index = Math.round((float) scrollY / itemHeight);
        return cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getMaxScroll() {
        return Math.max(0, getCount() - 1) * itemHeight;
    }

    private void setScroll(int y) {
        // Only non-cyclic wheels are clamped to the first and last item.
        scrollY = cyclic ? y : Math.max(0, Math.min(getMaxScroll(), y));
        invalidate();
    }

    private void turnBy(int dy) {
        if (dy != 0) {
            // A 200 ms Scroller run whose positions computeScroll applies frame by frame.
            scroller.startScroll(0, scrollY, 0, dy, 200);
            settling = true;
            invalidate();
        }
    }

    /* brings the nearest item to the middle, reports it once it is there */
    private void snap() {
        // Distance to the nearest aligned offset, e.g. scrollY 120 with itemHeight 79 rounds to
        // row 2 at 158, so the wheel turns 38 px on.
        int offset = Math.round((float) scrollY / itemHeight) * itemHeight - scrollY;
        if (offset != 0) {
            turnBy(offset);
        } else if (onItemSelectedListener != null) {
            // Reached only once aligned, so the listener hears the index after a fling, tap or
            // drag has come to rest.
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame copies its position in; setScroll invalidates, which
        // brings another computeScroll.
        if (scroller.computeScrollOffset()) {
            setScroll(scroller.getCurrY());
        } else if (settling) {
            // Cleared before snap so a snap started here sets its own flag, and the end of that
            // run reports instead of looping.
            settling = false;
            snap();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the wheel takes no touches, leaving them to its parent.
        if (getCount() == 0) {
            return false;
        }
        // The detector sees every event first; its result decides on release whether a fling or
        // tap has already taken over.
        boolean gesture = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any run in progress and keeps the parent from intercepting the
                // drag.
                scroller.forceFinished(true);
                settling = false;
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                setScroll(scrollY + (int) (lastY - event.getY()));
                // lastY moves by the same truncated step that was applied, so the leftover
                // fraction carries into the next move instead of being lost.
                lastY -= (int) (lastY - event.getY());
                break;
            default:
                // On up or cancel, snap only if no gesture started a Scroller run; otherwise
                // computeScroll snaps when that run ends.
                if (!gesture && !settling) {
                    snap();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for seven rows unless the parent's spec limits it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paintOut.getFontMetrics();
        // Shift from a row's centre line to the baseline that centres the glyphs vertically.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Starts one row above the visible half-window so partly shown rows at both edges are
        // drawn; e.g. scrollY 158 and itemHeight 79 give row 2, first = 2 - 3 - 1 = -2, and the
        // loop ends at row 7.
        int first = (int) Math.floor((float) scrollY / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (!cyclic && (i < 0 || i >= count)) {
                continue;
            }
            Object item = adapter.getItem((i % count + count) % count);
            float y = centerY + i * itemHeight - scrollY;
            // Rows within half a row of the centre use the darker centre paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? paintCenter : paintOut;
            canvas.drawText(item == null ? "" : item.toString(), x, y + baseline, paint);
        }
        // Two divider lines frame the centre row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paintDivider);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paintDivider);
    }
}
