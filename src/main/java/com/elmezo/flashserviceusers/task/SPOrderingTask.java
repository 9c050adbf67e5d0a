/*
 * Submits an order against a service package. The param is attached through setParam after
 * construction rather than through the constructor. addParam then copies seven of its string
 * fields into name-value pairs, and the path is built from "customer/packages", "v1.0.0" and
 * "submit".
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.modle.Location;
import com.elmezo.flashserviceusers.modle.netresult.OrderingResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class SPOrderingTask extends FlashServiceUsersHttpRequest<OrderingResult> {

    public SPOrderingTaskParam mParam;

    public SPOrderingTask(TaskListener<OrderingResult> taskListener, Class<OrderingResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    public void setParam(SPOrderingTaskParam param) {
        mParam = param;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // If setParam was never called, nothing is added and the request goes out with no order
        // fields.
        if(mParam != null){
            list.add(new AbNameValuePair("package_id", mParam.package_id));
            list.add(new AbNameValuePair("service_at", mParam.service_at));
            list.add(new AbNameValuePair("contact_name", mParam.contact_name));
            list.add(new AbNameValuePair("contact_tel", mParam.contact_tel));
            list.add(new AbNameValuePair("failure_desc", mParam.failure_desc));
            list.add(new AbNameValuePair("failure_photos", mParam.failure_photos));
            list.add(new AbNameValuePair("location", mParam.location));
        }
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer/packages", "v1.0.0", "submit");
    }

    /**
     * address is a Location object, but addParam never reads it; only the string location field
     * reaches the request.
     */
    public static class SPOrderingTaskParam {
        public Location address;
        public String contact_name;
        public String contact_tel;
        public String service_at;
        public String package_id;
        public String failure_desc;
        public String failure_photos;
        public String location;

    }

}
