/*
 * Screen that shows the invoice instructions layout under the invoice_instruction title. It has no
 * logic beyond setting the layout and the title.
 */
package com.elmezo.flashserviceusers.myinfo.activity;

import android.os.Bundle;

import com.draronia.ablib.base.BaseActivity;
import com.elmezo.flashserviceusers.R;

/**
 * 开票说明
 */
public class InvoiceInstrutionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_instruction);
        setTitle(R.string.invoice_instruction);
    }
}
