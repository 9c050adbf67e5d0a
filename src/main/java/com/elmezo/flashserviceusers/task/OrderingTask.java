/*
 * Submits a new service order. OrderingParam holds the order data and location objects. addParam
 * serializes each one to JSON with Gson, logs it under the tag "OrderTask", and sends them as the
 * "data" and "location" parameters in that order. isGetMethod returns false, so the request is not
 * sent as GET.
 */
package com.elmezo.flashserviceusers.task;

import android.util.Log;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.google.gson.Gson;
import com.elmezo.flashserviceusers.modle.Location;
import com.elmezo.flashserviceusers.modle.netresult.OrderingData;
import com.elmezo.flashserviceusers.modle.netresult.OrderingResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class OrderingTask extends FlashServiceUsersHttpRequest<OrderingResult> {

    public static class OrderingParam {
        public OrderingData orderingData;
        public Location location;

        /**
         * A null orderingData becomes an empty string instead of Gson's JSON text "null", so this
         * always returns a string.
         */
        public String getData() {
            if (orderingData == null) {
                return "";
            }
            Gson gson = new Gson();
            return gson.toJson(orderingData);
        }

        /**
         * Follows the same rule as getData: a missing location is sent as an empty string.
         */
        public String getLocation() {
            if (location == null) {
                return "";
            }
            Gson gson = new Gson();
            return gson.toJson(location);
        }
    }

    public OrderingParam mParam;

    public OrderingTask(TaskListener<OrderingResult> taskListener, Class<OrderingResult> resultClassType, OrderingParam param) {
        super(taskListener, resultClassType);
        mParam = param;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        String dataJson = mParam.getData();
        logJson(dataJson);
        list.add(new AbNameValuePair("data", dataJson));
        String locationJson = mParam.getLocation();
        logJson(locationJson);
        list.add(new AbNameValuePair("location", locationJson));
    }

    /**
     * Writes the JSON at debug level through android.util.Log, once for the data and once for the
     * location.
     */
    private void logJson(String dataJson) {
        Log.d("OrderTask", dataJson);
    }

    @Override
    protected String getPath() {
        return Utils.getPath("service/order", "v1.0.0", "submit");
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

}
