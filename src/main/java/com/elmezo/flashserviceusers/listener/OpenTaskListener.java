/*
 * Stores the downloaded list of open cities in SettingsManager when the task completes. An
 * exception goes to ExceptionTools with an empty message and nothing is stored. Task start is
 * ignored.
 */
package com.elmezo.flashserviceusers.listener;

import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.modle.netresult.OpenCityList;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.util.ExceptionTools;

public class OpenTaskListener implements TaskListener<OpenCityList> {

    public OpenTaskListener() {

    }

    @Override
    public void onTaskStart(TaskListener<OpenCityList> listener) {
    }

    @Override
    public void onTaskComplete(TaskListener<OpenCityList> listener,
                               OpenCityList result, Exception e) {
        // The exception check comes first, so a result that arrives together with an exception is
        // dropped.
        if (e != null) {
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            return;
        } else {
            if (result != null) {
                // A null result without an exception is ignored silently.
                SettingsManager.getInstance().setOpenCities(result);
            }
        }
    }


}
