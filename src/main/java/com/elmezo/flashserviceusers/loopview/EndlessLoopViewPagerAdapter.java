/*
 * Pager adapter that repeats another adapter's pages. It maps each virtual position back to a real
 * one with a modulo and passes page creation, removal and view matching to the wrapped adapter.
 */
package com.elmezo.flashserviceusers.loopview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a PagerAdapter so that its pages repeat without end
 */
public class EndlessLoopViewPagerAdapter extends PagerAdapter {

    private final PagerAdapter adapter;

    public EndlessLoopViewPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    @Override
    public int getCount() {
        // With 3 real pages this reports 6000 positions. With 0 or 1 it reports the real count, so
        // a single page does not scroll.
        int realCount = getRealCount();
        // EndlessLoopViewPager starts at realCount * 1000
        return realCount <= 1 ? realCount : realCount * 2000;
    }

    private int toRealPosition(int position) {
        int realCount = getRealCount();
        // Position 7 with 3 real pages maps to 7 % 3 = 1. The zero check avoids dividing by zero.
        return realCount == 0 ? position : position % realCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, toRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }
}
