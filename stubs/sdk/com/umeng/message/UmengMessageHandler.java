// Stand-in for the Umeng push SDK (old API): Umeng's push service cannot be reached here; only the members the app calls.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** Called on the main thread with each custom (pass-through) message. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
