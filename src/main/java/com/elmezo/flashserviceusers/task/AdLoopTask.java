/*
 * Fetches the advertisement list, parsed into AdvertisementList, from the path Utils.getPath
 * builds from "app", "v1.0.0" and "adv".
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.modle.netresult.AdvertisementList;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class AdLoopTask extends FlashServiceUsersHttpRequest<AdvertisementList> {

    public AdLoopTask(TaskListener<AdvertisementList> taskListener, Class<AdvertisementList> resultClassType) {
        super(taskListener, resultClassType);
    }

    /**
     * No parameters are sent; the request is defined by its path alone.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {
    }

    @Override
    protected String getPath() {
        return Utils.getPath("app", "v1.0.0", "adv");
    }
}
