/*
 * Manages the payment-method panel with two options. Tapping a panel sets the selected type and
 * updates the check icons through a GroupChoose. The selected type is a static field, so
 * getPayType() can read it without an instance, and every instance shares it. The constructor
 * loads the stored default, and savePayType writes the current choice back to SettingsManager.
 */
package com.elmezo.flashserviceusers.pay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.thirdpartpay.PayType;

import java.util.Observable;
import java.util.Observer;

public class ThirdPartPayView implements Observer {

    // 2: Alipay, 1: WeChat
    private static int mPayType = PayType.ALI;

    private View mRootView;
    private View mAliPayView;
    private View mWeChatPayView;

    private GroupChoose mGroupChoose;

    /**
     * The indexes follow the order in which initGroupChoose adds the icons: the Alipay icon first
     * and the WeChat icon second.
     */
    private int mAliIndex = 0;
    private int mWeChatIndex = 1;

    private Context mContext;

    /**
     * The steps must run in this order: initGroupChoose needs mRootView, and setDefaultPayType
     * needs mGroupChoose.
     */
    public ThirdPartPayView(View rootView) {
        mContext = rootView.getContext();
        resetRootView(rootView);
        initGroupChoose();
        setDefaultPayType();
    }

    /**
     * The click listeners are field initializers, so they already exist when the constructor calls
     * this method.
     */
    public void resetRootView(View rootView) {
        mRootView = rootView;
        mAliPayView = mRootView.findViewById(R.id.alipay_panel);

        mWeChatPayView = mRootView.findViewById(R.id.wechat_panel);

        mAliPayView.setOnClickListener(mAliOnClickListener);
        mWeChatPayView.setOnClickListener(mWeChatOnClickListener);
    }

    private void setDefaultPayType() {
        mPayType = SettingsManager.getInstance().getDefaultPayType();
        // Any stored type that isPayType.isAli does not accept is shown as WeChat.
        if (PayType.isAli(mPayType)) {
            mGroupChoose.show(mAliIndex);
        } else {
            mGroupChoose.show(mWeChatIndex);
        }
    }

    private void initGroupChoose() {
        mGroupChoose = new GroupChoose(R.drawable.ic_choose_selected, R.drawable.ic_choose_default);
        mGroupChoose.addView((ImageView) mRootView.findViewById(R.id.alipay_icon));
        mGroupChoose.addView((ImageView) mRootView.findViewById(R.id.wechat_icon));
    }

    /**
     * Each panel click updates both the shared static type and the check icons, so getPayType
     * reflects the visible selection.
     */
    private View.OnClickListener mAliOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mPayType = PayType.ALI;
            mGroupChoose.show(mAliIndex);
        }
    };
    private View.OnClickListener mWeChatOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mPayType = PayType.WECHAT;
            mGroupChoose.show(mWeChatIndex);
        }
    };

    public void enableWeChatpy(boolean enable) {
        if (enable) {
            mWeChatPayView.setVisibility(View.VISIBLE);
        } else {
            mWeChatPayView.setVisibility(View.GONE);
        }
    }

    public void enableAliapy(boolean enable) {
        if (enable) {
            mAliPayView.setVisibility(View.VISIBLE);
        } else {
            mAliPayView.setVisibility(View.GONE);
        }
    }

    /**
     * Persists whichever type is currently selected, including one loaded from settings that the
     * user never changed.
     */
    public void savePayType() {
        SettingsManager.getInstance().saveDefaultPayType(mPayType);
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    /**
     * Static, so a caller can read the selection without holding this view. With no instance
     * created, it returns the field's initial value.
     */
    public static int getPayType() {
        return mPayType;
    }

}
