/*
 * Callback that reports an action string and the position it applies to.
 */
package com.draronia.ablib.widget;

public interface OnActionClickListener {
	public void onClickAction(final String action, final int position);
}
