/*
 * Refreshes the stored last ordering snapshot and the user profile after an account switch,
 * running one task for each in that order with the context given at construction. Each listener
 * writes into SettingsManager only when the result is non-null and reports success. On failure or
 * exception, the previously stored value stays in place.
 */
package com.elmezo.flashserviceusers.util;

import android.content.Context;

import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.myinfo.modle.LoadUserInfoResult;
import com.elmezo.flashserviceusers.myinfo.task.LoadUserInfoTask;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.orderflow.model.LastOrderingShot;
import com.elmezo.flashserviceusers.task.LastOrderingShotTask;

/**
 * 切换账号后，profile和正在进行的订单已经变了，所以为了统一我们需要重新拉下来
 */

public class SwitchAccoutLoader {
    private final Context context;

    public SwitchAccoutLoader(Context context) {
        this.context = context;
    }

    public void load() {
        // Neither listener reads the other's result, so the two loads are independent of each
        // other.
        loadLastOrderingShot();
        loadUserInfo();
    }

    private void loadUserInfo() {
        LoadUserInfoTask task = new LoadUserInfoTask(new TaskListener<LoadUserInfoResult>() {
            @Override
            public void onTaskStart(TaskListener<LoadUserInfoResult> home) {
            }

            @Override
            public void onTaskComplete(TaskListener<LoadUserInfoResult> home, LoadUserInfoResult result, Exception e) {
                if (result != null && result.isSuccess()) {
                    SettingsManager.getInstance().setUserProfile(result.getProfile());
                }
            }
        }, LoadUserInfoResult.class);
        task.execute(context);
    }

    private void loadLastOrderingShot() {
        LastOrderingShotTask task = new LastOrderingShotTask(new TaskListener<LastOrderingShot>() {
            @Override
            public void onTaskStart(TaskListener<LastOrderingShot> home) {
            }

            @Override
            public void onTaskComplete(TaskListener<LastOrderingShot> home, LastOrderingShot result, Exception e) {
                if (result != null && result.isSuccess()) {
                    SettingsManager.getInstance().setLastOrderingSnapshot(result);
                }
            }
        }, LastOrderingShot.class);
        task.execute(context);
    }
}
