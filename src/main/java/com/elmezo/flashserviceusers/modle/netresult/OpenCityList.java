/*
 * Network result that carries a list of OpenCity entries; the list starts empty rather than null.
 */
package com.elmezo.flashserviceusers.modle.netresult;

import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.modle.OpenCity;

import java.util.ArrayList;
import java.util.List;

public class OpenCityList extends HttpResult {
    public List<OpenCity> cities = new ArrayList<>();
}
