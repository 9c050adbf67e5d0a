/*
 * Main screen with four tabs: a FragmentTabHost holds the fragments and a RadioGroup of buttons
 * drives it. mTabIds maps each button to its tab position, and switchTo maps a position back to a
 * button. Checking a button fires the group listener, which changes the tab and sets the title and
 * action bar, and which sends logged-out users to login instead of the orders tab. Intents carry
 * EXTRA_TARGET_INDEX and EXTRA_TARGET_SUB_INDEX to open a tab and then a sub-tab, and the back key
 * opens an exit dialog.
 */
package com.elmezo.flashserviceusers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.LogOut;
import com.draronia.ablib.widget.OnActionClickListener;
import com.elmezo.flashserviceusers.fragment.MainFragment0;
import com.elmezo.flashserviceusers.fragment.MainFragment1;
import com.elmezo.flashserviceusers.fragment.MainFragment2;
import com.elmezo.flashserviceusers.fragment.MainFragmentServicePackage;
import com.elmezo.flashserviceusers.fragment.Switchable;
import com.elmezo.flashserviceusers.login.activity.LoginActivity;
import com.elmezo.flashserviceusers.myinfo.activity.AccountSettingActivity;
import com.elmezo.flashserviceusers.util.LoginStateUtil;
import com.elmezo.flashserviceusers.util.VersionChecker;

import java.util.HashMap;

public class MainActivity extends BaseActivity  {

	private FragmentTabHost tabHost;
	private RadioGroup mGroup;
	private String TAG = MainActivity.class.getSimpleName();
	private HashMap<Integer, Integer> mTabIds = new HashMap<Integer, Integer>();
	private int index = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_main);
		initIntent();
		
		initActionBar();
		// Order matters: init checks a radio button, which fires the listener set in setTabWidget,
		// and that listener needs the tab host and mTabIds to be filled.
		iniTabIds();
		initTabHost();
		setTabWidget();
		init();
		VersionChecker.getInstance().check(this, true);
		System.out.println("MainActivity.OnCreate");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		jumpTargetTab(intent);
	}
	
	private void jumpTargetTab(final  Intent intent) {
		int index = intent.getIntExtra(Const.EXTRA_TARGET_INDEX, -1);
		p("SplashActivity.onNewIntent.index = " + index);
		// Only a non-negative index switches tabs; it must also be at most 3, the last slot of the
		// button array in switchTo.
		if (index >= 0) {
			switchTo(index);
		}
		Handler handler = new Handler();
		// The sub-tab is picked 200 ms later, which gives the tab switch time to attach its
		// fragment before findFragmentByTag looks it up.
		handler.postDelayed(new Runnable() {
			public void run() {
				jumpTargetSubTab(intent);
			}
		}, 200);
	}
	
	private void jumpTargetSubTab(final  Intent intent) {
			int index = intent.getIntExtra(Const.EXTRA_TARGET_INDEX, -1);
			int targetSubIndex = intent.getIntExtra(Const.EXTRA_TARGET_SUB_INDEX, -1);
			if (index >= 0) {
				// tags is indexed by tab position in the order of addTabs. A missing or
				// non-Switchable fragment is skipped, and a missing sub-index reaches the fragment
				// as -1.
				Fragment f = getSupportFragmentManager().findFragmentByTag(tags[index]);
				if(f instanceof Switchable) {
					Switchable switchable = (Switchable) f;
					switchable.switchTo(targetSubIndex);
				}
				
			}
	}
	
	private void initIntent() {
		index = getIntent().getIntExtra(Const.EXTRA_TARGET_INDEX, 0);
		Log.d(TAG, "位置"+index);
	}

	private void initActionBar() {
		findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
	}

	private void iniTabIds() {
		// Radio button to tab position: radio0 is tab 0 (fragment0), radio3 is tab 1 (service
		// package), radio1 is tab 2 (fragment1, the orders tab) and radio2 is tab 3 (fragment2).
		mTabIds.put(R.id.radio0, 0);
		mTabIds.put(R.id.radio1, 2);
		mTabIds.put(R.id.radio2, 3);
		mTabIds.put(R.id.radio3, 1);
	}
	
	private int tabId = R.id.radio0;

	private void initTabHost() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.real_content);
		addTabs();
	}
	
	String[] tags = new String[] {"fragment0", "fragmentServicePackage", "fragment1", "fragment2"};

	private void addTabs() {
		tabHost.addTab(tabHost.newTabSpec("fragment0").setIndicator("0"), MainFragment0.class, null);
		tabHost.addTab(tabHost.newTabSpec("fragmentServicePackage").setIndicator("3"), MainFragmentServicePackage.class, null);
		tabHost.addTab(tabHost.newTabSpec("fragment1").setIndicator("1"), MainFragment1.class, null);
		tabHost.addTab(tabHost.newTabSpec("fragment2").setIndicator("2"), MainFragment2.class, null);
	}

	private void setTabWidget() {
		mGroup = (RadioGroup) findViewById(R.id.group);
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(final RadioGroup group, int checkedId) {
				// Only the orders button needs login. When logged out, the previous button is
				// checked again, which re-enters this listener and restores that tab, and the
				// login screen opens; the early return leaves tabId unchanged.
				if (R.id.radio1 == checkedId) {
					if (LoginStateUtil.isLogin()) {
						tabHost.setCurrentTab(mTabIds.get(checkedId));
						onTabChanged(checkedId);
					} else {
						group.check(tabId);
						gotoLoginActivity();
						return;
					}
				} else {
					tabHost.setCurrentTab(mTabIds.get(checkedId));
					onTabChanged(checkedId);
				}
				tabId = checkedId;
			}
		});
	}
	
	private void switchTo(int index) {
		// Position to button, the inverse of mTabIds: e.g. index 1 checks radio3, which mTabIds
		// maps to tab 1.
		mGroup.check(new int[] { R.id.radio0, R.id.radio3 ,R.id.radio1 ,R.id.radio2 }[index]);
	}
	private void onTabChanged(int checkedId) {
		switch (checkedId) {
		case R.id.radio0:
			Log.d(TAG, "radio0");
			fragment0ActionbarInit();
			break;
		case R.id.radio1:
			Log.d(TAG, "radio1");
			fragment1ActionbarInit();
			break;
		case R.id.radio2:
			fragment2ActionbarInit(checkedId);
			break;

		case R.id.radio3:
			fragment3ActionbarInit(checkedId);
			break;
		}
	}

	private void gotoLoginActivity() {
		Intent intent = new Intent(MainActivity.this, LoginActivity.class);
		intent.putExtra(Const.ORDER_LOGIN, Const.ORDER_LOGIN);
		// Request code 2 routes the login result to onActivityResult, which opens the tab at the
		// returned position.
		startActivityForResult(intent, 2);
	}

	private void fragment0ActionbarInit() {
		setTitle("闪服");
		getRightViewGroup().setVisibility(View.INVISIBLE);
	}
	
	private void fragment1ActionbarInit() {
		setTitle("我的订单");
		getRightViewGroup().setVisibility(View.INVISIBLE);
	}
	private void fragment3ActionbarInit(int checkedId) {
		setTitle("服务包");
		getRightViewGroup().setVisibility(View.INVISIBLE);
	}

	private void fragment2ActionbarInit(int checkedId) {
		setTitle(getResources().getString(R.string.my));
		// Only this tab adds the f2_setting action and shows the right action group; the other
		// three tabs hide it.
		addActionBarButton("f2_setting", 0, R.string.setting, View.INVISIBLE);
		getRightViewGroup().setVisibility(View.VISIBLE);
		setOnActionClickListener(actionClickListener);
	}

	private ActionClickListener actionClickListener = new ActionClickListener();

	private class ActionClickListener implements OnActionClickListener {

		@Override
		public void onClickAction(String name, int state) {
			// Opens account settings when logged in and the login screen otherwise, using no
			// request code, so onActivityResult does not get this result.
			if (name.equals("f2_setting")) {
				if (LoginStateUtil.isLogin()) {
					Intent intent = new Intent(MainActivity.this, AccountSettingActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	private void init() {
		setTitle("闪服");
		int index = getIntent().getIntExtra(Const.EXTRA_TARGET_INDEX, 0);
		// Uses the same mapping as switchTo, and values outside 0 to 3 check no button. With 2
		// while logged out, the orders check bounces back to radio0 and login opens.
		switch (index) {
		case 0:
			mGroup.check(R.id.radio0);
			break;
		case 1:
			mGroup.check(R.id.radio3);
			break;
		case 2:
			mGroup.check(R.id.radio1);
			break;
		case 3:
			mGroup.check(R.id.radio2);
			break;
		}
	}

	private void p(String string) {
		Log.d("MainActivity", string);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			case 2:
				 // A missing "result" extra gives 0, the home tab.
				 int state = data.getIntExtra("result", 0);
				 Log.d(TAG, "页面"+state);
				switchTo(state);
				break;
			default:
				break;
			}
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first press of back or home (repeat count 0) the exit dialog opens; super is not
		// called, so Activity's default back handling does not run here.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			if (event.getRepeatCount() == 0) {
				dialog_Exit(this);
			}
		}
		return false;
	}
	
	public  void dialog_Exit(Context context) {
		final Dialog dialog = new Dialog(context);
		// The no-title feature must be requested before any content is added to the dialog.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View outerView = View.inflate(context, R.layout.dialog_exit, null);
		View cancle = outerView.findViewById(R.id.cancel);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		View confirm = outerView.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				LogOut.logOut();
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		dialog.addContentView(outerView, params);
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		Log.d("NavigationUtils", "宽度"+dm);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Set after show(): the dialog is centred and made 80 pixels narrower than the screen,
		// e.g. 1000 px wide on a 1080 px display.
		lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth()-80;
		dialogWindow.setAttributes(lp);
	}
	
}
