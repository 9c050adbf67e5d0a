/*
 * Order list fragment that differs from its sibling only in building loader parameters with status
 * "1"; everything else comes from OrderFragment.
 */
package com.elmezo.flashserviceusers.order;

import android.support.v4.app.Fragment;

public class CompletedOrderFragment extends OrderFragment {
    public static Fragment newInstance() {
        CompletedOrderFragment f = new CompletedOrderFragment();
        return f;
    }

    @Override
    protected void initOrderParams() {
        mParams = new OrderLoader.OrderLoaderParams();
        mParams.status = "1";
    }
}
