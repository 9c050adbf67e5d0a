/*
 * Base activity that, once a subclass has set its layout, makes the contact-number text view place
 * a phone call to the number it shows when tapped. Layouts without that view get no listener and
 * nothing else changes.
 */
package com.elmezo.flashserviceusers.login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.elmezo.flashserviceusers.R;

public class ContactBaseActivity extends BaseActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Looked up in onPostCreate, which runs after the subclass's onCreate has called
        // setContentView, so the view exists if the layout has it.
        TextView callPhone = (TextView) findViewById(R.id.contact_num);
        if (callPhone != null) {
            callPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = callPhone.getText().toString().trim();
                    // A blank or whitespace-only label is ignored; trim never returns null, so the
                    // emptiness test is what filters.
                    if (number != null && !number.equals("")) {
                        // ACTION_CALL dials straight away instead of opening the dialer, and needs
                        // the CALL_PHONE permission at run time.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
