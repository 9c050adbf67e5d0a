/*
 * Fetches the customer's saved addresses into HistoryAddressResult from the path built from
 * "customer/locations", "v1.0.0" and "list". It shares its first two path segments with
 * HistoryAddressDelTask and differs only in the last one.
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.modle.netresult.HistoryAddressResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class HistoryAddressTask extends FlashServiceUsersHttpRequest<HistoryAddressResult> {

    public HistoryAddressTask(TaskListener<HistoryAddressResult> taskListener, Class<HistoryAddressResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {

    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer/locations", "v1.0.0", "list");
    }

}
