/*
 * Repeats a Runnable on a Handler every mProid milliseconds, 3000 by default. start posts a
 * wrapper that runs the task and then posts itself again. pause removes the pending post, and
 * cancel also drops the task and the handler, which stops the rescheduling.
 */
package com.draronia.ablib.utils;

import android.os.Handler;

public class MyTimer {
	private long mProid = 3000;
	private Handler mHandler;
	private boolean isAutoRoll = true;
	private Runnable mTask;
	Runnable mInnerTask = new Runnable() {

		@Override
		public void run() {
			mTask.run();
			if (mHandler != null)
				execTaskSchedule();
		}

	};

	public MyTimer(Handler handler) {
		mHandler = handler;
	}

	public void addTask(Runnable r) {
		mTask = r;
	}

	public void start() {
		if (mTask == null || mHandler == null) {
			throw new RuntimeException("运行时异常");
		}
		// Removing any pending post first keeps repeated start calls from creating parallel
		// chains.
		clear();
		execTaskSchedule();
	}

	private void clear() {
		mHandler.removeCallbacks(mInnerTask);
	}

	public boolean isAvailable() {
		if (mTask == null || mHandler == null) {
			return false;
		} else {
			return true;
		}
	}

	public void setProid(long proid) {
		mProid = proid;
	}

	public void pause() {
		if (mHandler != null)
			mHandler.removeCallbacks(mInnerTask);
	}

	private void execTaskSchedule() {
		mHandler.postDelayed(mInnerTask, mProid);
	}

	public void resume() {
		if (mTask != null && mHandler != null) {
			start();
		}
	}

	public void cancel() {
		pause();
		mTask = null;
		mHandler = null;
	}

}
