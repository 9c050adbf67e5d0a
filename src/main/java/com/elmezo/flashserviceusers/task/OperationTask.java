/*
 * Performs an action on an order, with the last part of the path chosen at run time. The order id
 * comes from the OperationParam given to the constructor and is sent as "order_id". The action
 * comes from setOperation, which must be called before getPath, because getPath appends mOperation
 * directly to the path built from "customer", "order" and "v1.0.0". If mOperation is null, string
 * concatenation appends the text "null".
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class OperationTask extends FlashServiceUsersHttpRequest<HttpResult> {

    public static class OperationParam {
        public String id;
    }

    private OperationParam mParam;
    private String mOperation;

    public OperationTask(TaskListener<HttpResult> taskListener, Class<HttpResult> resultClassType, OperationParam param) {
        super(taskListener, resultClassType);
        mParam = param;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("order_id", mParam.id));
    }

    public void setOperation(String operation) {
        mOperation = operation;
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer", "order", "v1.0.0") + getOperation();
    }

    public String getOperation() {
        return mOperation;
    }

}
