/*
 * Callback that receives the ServiceItem tapped in a service grid.
 */
package com.elmezo.flashserviceusers.orderflow.widget;

import com.elmezo.flashserviceusers.modle.ServiceItem;

public interface ServiceItemClickListener {
    void OnItemClickListener(ServiceItem serviceItem);
}
