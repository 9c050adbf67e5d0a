/*
 * Loads the customer's service package list into ServicePackageListResult from the path built from
 * "customer/packages", "v1.0.0" and "list".
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.modle.netresult.ServicePackageListResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class GetServicePackageListTask extends FlashServiceUsersHttpRequest<ServicePackageListResult> {

    public GetServicePackageListTask(TaskListener<ServicePackageListResult> taskListener, Class<ServicePackageListResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    /**
     * Left empty: the list request sends no name-value pairs of its own.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {

    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer/packages", "v1.0.0", "list");
    }

}
