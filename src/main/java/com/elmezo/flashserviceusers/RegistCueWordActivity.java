/*
 * Lets the user pick a service address, pre-filling the search box with any Location passed in
 * under "address". When the inherited search flow delivers a chosen Location, the activity either
 * keeps the user here with a dialog, if that city's service is not open, or returns the Location
 * to the caller and closes.
 */
package com.elmezo.flashserviceusers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.draronia.ablib.utils.UIUtils;
import com.elmezo.flashserviceusers.modle.Location;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.util.LogUtils;

public class RegistCueWordActivity extends CueWordActivity {

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setTitle(getResources().getString(R.string.service_address));
		init();

	}

	private void init() {
		Location location = getIntent().getParcelableExtra("address");
		// The pre-fill happens only for a non-null, non-empty name; otherwise the box keeps
		// whatever the parent set up.
		if (location != null && location.getName() !=null && !location.getName().equals("")) {
			mEditSearch.setText(location.getName());
			// The cursor goes to the trimmed length, so for "abc " (length 4) it lands at 3,
			// before the trailing space.
			mEditSearch.setSelection(mEditSearch.getText().toString().trim()
					.length());
		}
	}

	@Override
	protected void dealResult(Location address) {
		if (!SettingsManager.getInstance().isCityServiceOpen(address.getCity())) {
			new AlertDialog.Builder(RegistCueWordActivity.this)
					.setMessage("城市尚未开通，请您耐心等待")
					.setPositiveButton("确认",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clearing the box and reopening the keyboard lets the user search
							// again; the activity stays open.
							mEditSearch.setText("");
							UIUtils.showInputmethod(mEditSearch);
						}
					}).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("address", address);
			LogUtils.info("address", address + "");
			// The caller reads the chosen Location back from the "address" extra under result code
			// ADDRESS_ADD.
			setResult(ADDRESS_ADD, intent);
			finish();
		}
	}
}
