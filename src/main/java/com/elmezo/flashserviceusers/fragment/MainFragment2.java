/*
 * Shows the "my info" screen. It inflates its layout once, keeps that root view across view
 * re-creation, and wires six clickable rows. On creation and on every resume it sets the login
 * label to the stored mobile number or to a login prompt. Profile, invoice and login-label taps go
 * through ClikListener, whose base class sends a logged-out user to LoginActivity instead.
 * Feedback, FAQ and contact taps go through onClick and run whatever the login state is.
 */
package com.elmezo.flashserviceusers.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.Utils;
import com.elmezo.flashserviceusers.MainActivity;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.listener.OperateClickListener;
import com.elmezo.flashserviceusers.myinfo.activity.FeedBackActivity;
import com.elmezo.flashserviceusers.myinfo.activity.MyInfoActivity;
import com.elmezo.flashserviceusers.myinfo.activity.MyInvoiceActivity;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.util.LogUtils;
import com.elmezo.flashserviceusers.util.LoginStateUtil;
import com.elmezo.flashserviceusers.web.WebActivity;

public class MainFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity, cast in onCreateView, so this fragment can only be hosted by a MainActivity.
     * ClikListener returns it as the context from which login is started.
     */
    private MainActivity mContext;
    private LinearLayout myInfo;
    private TextView login;
    private ImageView imgPhoto;
    private View mRootView;
    private View mInvoiceView;
    private View mFeekbackView;
    private View mContanctView;
    private View mProblemView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = (MainActivity) getActivity();
        // The root view outlives view re-creation. It is detached from its old parent here because
        // a view that still has a parent cannot be added to a new container.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // Inflated once with no parent. initView must run before init, because init writes to
            // the login TextView that initView looks up.
            mRootView = inflater.inflate(R.layout.fragment_myinfo, null);
            initView();
            init();
        }
        return mRootView;
    }

    private void initView() {

        myInfo = (LinearLayout) mRootView.findViewById(R.id.myInfo);
        imgPhoto = (ImageView) mRootView.findViewById(R.id.userPhoto);
        login = (TextView) mRootView.findViewById(R.id.login);
        // One shared instance serves the login-gated rows. The other three rows use this
        // fragment's own onClick, which does no login check.
        ClikListener clikListener = new ClikListener();
        mInvoiceView = mRootView.findViewById(R.id.my_invoice);
        mFeekbackView = mRootView.findViewById(R.id.feed_back);
        mContanctView = mRootView.findViewById(R.id.my_contact);
        mProblemView = mRootView.findViewById(R.id.my_problem);
        // The login label is gated too. When logged out, a tap starts login. When logged in,
        // execute falls to its default branch and does nothing.
        login.setOnClickListener(clikListener);
        myInfo.setOnClickListener(clikListener);
        mInvoiceView.setOnClickListener(clikListener);
        mFeekbackView.setOnClickListener(this);
        mContanctView.setOnClickListener(this);
        mProblemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles only the rows that need no login. Any other id is ignored.
        switch (v.getId()) {
            case R.id.feed_back:
                Class<FeedBackActivity> c = FeedBackActivity.class;
                Bundle bundle = new Bundle();
                entryActivityWithExtra(c, bundle);
                break;
            case R.id.my_problem:
                // The FAQ page opens in WebActivity, which gets the page address under "web_url"
                // and the title under "title".
                Intent intent = new Intent(getActivity(), WebActivity.class);
                String url = "http://client.example/files/userFAQ.html";
                intent.putExtra("web_url", url);
                intent.putExtra("title", "常见问题");
                startActivity(intent);
                break;
            case R.id.my_contact:
                // The number dialed comes from the contact_phone string resource.
                Utils.dial(getApplicationContext(), getResources().getString(R.string.contact_phone));
                break;
            default:
                break;
        }
    }

    private class ClikListener extends OperateClickListener {

        @Override
        public void execute(View v) {
            // Reached only after the base class has confirmed the user is logged in.
            switch (v.getId()) {
                case R.id.myInfo:
                    goToMyInfo();
                    break;
                case R.id.my_invoice:
                    gotoMyInvoice();
                    break;
                default:
                    break;

            }
        }

        /**
         * The base class casts this context to BaseActivity to start login, so it must stay an
         * activity of that type.
         */
        @Override
        public Context getContext() {
            return mContext;
        }
    }

    private void goToMyInfo() {
        entryActivity(MyInfoActivity.class);
    }

    private void gotoMyInvoice() {
        entryActivity(MyInvoiceActivity.class);
    }

    private void init() {

        // Example: when logged in, the label shows the mobile number from SettingsManager.
        // Otherwise it shows the R.string.login text.
        if (LoginStateUtil.isLogin()) {
            String text = SettingsManager.getInstance().getMobile();
            LogUtils.info("mobile", text);
            login.setText(text);
        } else {
            login.setText(getResources().getString(R.string.login));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running init here updates the label after the user comes back from LoginActivity.
        init();
    }
}
