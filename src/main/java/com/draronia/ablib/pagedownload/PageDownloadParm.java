/*
 * Holds the offset for the next page request: zero for the first page, otherwise the number of
 * items already loaded.
 */
package com.draronia.ablib.pagedownload;

public abstract class PageDownloadParm {
	protected void firstPageParam() {
		mIndex = 0;
	}

	public void nextPageParam(PageDownLoadCount downloadResult) {
		mIndex = downloadResult.mLoadedCount;
	}

	public int getIndex() {
		return mIndex;
	}

	private int mIndex = 0;
}
