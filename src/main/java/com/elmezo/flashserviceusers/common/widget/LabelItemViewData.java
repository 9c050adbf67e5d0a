/*
 * Holds the selection and clickability state and the display text for one label; items start
 * unselected and clickable, and subclasses supply the text that LabelView shows.
 */
package com.elmezo.flashserviceusers.common.widget;

public abstract class LabelItemViewData {

    public boolean isSelected;
    public boolean clickable = true;

    public boolean isSelected() {
        return isSelected;
    }

    public int index = 0;

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public abstract String getItemText();
}
