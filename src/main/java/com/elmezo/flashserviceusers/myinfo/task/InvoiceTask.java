/*
 * Fetches the invoice list from the customer/invoices list action. The base request is typed to
 * InvoiceList, whose getters format the total and remaining amounts. The request carries no
 * parameters, since addParam leaves the list empty.
 */
package com.elmezo.flashserviceusers.myinfo.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.myinfo.modle.InvoiceList;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class InvoiceTask extends FlashServiceUsersHttpRequest<InvoiceList> {

    /**
     * Holds the constructor's InvoiceParam.
     */
    private InvoiceParam mParam;

    public InvoiceTask(TaskListener<InvoiceList> taskListener, Class<InvoiceList> resultClassType, InvoiceParam param) {
        super(taskListener, resultClassType);
        mParam = param;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {

    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer/invoices","v1.0.0","list");
    }

    public static class InvoiceParam {
        public String id;
    }
}
