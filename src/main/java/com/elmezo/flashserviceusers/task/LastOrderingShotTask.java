/*
 * Retrieves a snapshot of the customer's last order as a LastOrderingShot, using the path built
 * from "customer/order", "v1.0.0" and "lastSnapshot". No parameters are needed, so addParam leaves
 * the list unchanged.
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.orderflow.model.LastOrderingShot;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class LastOrderingShotTask extends FlashServiceUsersHttpRequest<LastOrderingShot>{
    public LastOrderingShotTask(TaskListener<LastOrderingShot> taskListener, Class<LastOrderingShot> resultClassType) {
        super(taskListener, resultClassType);
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        //nothing
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer/order", "v1.0.0", "lastSnapshot");
    }
}
