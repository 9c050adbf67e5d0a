// Stand-in for the Umeng push SDK (old API): Umeng's push service cannot be reached here. enable() makes
// a random device token and hands it to the callback on the main thread; a run or a test hands a custom
// message to the registered handler with PushAgent.deliver(custom).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.security.SecureRandom;

public class PushAgent {

    private static PushAgent sInstance;

    private final Context mContext;
    private String mDeviceToken;
    private UmengMessageHandler mMessageHandler;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    /** One agent per application (a new one after the application changes, as between tests). */
    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void enable(final IUmengRegisterCallback callback) {
        if (mDeviceToken == null) {
            StringBuilder token = new StringBuilder();
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 44; i++) {
                token.append(Character.forDigit(random.nextInt(36), 36));
            }
            mDeviceToken = token.toString();
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(mDeviceToken);
                }
            });
        }
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    /** Counts an app start with Umeng; nothing to count here. */
    public void onAppStart() {
    }

    /**
     * Delivers a custom message as the push service would, on the main thread.
     *
     * @return false when no agent or handler is there to take it
     */
    public static boolean deliver(final String custom) {
        final PushAgent agent = sInstance;
        if (agent == null || agent.mMessageHandler == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                agent.mMessageHandler.dealWithCustomMessage(agent.mContext, new UMessage(custom));
            }
        });
        return true;
    }
}
