/*
 * Label item data whose displayed text is the public text field, which is empty until it is
 * assigned.
 */
package com.elmezo.flashserviceusers.orderflow.model;

import com.elmezo.flashserviceusers.common.widget.LabelItemViewData;

public class ServiceLableItemViewData extends LabelItemViewData {
    public String text = "";

    @Override
    public String getItemText() {
        return text;
    }

}
