/*
 * Callback that reports a clicked item's position and its value.
 */
package com.draronia.ablib.widget;

public interface ItemClickListener<T> {
	public void onItemClickListener(int position, T t);
}
