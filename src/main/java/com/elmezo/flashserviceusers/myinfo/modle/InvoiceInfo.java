/*
 * Reply type for one invoice: the HttpResult base plus a single Invoice field.
 */
package com.elmezo.flashserviceusers.myinfo.modle;

import com.draronia.ablib.types.HttpResult;

public class InvoiceInfo extends HttpResult {
    public Invoice invoice;
}
