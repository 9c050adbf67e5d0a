/*
 * Saves edited profile data through the customer/info updateProfile action, with isGetMethod
 * answering false. The caller puts the profile and the location into an UpdateMyInfoTaskParam as
 * already-encoded strings, and this class sends both unchanged as the profile and location
 * parameters. With the constructor that omits the param, no parameters are sent. The reply is a
 * bare HttpResult.
 */
package com.elmezo.flashserviceusers.myinfo.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class UpdateMyInfoTask extends FlashServiceUsersHttpRequest<HttpResult> {
    /**
     * Null when the two-argument constructor is used.
     */
    private UpdateMyInfoTaskParam mParam;

    public UpdateMyInfoTask(TaskListener<HttpResult> taskListener, Class<HttpResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    public UpdateMyInfoTask(TaskListener<HttpResult> taskListener, Class<HttpResult> resultClassType, UpdateMyInfoTaskParam param) {
        super(taskListener, resultClassType);
        mParam = param;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // A null param leaves the list empty instead of failing. When present, both pairs are
        // always added, even if either value is null.
        if (mParam != null) {
            list.add(new AbNameValuePair("profile", mParam.getProfile()));
            list.add(new AbNameValuePair("location", mParam.getLocation()));
        }
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer/info", "v1.0.0", "updateProfile");
    }

    /**
     * Both values are plain strings. Any structure such as a serialized profile or Location must
     * be encoded by the caller before setting them.
     */
    public static class UpdateMyInfoTaskParam {
        private String location;
        private String profile;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }
    }
}
