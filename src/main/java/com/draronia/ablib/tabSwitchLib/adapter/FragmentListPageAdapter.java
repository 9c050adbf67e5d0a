/*
 * Abstract FragmentStatePagerAdapter base that only passes the FragmentManager to its superclass,
 * so subclasses supply the pages and the count.
 */
package com.draronia.ablib.tabSwitchLib.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class FragmentListPageAdapter extends FragmentStatePagerAdapter {

    public FragmentListPageAdapter(FragmentManager fm) {
        super(fm);
    }
}
