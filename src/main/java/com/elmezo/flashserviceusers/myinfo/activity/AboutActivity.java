/*
 * Shows the about screen with a fixed version label and dials the contact number from a string
 * resource when that number is tapped.
 */
package com.elmezo.flashserviceusers.myinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.Utils;
import com.elmezo.flashserviceusers.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("关于我们");
        initView();
    }

    private void initView() {
        TextView tvVersion = (TextView) bindView(R.id.version);
        // The version text is a literal and does not come from the package info.
        tvVersion.setText("V1.0.0");
        TextView contactView = (TextView) bindView(R.id.contact_num);
        contactView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the contact number view is registered with this listener, so it is the only case
        // handled.
        switch (v.getId()) {
            case R.id.contact_num:
                Utils.dial(this, getResources().getString(R.string.contact_num));
                break;
        }
    }
}
