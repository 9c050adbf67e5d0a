/*
 * Applies for an invoice through the customer/invoices apply action. The caller fills a
 * SubmitInvoiceParam with money, title, content, name, phone and address, and addParam copies all
 * six into the request. The reply is a bare HttpResult.
 */
package com.elmezo.flashserviceusers.myinfo.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class SubmitInvoiceTask extends FlashServiceUsersHttpRequest<HttpResult> {

    private SubmitInvoiceParam mParam;

    public SubmitInvoiceTask(TaskListener<HttpResult> taskListener, Class<HttpResult> resultClassType, SubmitInvoiceParam param) {
        super(taskListener, resultClassType);
        mParam = param;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The param must not be null. Two fields go out under different keys: name is sent as
        // contact and phone as mobile.
        list.add(new AbNameValuePair("money", mParam.money));
        list.add(new AbNameValuePair("title", mParam.title));
        list.add(new AbNameValuePair("content", mParam.content));
        list.add(new AbNameValuePair("contact", mParam.name));
        list.add(new AbNameValuePair("mobile", mParam.phone));
        list.add(new AbNameValuePair("address", mParam.address));
    }

    @Override
    protected boolean isGetMethod() {
        // Answers true to the base request's isGetMethod query. FeekBackTask, UpdateMyInfoTask and
        // UpdatePasswordTask answer false.
        return true;
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer/invoices", "v1.0.0", "apply");
    }

    public static class SubmitInvoiceParam {
        /**
         * All fields are strings, including money, so the caller formats the amount before it is
         * sent.
         */
        public String money;
        public String title;
        public String content;
        public String name;
        public String phone;
        public String address;

    }
}
