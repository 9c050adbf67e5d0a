/*
 * Tracks paging progress; hasMore stays true while nothing has loaded yet or the loaded count is
 * below the total.
 */
package com.draronia.ablib.pagedownload;

public class PageDownLoadCount {

	public boolean hasMore() {
		return mLoadedCount == 0 || mLoadedCount < mTotal;
	}

	public void clear() {
		mTotal = 0;
		mLoadedCount = 0;
	}

	public int mTotal = 0;
	public int mLoadedCount = 0;
	public String nextData;
}
