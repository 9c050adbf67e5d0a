/*
 * Declares a single callback that receives a string parameter and an integer index.
 */
package com.elmezo.flashserviceusers.loopview;

public interface OnActionClickListener {
    public void onClickAction(String param, int index);
}
