// Stand-in for the WeChat open SDK (libammsdk): the WeChat app cannot be had here; only the members the app calls.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
