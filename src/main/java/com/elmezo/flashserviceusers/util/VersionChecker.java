/*
 * Checks for app updates through one shared instance. A call to check either reuses a cached
 * result from an earlier check and shows the update dialog at once, or runs VersionDataTask and
 * handles its outcome in the task listener. The cache is filled only when the server answers with
 * status "O", and clear() empties it so the next check asks the server again. mActivity is
 * replaced on every check and is the context for the dialog and the browser launch.
 */
package com.elmezo.flashserviceusers.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.VersionCheckResult;
import com.draronia.ablib.types.VersionNewest;
import com.draronia.ablib.utils.UIUtils;
import com.elmezo.flashserviceusers.FlashServiceUsersApplication;
import com.elmezo.flashserviceusers.task.VersionDataTask;

public class VersionChecker {

	/**
	 * Created eagerly; the private constructor makes getInstance the only way to reach it.
	 */
	private static VersionChecker sInstance = new VersionChecker();
	private VersionDataTask mVersionCheckLoader;
	/**
	 * Result of the last check that returned status "O"; null before that and after clear().
	 */
	private VersionCheckResult mVersionData;
	/**
	 * Activity passed to the most recent check; showUpdateDialog builds on it and starts the
	 * browser from it.
	 */
	private Activity mActivity;
	
	private VersionChecker() {
		
	}
	
	public static VersionChecker getInstance() {
		return sInstance;
	}
	
	/**
	 * When isSlient is true the progress dialog, error message and up-to-date toast are
	 * suppressed, but a found update still shows its dialog.
	 */
	public void check(final Activity activity, final boolean isSlient) {
		mActivity = activity;
		// A cached result skips the network request entirely.
		if (hasNewVersion()) {
			final String url = mVersionData.version.url;
			showUpdateDialog(mVersionData.version, url);
		} else {
			mVersionCheckLoader = new VersionDataTask(new TaskListener<VersionCheckResult>() {
				// Holds the dialog opened at task start so completion can dismiss it; it stays
				// null in silent mode.
				public ProgressDialog mProgressDialog;
				@Override
				public void onTaskStart(TaskListener<VersionCheckResult> runner) {
					if(!isSlient){
						mProgressDialog = UIUtils.showProgressDialog(activity, "升级", "正在检查更新...", null);
					}
				}

				@Override
				public void onTaskComplete(TaskListener<VersionCheckResult> runner,
						VersionCheckResult obj, Exception e) {
					UIUtils.dismissProgressDialog(mProgressDialog);
					if (obj != null && obj.version != null) {
						// Status "A" shows nothing, even in non-silent mode, and so does any
						// status other than "A" or "O".
						if ("A".equals(obj.status)) {
							//什么也不做
						} else if ("O".equals(obj.status)) {
							mVersionData = obj;
							final VersionNewest version = obj.version;
							final String url = version.url;
							Log.d("temp", String.valueOf(url));
							showUpdateDialog(version, url);
						}
					} else if (e != null) {
						if(!isSlient)
						ExceptionTools.dealWithDefaultErrorMsg(e, null);
					} else {
						if(!isSlient)
						Toast.makeText(FlashServiceUsersApplication.getContext(), "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
					}
				}
			});
			mVersionCheckLoader.execute(mActivity);
		}
	}
	
	public boolean hasNewVersion() {
		// True only when cached data exists, has a version, and its status is not "E"; for example
		// cached status "O" with a version gives true, and an empty cache gives false.
		return (mVersionData == null || !"E".equals(mVersionData.status)) && mVersionData != null && mVersionData.version != null;
	}
	
	private void showUpdateDialog(VersionNewest version, final String url) {
		new AlertDialog.Builder(mActivity)
		.setTitle(version.title)
		.setMessage(version.getDesc())
		.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A null or empty URL makes the button just close the dialog.
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					mActivity.startActivity(intent);
				}
			}
		})
		.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}
	
	/**
	 * Drops the cache so the next check queries the server.
	 */
	public void clear() {
		mVersionData = null;
	}
}
