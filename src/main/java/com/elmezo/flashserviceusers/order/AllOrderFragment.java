/*
 * Order list fragment whose only customisation is supplying loader parameters with status "0"; the
 * remaining list behaviour is inherited from OrderFragment.
 */
package com.elmezo.flashserviceusers.order;

import android.support.v4.app.Fragment;

public class AllOrderFragment extends OrderFragment {
    public static Fragment newInstance() {
        AllOrderFragment f = new AllOrderFragment();
        return f;
    }

    @Override
    protected void initOrderParams() {
        mParams = new OrderLoader.OrderLoaderParams();
        mParams.status = "0";
    }
}
