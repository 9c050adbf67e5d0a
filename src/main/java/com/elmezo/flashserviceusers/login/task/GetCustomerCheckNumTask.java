/*
 * Builds the request that sends an SMS check code to a phone number. The base request class calls
 * addParam to fill the body and getPath to pick the endpoint. The phone comes from a
 * GetCheckCodeParams object handed to the constructor.
 */
package com.elmezo.flashserviceusers.login.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class GetCustomerCheckNumTask extends FlashServiceUsersHttpRequest<HttpResult> {
    /**
     * Stays null when the two-argument constructor is used, and then addParam adds nothing.
     */
    private GetCheckCodeParams mParams;

    public GetCustomerCheckNumTask(TaskListener<HttpResult> taskListener, Class<HttpResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    public GetCustomerCheckNumTask(TaskListener<HttpResult> taskListener,
                               Class<HttpResult> resultClassType,
                               GetCheckCodeParams params) {
        super(taskListener, resultClassType);
        mParams =params;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // With no params the request goes out with no phone and no regstatus pair.
        if (mParams != null){
            list.add(new AbNameValuePair("phone", mParams.getPhone()));
            // regstatus is always sent as the fixed string "1", whatever the caller sets.
            list.add(new AbNameValuePair("regstatus", "1"));
        }
    }

    /**
     * isGetMethod is not overridden here, so the HTTP method is whatever the base class defaults
     * to.
     */
    @Override
    protected String getPath() {
        return Utils.getPath("customer/captcha",
                "v1.0.0",
                "sendSms");
    }

    public static class GetCheckCodeParams {
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
