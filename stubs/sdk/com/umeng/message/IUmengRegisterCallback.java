// Stand-in for the Umeng push SDK (old API): Umeng's push service cannot be reached here; only the members the app calls.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
