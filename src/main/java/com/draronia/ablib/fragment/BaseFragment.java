/*
 * Base fragment that logs each lifecycle callback and lets subclasses build their view in the
 * style of an activity. onCreateView stores the inflater and container, then calls the protected
 * onCreateView(Bundle) hook, where a subclass calls setContentView, and returns that view.
 * onDestroyView clears the view, inflater and container again, so bindView and setContentView(int)
 * only work between those two callbacks. Navigation helpers pass the host activity to
 * Utils.entryActivity.
 */
package com.draronia.ablib.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draronia.ablib.utils.Utils;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {

    /**
     * Gates the Log.d trace that each lifecycle callback below writes.
     */
    private final static boolean DEBUG = true;

    protected LayoutInflater inflater;

    private ViewGroup container;
    private View contentView;
    private Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (DEBUG) {
            log(getClass().getSimpleName() + "onAttatch");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives the activity and is what getApplicationContext returns;
        // it is null until onCreate runs, and getActivity() must be non-null here.
        context = getActivity().getApplicationContext();
        if (DEBUG) {
            log(getClass().getSimpleName() + "onCreate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DEBUG) {
            log(getClass().getSimpleName() + "onCreateView");
        }
        // Stored so that setContentView(int) can inflate into the container while the hook below
        // runs.
        this.inflater = inflater;
        this.container = container;
        // If the hook never calls setContentView, contentView stays null and the Fragment default
        // view is returned instead.
        onCreateView(savedInstanceState);
        return contentView == null ? super.onCreateView(inflater, container, savedInstanceState) : contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (DEBUG) {
            log(getClass().getSimpleName() + "onActivityCreated");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (DEBUG) {
            log(getClass().getSimpleName() + "onStart");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DEBUG) {
            log(getClass().getSimpleName() + "onResume");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (DEBUG) {
            log(getClass().getSimpleName() + "onPause");
        }
    }

    /**
     * Empty by default; subclasses override it and call setContentView with a layout id or a view.
     */
    protected void onCreateView(Bundle savedInstanceState) {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (DEBUG) {
            log(getClass().getSimpleName() + "onDestroyView");
        }
        // Releasing these lets them be collected once the view is gone; bindView and
        // setContentView(int) cannot be used again until the next onCreateView.
        contentView = null;
        container = null;
        inflater = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DEBUG) {
            log(getClass().getSimpleName() + "onDestroy");
        }
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * Inflates with attachToRoot false, so the container's layout params apply but Fragment adds
     * the view itself; the root of the layout must be a ViewGroup for the cast to succeed.
     */
    public void setContentView(int layoutResID) {
        setContentView((ViewGroup) inflater.inflate(layoutResID, container, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Looks the id up in the current content view, and the caller's assignment picks T; with no
     * content view set, the lookup throws.
     */
    public <T extends View> T bindView(int resId) {
        return Utils.bindView(contentView, resId);
    }

    public void entryActivity(Class<?> targetActivity) {
        this.entryActivityWithExtra(targetActivity, null);
    }


    /**
     * A null bundle starts the activity without extras; the intent is built from getActivity(), so
     * the fragment must be attached.
     */
    public void entryActivityWithExtra(Class<?> targetActivity, Bundle bundle) {
        final Activity activity = getActivity();
        Utils.entryActivity(activity, targetActivity, bundle);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // reset the private child fragment manager via reflection
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null through
            // reflection after the fragment detaches.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // If the support library lacks the field or denies access, onDetach fails with a
            // RuntimeException rather than continuing.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (DEBUG) {
            log(getClass().getSimpleName() + "onDetach");
        }
    }

    private void log(String message) {
        Log.d("BaseFragment", message);
    }


}
