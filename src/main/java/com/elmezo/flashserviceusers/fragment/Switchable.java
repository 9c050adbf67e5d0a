/*
 * Declares one callback for switching to the item at a given integer position.
 */
package com.elmezo.flashserviceusers.fragment;

public interface Switchable {
    void switchTo(int position);
}
