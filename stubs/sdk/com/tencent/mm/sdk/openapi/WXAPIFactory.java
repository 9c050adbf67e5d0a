// Stand-in for the WeChat open SDK (libammsdk): the WeChat app cannot be had here; only the members the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    /**
     * The app id is ignored here, unlike the SDK's factory, which binds the api it makes to that
     * id.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXStandIn(context);
    }
}
