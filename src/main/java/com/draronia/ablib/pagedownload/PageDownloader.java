/*
 * Drives offset paging over a PageRequesterBase by placing itself between the requester and its
 * original listener, so the counters update before the caller sees each page.
 */
package com.draronia.ablib.pagedownload;

import android.content.Context;

import com.draronia.ablib.task.TaskListener;

public class PageDownloader<T extends PageList, V extends PageDownloadParm> {
	private final PageRequesterBase<T, V> mTask;
	private V mListDownloadParam;
	public boolean isDownToRefresh;
	private PageDownLoadCount mDownloadResult = new PageDownLoadCount();
	private final Context mContext;

	private TaskListener<T> mListenerWrapper = new TaskListener<T>() {

		@Override
		public void onTaskStart(TaskListener<T> listener) {
			if (mListenerOuter != null) {
				mListenerOuter.onTaskStart(mListenerOuter);
			}
		}

		@Override
		public void onTaskComplete(TaskListener<T> listener, T result,
				Exception e) {

			// Null or empty pages leave the counters unchanged. Example: with a total of 45 and
			// pages of 20, 20 and 5, the loaded count goes 20, 40, 45, and at 45 hasMore turns
			// false.
			if (result != null && result.getCount() > 0) {
				mDownloadResult.mLoadedCount += result.getCount();
				mDownloadResult.mTotal = result.getTotal();
				mDownloadResult.nextData = result.getNextDate();
			}

			if (mListenerOuter != null) {
				mListenerOuter.onTaskComplete(mListenerOuter, result, e);
			}
		}
	};
	private TaskListener<T> mListenerOuter;

	/**
	 * Must be built after the requester's listener is set, because it captures that listener as
	 * the outer one and replaces it with the wrapper.
	 */
	public PageDownloader(Context context, PageRequesterBase<T, V> task) {
		this.mTask = task;
		mListenerOuter = mTask.getTaskListener();
		mTask.setTaskListener(mListenerWrapper);
		mListDownloadParam = task.getParam();
		this.mContext = context;
	}

	/**
	 * Resets the offset and the counters, so a refresh starts again from zero.
	 */
	public void queryFirstPageDiscount() {
		isDownToRefresh = true;
		mListDownloadParam.firstPageParam();
		mDownloadResult.clear();
		execute();
	}

	public void queryNextPageDiscount() {

		if (hasMore()) {
			isDownToRefresh = false;
			mListDownloadParam.nextPageParam(mDownloadResult);
			execute();
		}
	}

	private void execute() {
		mTask.execute(mContext);
	}

	public boolean hasMore() {
		return mDownloadResult.hasMore();
	}
}
