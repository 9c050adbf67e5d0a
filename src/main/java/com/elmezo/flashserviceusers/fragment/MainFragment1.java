/*
 * Orders screen: a ViewPager of three order lists kept in step with a three-button RadioGroup.
 * Swiping checks the matching radio button, and checking a button moves the pager.
 * RadioGroup.check ignores an id that is already checked, so this round trip ends. switchTo lets
 * other code choose a tab before the view exists by parking the index in mPendingIndex until
 * onCreateView applies it.
 */
package com.elmezo.flashserviceusers.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.draronia.ablib.fragment.BaseFragment;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.order.OrderPagerAdapter;

/**
 * 订单页: 进行中 / 已完成 / 全部 三个列表
 */
public class MainFragment1 extends BaseFragment implements Switchable, RadioGroup.OnCheckedChangeListener {

    /**
     * Index i is both a pager position and the position of its radio button id.
     */
    private static final int[] TAB_IDS = {R.id.order_tab0, R.id.order_tab1, R.id.order_tab2};

    private View mRootView;
    private ViewPager mViewPager;
    private RadioGroup mTabs;
    /**
     * -1 means no switch is pending.
     */
    private int mPendingIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_main1, null);
            initView();
        }
        // Applies a tab chosen by switchTo while the pager did not exist yet, then clears the
        // pending index.
        if (mPendingIndex >= 0) {
            mViewPager.setCurrentItem(mPendingIndex);
            mPendingIndex = -1;
        }
        return mRootView;
    }

    private void initView() {
        mTabs = (RadioGroup) mRootView.findViewById(R.id.order_tabs);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.order_pager);
        // A limit of 2 keeps all three pages alive around whichever one is current.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new OrderPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabs.check(TAB_IDS[position]);
            }
        });
        // The first tab is checked before the listener is set, so this check does not move the
        // pager.
        mTabs.check(TAB_IDS[0]);
        mTabs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void switchTo(int position) {
        // Positions outside 0..2, such as -1 or 3, are dropped without effect.
        if (position < 0 || position >= TAB_IDS.length) {
            return;
        }
        if (mViewPager == null) {
            mPendingIndex = position;
        } else {
            mViewPager.setCurrentItem(position);
        }
    }
}
