/*
 * Hosts a web page in a fragment. onCreate sets the title from the intent's extras and, on a fresh
 * start only, adds a WebFragment that gets all the extras as its arguments. After a recreation the
 * system has already restored the fragment, so it is looked up in the container instead of being
 * added twice. Key presses go to the fragment first, and only those it does not consume reach the
 * activity.
 */
package com.elmezo.flashserviceusers.web;

import android.os.Bundle;
import android.view.KeyEvent;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.fragment.BaseWebFragment;
import com.elmezo.flashserviceusers.R;

/**
 * 网页: extras "web_url" 和 "title"
 */
public class WebActivity extends BaseActivity {

    private WebFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitle(getIntent().getStringExtra(BaseWebFragment.TITLE));
        if (savedInstanceState == null) {
            mFragment = new WebFragment();
            mFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.web_container, mFragment).commit();
        } else {
            mFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.web_container);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mFragment != null && mFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class WebFragment extends BaseWebFragment {
        @Override
        protected int getContentLayoutId() {
            return R.layout.fragment_web;
        }
    }
}
