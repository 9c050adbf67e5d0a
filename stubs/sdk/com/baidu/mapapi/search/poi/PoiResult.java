// Stand-in for the Baidu search SDK: the vendor jar is not available here; only the members the app calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private List<PoiInfo> mPois;

    PoiResult(List<PoiInfo> pois) {
        mPois = pois;
    }

    /** The places found, null when nothing was found (as the SDK does). */
    public List<PoiInfo> getAllPoi() {
        return mPois;
    }
}
