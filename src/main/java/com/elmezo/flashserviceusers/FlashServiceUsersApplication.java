/*
 * Sets up app-wide services at startup. onCreate publishes the instance in mINSTANCE, initialises
 * the Baidu map SDK and a location client backed by BaiduLocator, installs the crash catcher,
 * opens the private "config" SharedPreferences and stores the static context. Last, it starts the
 * ActiveTask activation request, whose listener only logs success or failure. Other code reaches
 * these values through mINSTANCE, getContext, getSharedPreferences and getAbLocationClient, so
 * none of them is set until onCreate has run.
 */
package com.elmezo.flashserviceusers;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.draronia.ablib.location.AbLocationClient;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.ActiveResult;
import com.draronia.ablib.utils.CatchCrash;
import com.baidu.mapapi.SDKInitializer;
import com.elmezo.flashserviceusers.location.BaiduLocator;
import com.elmezo.flashserviceusers.task.ActiveTask;

import java.util.List;

public class FlashServiceUsersApplication extends Application {

	public static FlashServiceUsersApplication mINSTANCE = null;
	public List<String> mCitys;

	public boolean isCityServiceOpen(String city) {
		// Returns false while mCitys is still null; otherwise it does a plain contains check on
		// the city name.
		return mCitys == null ? false : mCitys.contains(city);
	}

	private void active() {
		ActiveTask task = new ActiveTask(new ActiveTaskListener(), ActiveResult.class);
		task.execute(getApplicationContext());
	}

	/**
	 * 激活任务回调，记录成功或失败
	 */
	public class ActiveTaskListener implements TaskListener {
		@Override
		public void onTaskStart(TaskListener listener) {

		}

		@Override
		public void onTaskComplete(TaskListener listener, Object result, Exception e) {
			if (e == null) {
				Log.d("tag", "成功");
			} else {
				Log.d("tag", "失败");
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mINSTANCE = this;
		initBaiduMap(this);
		initLocationClient();
		CatchCrash.getInstance().init(this);
		mSp = getSharedPreferences("config", Context.MODE_PRIVATE);
		context = this;
		active();
	}

	public void initBaiduMap(Context context) {
		SDKInitializer.initialize(getApplicationContext());
	}

	private void initLocationClient() {
		mAbLocationClient = new AbLocationClient(getApplicationContext(), new BaiduLocator(getApplicationContext()));
	}

	public static double mLat;
	public static double mLon;

	public AbLocationClient getAbLocationClient() {
		return mAbLocationClient;
	}

	private AbLocationClient mAbLocationClient;
	private static Context context;
	private SharedPreferences mSp;

	public SharedPreferences getSharedPreferences() {
		return mSp;
	}

	public static Context getContext() {
		return context;
	}
	
}
