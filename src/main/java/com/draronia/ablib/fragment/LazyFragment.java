package com.draronia.ablib.fragment;

import android.os.Bundle;

/**
 * Fragment whose content is built in onCreateViewLazy
 */
public class LazyFragment extends BaseFragment {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        onCreateViewLazy(savedInstanceState);
    }

    /**
     * Subclasses call setContentView here
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }
}
