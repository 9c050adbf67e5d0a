/*
 * Listener told when a task starts and when it completes with a result or an exception.
 */
package com.draronia.ablib.task;

public interface TaskListener<T> {
	public void onTaskStart(TaskListener<T> source);

	public void onTaskComplete(TaskListener<T> source, T result, Exception e);
}
