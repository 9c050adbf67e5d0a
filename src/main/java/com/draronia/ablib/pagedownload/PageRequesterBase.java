/*
 * An HttpRequesterBase for paged results that keeps one paging parameter object for its whole
 * lifetime; getParam returns that same instance, so offset changes persist across executes.
 */
package com.draronia.ablib.pagedownload;

import com.draronia.ablib.net.HttpRequesterBase;
import com.draronia.ablib.task.TaskListener;

public abstract class PageRequesterBase<T extends PageList, V extends PageDownloadParm> extends HttpRequesterBase<T> {

	public PageRequesterBase(TaskListener<T> taskListener, Class<T> resultClassType, V taskParam) {
		super(taskListener, resultClassType);
		mTaskParam = taskParam;
	}
	
	public V getParam() {
		return mTaskParam;
	}
	
	private final V mTaskParam;
}
