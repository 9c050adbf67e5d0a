// Stand-in for the WeChat open SDK (libammsdk) and the WeChat app behind it: neither can be had here.
// sendReq(PayReq) answers at once by starting <app package>.wxapi.WXPayEntryActivity, as WeChat does,
// with a PayResp that handleIntent hands back. The answer is "not paid" (user cancelled, -2) unless a
// test has called setNextPayPaid(true) (one payment only). WeChat counts as installed and supported
// unless a test says otherwise.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXStandIn implements IWXAPI {

    private static final String EXTRA_ERR_CODE = "wxstandin_err_code";
    private static final String EXTRA_ERR_STR = "wxstandin_err_str";
    private static final String EXTRA_PREPAY_ID = "wxstandin_prepay_id";

    private static boolean sInstalled = true;
    private static boolean sSupportAPI = true;
    private static boolean sNextPayPaid;

    private final Context mContext;

    WXStandIn(Context context) {
        mContext = context;
    }

    public static void setAppInstalled(boolean installed) {
        sInstalled = installed;
    }

    public static void setAppSupportAPI(boolean support) {
        sSupportAPI = support;
    }

    /** The next payment is paid (true) or left unpaid (false, the default). */
    public static void setNextPayPaid(boolean paid) {
        sNextPayPaid = paid;
    }

    /**
     * The app id is ignored here and the result only says whether WeChat counts as installed; the
     * SDK registers the id with WeChat.
     */
    @Override
    public boolean registerApp(String appId) {
        return sInstalled;
    }

    @Override
    public boolean isWXAppInstalled() {
        return sInstalled;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return sInstalled && sSupportAPI;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!isWXAppSupportAPI() || !(req instanceof PayReq)) {
            return false;
        }
        PayReq pay = (PayReq) req;
        boolean paid = sNextPayPaid;
        sNextPayPaid = false;
        Intent intent = new Intent();
        intent.setClassName(mContext.getPackageName(), mContext.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
        if (TextUtils.isEmpty(pay.prepayId) || TextUtils.isEmpty(pay.sign)) {
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            intent.putExtra(EXTRA_ERR_STR, "支付参数错误");
        } else {
            intent.putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
        }
        mContext.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
        handler.onResp(resp);
        return true;
    }
}
