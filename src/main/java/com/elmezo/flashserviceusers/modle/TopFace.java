/*
 * Response type whose JSON "services" array fills mServiceItems, starting as an empty list.
 */
package com.elmezo.flashserviceusers.modle;

import com.draronia.ablib.types.HttpResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TopFace extends HttpResult {

    @SerializedName("services")
    public List<ServiceItem> mServiceItems = new ArrayList<ServiceItem>();

}
