/*
 * Shows the unlogin layout with two actions: dialing the number in its call view and starting a
 * login. The bottom bar holding the login button is forced visible. Login starts LoginActivity
 * through the parent fragment with REQUEST_LOGIN, so the result arrives at that parent rather than
 * at this fragment.
 */
package com.elmezo.flashserviceusers.servicepackage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.Utils;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.login.activity.LoginActivity;

public class SPUnLoginFragment extends BaseFragment {
    /**
     * Request code for the login launch; the parent fragment's onActivityResult receives it.
     */
    public static final int REQUEST_LOGIN = 1;
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every onCreateView, and init wires that new view.
        mRootView = inflater.inflate(R.layout.fragment_service_package_unlogin, null);
        init();
        Log.d("TAG","oncreateView");
        return mRootView;
    }

    private void init() {
        final TextView callOperate = (TextView) mRootView.findViewById(R.id.call);
        callOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTo(callOperate.getText().toString());
            }
        });

        LinearLayout bottom = (LinearLayout) mRootView.findViewById(R.id.bottom);
        // Shown explicitly here; SPLoginUnNormalFragment inflates the same layout without changing
        // the bar's visibility.
        bottom.setVisibility(View.VISIBLE);
        TextView loginOperate = (TextView) mRootView.findViewById(R.id.login);
        loginOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToLogin();
            }
        });

    }

    private void callTo(String number) {
        Utils.dial(getApplicationContext(), number);
    }

    private void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Sends LoginActivity the extra "order" with value "servicepackage".
        intent.putExtra("order","servicepackage");
        // getParentFragment requires this fragment to be nested in another fragment, since it
        // returns null otherwise.
        getParentFragment().startActivityForResult(intent, REQUEST_LOGIN);
    }

}
