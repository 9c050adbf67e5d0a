/*
 * Callback interface that receives an arbitrary object when a dismissal is reported.
 */
package com.draronia.ablib.pickerview.listener;

public interface OnDismissListener {
    public void onDismiss(Object object);

}
