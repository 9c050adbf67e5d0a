package com.elmezo.flashserviceusers.pay.wechat;

/**
 * 接入的时候开发者需要根据自己的APPID和商户号补充该类的信息来进行相应接口的调试
 */
public class Constants {

    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    // 商户号
    public static final String MCH_ID = "YOUR_MCH_ID";

} // end class Constants
