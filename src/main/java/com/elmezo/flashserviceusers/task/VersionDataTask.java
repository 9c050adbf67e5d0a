/*
 * Version check request. execute records the installed versionCode, and then the parent sends it
 * as "versionid" to the "app", "v1.0.0", "version" path and parses a VersionCheckResult.
 */
package com.elmezo.flashserviceusers.task;

import android.content.Context;
import android.content.pm.PackageManager;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.VersionCheckResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

/**
 * 检查新版本, 上报当前的 versionCode
 */
public class VersionDataTask extends FlashServiceUsersHttpRequest<VersionCheckResult> {

    private int mVersionCode;

    public VersionDataTask(TaskListener<VersionCheckResult> taskListener) {
        super(taskListener, VersionCheckResult.class);
    }

    @Override
    public void execute(Context ctx) {
        try {
            // Set before super.execute so the value is in place when addParam builds the
            // parameters.
            mVersionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, 0 is reported as the version.
            mVersionCode = 0;
        }
        super.execute(ctx);
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("versionid", String.valueOf(mVersionCode)));
    }

    @Override
    protected String getPath() {
        return Utils.getPath("app", "v1.0.0", "version");
    }
}
