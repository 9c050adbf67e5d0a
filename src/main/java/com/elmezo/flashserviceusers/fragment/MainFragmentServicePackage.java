/*
 * Shows one of three child fragments in service_package_fragment, chosen by login state and by
 * whether the stored user type is 1. The choice is made when the view is first inflated. It is
 * made again whenever an "ACTION_LOGIN_IN" or "ACTION_LOGIN_OUT" broadcast reaches the receiver
 * registered on the application context. The root view is inflated once and reused across view
 * re-creation, and the receiver stays registered until onDestroy.
 */
package com.elmezo.flashserviceusers.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draronia.ablib.fragment.BaseFragment;
import com.elmezo.flashserviceusers.MainActivity;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.servicepackage.SPLoginNormalFragment;
import com.elmezo.flashserviceusers.servicepackage.SPLoginUnNormalFragment;
import com.elmezo.flashserviceusers.servicepackage.SPUnLoginFragment;
import com.elmezo.flashserviceusers.util.LogUtils;
import com.elmezo.flashserviceusers.util.LoginStateUtil;

public class MainFragmentServicePackage extends BaseFragment {
    private MainActivity mContext;
    private View mRootView;
    /**
     * True only when SettingsManager reports user type 1. It is recomputed on each init, so it
     * follows logins and logouts.
     */
    private boolean isLongTimeAgreementCustomer = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = (MainActivity) getActivity();
        Log.d("TAG", "PackageonCreate");
        // Reuses the kept root view after detaching it from its old parent. In that case the
        // receiver is not registered a second time.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_service_package, null);
            init();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_LOGIN_OUT");
            intentFilter.addAction("ACTION_LOGIN_IN");
            // Registered on the application context, so broadcasts still arrive while this
            // fragment's view is destroyed.
            getApplicationContext().registerReceiver(mRefreshReceiver, intentFilter);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made on first inflation.
        getApplicationContext().unregisterReceiver(mRefreshReceiver);
    }

    private void init() {
        isLongTimeAgreementCustomer = SettingsManager.getInstance().getUserType() == 1;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        LogUtils.info("TAG", "loginstate:" + LoginStateUtil.isLogin());
        // Example: logged out gives SPUnLoginFragment whatever the user type is. Logged in with
        // type 1 gives SPLoginNormalFragment. Logged in with any other type gives
        // SPLoginUnNormalFragment.
        if (!LoginStateUtil.isLogin()) {
            // replace removes whichever child was shown before, so repeated init calls leave
            // exactly one child in the container.
            transaction.replace(R.id.service_package_fragment, new SPUnLoginFragment());
        } else {
            if (isLongTimeAgreementCustomer) {
                transaction.replace(R.id.service_package_fragment, new SPLoginNormalFragment());
            } else {
                transaction.replace(R.id.service_package_fragment, new SPLoginUnNormalFragment());
            }
        }
        // Lets the commit go through even after state has been saved, for example when a broadcast
        // arrives while the fragment is in the background. The change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Both actions lead to the same rebuild, because init reads the current state itself.
     */
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            init();
        }
    };
}
