/*
 * Single-method callback that hands a listener the chosen item's integer index.
 */
package com.draronia.ablib.pickerview.listener;

/**
 * 描述：监听滚动停止选中的监听事件
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
