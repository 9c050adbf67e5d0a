// Stand-in for the Baidu location SDK: a device cannot be had here; only the members the app calls.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
