// Stand-in for the Umeng push SDK (old API): Umeng's push service cannot be reached here; only the members the app calls.
package com.umeng.message.entity;

public class UMessage {
    /** The custom message's payload. */
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
