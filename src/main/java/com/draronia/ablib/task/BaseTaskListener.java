/*
 * Routes task completion through a subclass check for common errors. On such an error the
 * two-argument callback gets a null result, and doCommon runs after it returns.
 */
package com.draronia.ablib.task;

public abstract class BaseTaskListener<T> implements TaskListener<T> {
	
	/**
	 * 判断是否有常规错误,并进行统一处理
	 */
	@Override
	public void onTaskComplete(TaskListener<T> source, T result, Exception e) {
		if (isCommonError(result, e)) {
			onTaskComplete(null, e);
		} else {
			onTaskComplete(result, e);
		}
		if (isCommonError(result, e)) {
			doCommon(result, e);
		}
	}

	public abstract void onTaskComplete(T result, Exception e);

	protected abstract boolean isCommonError(T result, Exception e);

	protected abstract void doCommon(T result, Exception e);

}
