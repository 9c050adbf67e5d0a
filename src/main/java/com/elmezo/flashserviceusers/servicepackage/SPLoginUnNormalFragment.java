/*
 * Shows the unlogin layout with its dial action only, leaving its bottom bar as the layout defines
 * it.
 */
package com.elmezo.flashserviceusers.servicepackage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.Utils;
import com.elmezo.flashserviceusers.R;

public class SPLoginUnNormalFragment extends BaseFragment {

    public static final int REQUEST_LOGIN = 1;
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh view is inflated on every onCreateView, and init wires that new view.
        mRootView = inflater.inflate(R.layout.fragment_service_package_unlogin, null);
        init();
        return mRootView;
    }

    private void init() {
        final TextView callOperate = (TextView) mRootView.findViewById(R.id.call);
        callOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the number text shown in the call view through Utils.dial with the
                // application context.
                callTo(callOperate.getText().toString());
            }
        });
    }
    private void callTo(String number) {
        Utils.dial(getApplicationContext(), number);
    }

}
