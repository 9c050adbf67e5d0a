/*
 * Fetches one invoice from the customer/invoices detail action, sending the id under invoice_id.
 * The base request is typed to InvoiceInfo, so the reply carries the single Invoice. The caller
 * must pass a non-null InvoiceDetailParam, because addParam reads its id without a check.
 */
package com.elmezo.flashserviceusers.myinfo.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.myinfo.modle.InvoiceInfo;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class InvoiceDetailTask extends FlashServiceUsersHttpRequest<InvoiceInfo> {

    private InvoiceDetailParam mParam;

    public InvoiceDetailTask(TaskListener<InvoiceInfo> taskListener, Class<InvoiceInfo> resultClassType, InvoiceDetailParam param) {
        super(taskListener, resultClassType);
        mParam = param;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The param's id field is sent under the key invoice_id.
        list.add(new AbNameValuePair("invoice_id",mParam.id));
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer/invoices","v1.0.0","detail");
    }

    public static class InvoiceDetailParam {
        public String id;
    }
}
