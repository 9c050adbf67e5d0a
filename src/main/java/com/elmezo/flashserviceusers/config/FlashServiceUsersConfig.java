/*
 * Static values read across the app: the request host and two switches for in-screen debug and
 * test code.
 */
package com.elmezo.flashserviceusers.config;

public class FlashServiceUsersConfig {

    /** 服务器地址，不带结尾的"/" */
    public static String HOST = "http://localhost:8512";

    /** 打开界面内的调试数据 */
    public static final boolean DEBUG = false;

    /** 打开界面内的XUnit测试代码 */
    public static final boolean XUnit = false;
}
