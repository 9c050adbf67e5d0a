// Stand-in for the Baidu search SDK: the vendor jar is not available here. The stand-in never answers
// detail searches; the type exists because the listener names it.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
