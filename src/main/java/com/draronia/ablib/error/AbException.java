/*
 * Carries a failure reported by the server, holding a message and a state code; the state stays 0
 * when the one-argument constructor is used.
 */
package com.draronia.ablib.error;

/**
 * 服务器返回的非成功结果（不是网络错误）
 */
public class AbException extends Exception {

    private int mState;

    public AbException(int state, String message) {
        super(message);
        mState = state;
    }

    public AbException(String message) {
        super(message);
    }

    public int getState() {
        return mState;
    }
}
