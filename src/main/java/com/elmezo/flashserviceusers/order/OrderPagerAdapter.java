/*
 * Supplies the three order-list tabs to a ViewPager: positions 0, 1 and 2 map to processing,
 * completed and all orders, each built through its newInstance.
 */
package com.elmezo.flashserviceusers.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {
	
	private final String TAG = "OrderPagerAdapter";

	public OrderPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int pos) {
		
		Fragment fragment = null;
		// Positions outside 0..2 would return null; getCount of 3 keeps the pager from asking for
		// them.
		switch (pos) {
		case 0:
			Log.d(TAG, "OrderPagerAdaptergetItem");
			fragment = ProcessingOrderFragment.newInstance();
			break;
		case 1:
			fragment = CompletedOrderFragment.newInstance();
			break;
		case 2:
			fragment = AllOrderFragment.newInstance();
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}
}
