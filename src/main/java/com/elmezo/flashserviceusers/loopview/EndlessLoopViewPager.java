/*
 * A ViewPager that starts its pages at a large offset so an endless adapter can be scrolled in
 * both directions. It can also be locked against scrolling. When a finger lifts, it resumes the
 * shared MyTimer that drives automatic page turns. MainPageTurn sets the adapter, the scroll lock
 * and the timer.
 */
package com.elmezo.flashserviceusers.loopview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.draronia.ablib.utils.MyTimer;

public class EndlessLoopViewPager extends ViewPager {
    private String TAG = "EndlessLoopViewPager";
    /**
     * When false, scrollTo calls are dropped, so the pager stays put. MainPageTurn sets this to
     * false when there is at most one ad.
     */
    private boolean mScrollble = true;
    private MyTimer mMyTimer;

    public EndlessLoopViewPager(Context context) {
        super(context);
    }

    public EndlessLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyTimer(MyTimer myTimer) {
        this.mMyTimer = myTimer;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Resets to logical item 0 on every adapter change. Through the override below, that means
        // the offset start page, not page 0.
        setCurrentItem(0);
    }

    public void setInfinateAdapter(PagerAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        // Guards against an empty adapter, because the modulo below would divide by zero. The call
        // then only logs an error.
        if (getAdapter().getCount() <= 0) {
            Log.e("EndlessLoop", "页面个数为0还进行翻页设置");
            return;
        } else {
            // Example with an EndlessLoopViewPagerAdapter whose real count is 3: item 0 becomes
            // page 3000 plus 0 modulo the adapter's count. Only this one-argument overload adds
            // the offset; setCurrentItem(int, boolean) goes straight to ViewPager.
            super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount()));
        }
    }

    private int getOffsetAmount() {
        // For any other adapter type the offset is 0, so items map directly onto pages.
        if (getAdapter() instanceof EndlessLoopViewPagerAdapter) {
            EndlessLoopViewPagerAdapter adapter = (EndlessLoopViewPagerAdapter) getAdapter();
            return adapter.getRealCount() * 1000;
        } else {
            return 0;
        }
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }

    public boolean ismScrollble() {
        return mScrollble;
    }

    public void setScrollble(boolean mScrollble) {
        this.mScrollble = mScrollble;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Blocking scrollTo stops both dragging and programmatic page scrolls from moving the
        // content while scrolling is disabled.
        if (ismScrollble()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d(TAG, TAG + "ACTION_DOWN");
        }
        if (ev.getAction() == MotionEvent.ACTION_SCROLL) {
            Log.d(TAG, TAG + "ACTION_SCROLL");
        }
        // Pairs with TopADAdapter's touch listener, which pauses the timer on ACTION_DOWN. The
        // resume happens only if a timer was set and it reports isAvailable.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            Log.d(TAG, TAG + "ACTION_UP");
            if (mMyTimer != null) {
            if (mMyTimer.isAvailable()){
                mMyTimer.resume();
            }
            }
        }
        return super.onTouchEvent(ev);
    }

}
