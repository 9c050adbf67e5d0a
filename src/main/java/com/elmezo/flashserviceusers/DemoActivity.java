package com.elmezo.flashserviceusers;

import android.app.Activity;

/**
 * 调试用的空页面
 */
public class DemoActivity extends Activity {
}
