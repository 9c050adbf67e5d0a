/*
 * Lazily built, process-wide holder of the screen resolution and telephony identifiers, read once
 * from the system services of the first Context passed in.
 */
package com.draronia.ablib.manager;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceManager {
	private String mResolution;
	private String mIMEI 		= "";
	private String mIMSI		= "";
	private static volatile DeviceManager INSTANCE 	= null;
	
	private DeviceManager() {
		
	}
	
	private static class SingletonHolder {
	}
	
	/**
	 * Resolution is stored as height*width, so a display 1920 high and 1080 wide gives
	 * "1920*1080". IMEI and IMSI stay empty strings when no telephony service is returned.
	 */
	private DeviceManager(Context ctx) {
    	WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
    	Display display = wm.getDefaultDisplay();
    	mResolution = display.getHeight() + "*"+display.getWidth();
    	
    	TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null) {
			mIMEI = tm.getDeviceId();
			mIMSI = tm.getSubscriberId();
		}
	}
	
	/**
	 * Double-checked locking on the volatile field builds exactly one instance, and later calls
	 * ignore their Context.
	 */
	public static final DeviceManager getInstance(Context ctx) {
		if(INSTANCE == null) {
			synchronized(DeviceManager.class) {
				if(INSTANCE == null) {
					INSTANCE = new DeviceManager(ctx);
				}
			}
		}
		return INSTANCE;
	}
	
	public String getResolution() {
		return mResolution;
	}
	
	public String getIMEI() {
		return mIMEI;
	}
	
	public String getIMSI() {
		return mIMSI;
	}
}
