/*
 * Network result that carries a list of ADData items; the list starts empty rather than null.
 */
package com.elmezo.flashserviceusers.modle.netresult;

import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.loopview.ADData;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementList extends HttpResult {
    public List<ADData> images = new ArrayList<>();
}
