// Stand-in for the WeChat open SDK (libammsdk): the WeChat app cannot be had here; only the members the app calls.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
