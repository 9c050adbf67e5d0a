package com.draronia.ablib.pickerview.adapter;

/**
 * Wheel adapter interface
 */
@SuppressWarnings("SameReturnValue")
public interface WheelAdapter<T> {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);

    /**
     * 获取该项在数组中的下标
     */
    int indexOf(T t);
}
