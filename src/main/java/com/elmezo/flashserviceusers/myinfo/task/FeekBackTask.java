/*
 * Posts a feedback message to the app suggest action and expects a bare HttpResult back. The
 * caller fills a FeekBackParam with name, phone and content. addParam sends these under the keys
 * uname, phone and content, with isGetMethod answering false. The constructor takes raw
 * TaskListener and Class types, so the compiler does not check that they match HttpResult.
 */
package com.elmezo.flashserviceusers.myinfo.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class FeekBackTask extends FlashServiceUsersHttpRequest<HttpResult> {
    public FeekBackParam mParam;
    public FeekBackTask(TaskListener taskListener, Class resultClassType, FeekBackParam param) {
        super(taskListener, resultClassType);
        mParam = param;
    }

    @Override
    protected String getPath() {
        return Utils.getPath("app", "v1.0.0", "suggest");
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List list) {
        // mParam is dereferenced without a check, so the constructor's param argument must not be
        // null. The name field is sent under the key uname.
        list.add(new AbNameValuePair("uname", mParam.name));
        list.add(new AbNameValuePair("phone", mParam.phone));
        list.add(new AbNameValuePair("content", mParam.content));
    }

    public static class FeekBackParam {
        public String name;
        public String phone;
        public String content;
    }
}
