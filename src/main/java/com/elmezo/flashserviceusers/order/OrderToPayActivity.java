/*
 * Payment-method screen: tapping either row checks that row's checkbox, unchecks the other one,
 * and records the chosen method in mPayMethod.
 */
package com.elmezo.flashserviceusers.order;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.draronia.ablib.base.BaseActivity;
import com.elmezo.flashserviceusers.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderToPayActivity extends BaseActivity implements View.OnClickListener{

	private CheckBox wxCheckBox,zfbCheckBox;
	private LinearLayout wxLayout,zfbLayout;
	/**
	 * Holds every checkbox that select clears, so a new payment row must add its checkbox here to
	 * stay mutually exclusive.
	 */
	private List<CheckBox> mList = new ArrayList<CheckBox>();
	/**
	 * Starts as WX_PAY before any tap, whichever checkbox the layout checks at first.
	 */
	private int mPayMethod = WX_PAY;
	private static final int  WX_PAY = 1;
	private static final int ZFB_PAY = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_to_pay);
		setTitle(getResources().getString(R.string.order_pay));
		initView();
	}
	
	private void initView(){
		wxCheckBox = (CheckBox)bindView(R.id.chkWx);
		zfbCheckBox = (CheckBox)bindView(R.id.chkZfb);
		mList.add(wxCheckBox);
		mList.add(zfbCheckBox);
		wxLayout = (LinearLayout)bindView(R.id.wx_pay);
		zfbLayout = (LinearLayout)bindView(R.id.zfb_pay);
		wxLayout.setOnClickListener(this);
		zfbLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wx_pay:
			select(wxCheckBox);
			mPayMethod = WX_PAY;
			break;
		case R.id.zfb_pay:
			select(zfbCheckBox);
			mPayMethod = ZFB_PAY;
			break;
		case R.id.pay:
			pay();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clears every box in mList and then checks the given one, so only that box is checked
	 * afterwards, even when the same row is tapped twice.
	 */
	private void select(CheckBox checkBox){
		Iterator<CheckBox> iterator = mList.iterator();
		while(iterator.hasNext()){
			CheckBox temp = iterator.next();
			temp.setChecked(false);
		}
		checkBox.setChecked(true);
	}
	
	private void pay(){
	}
}
