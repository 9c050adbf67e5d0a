/*
 * Draws a row of indicator dots inside the point_panel layout, one ImageView per entry in mNames,
 * and highlights the one at the selected index. The entries serve only as a count here. resetSize
 * refills them with empty strings, and refresh switches the highlighted dot.
 */
package com.elmezo.flashserviceusers.loopview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PromptPointModule {
    /**
     * Its size sets how many dots exist and bounds the indices refresh accepts.
     */
    private List<String> mNames = new ArrayList<String>();
    /**
     * Stays 0 unless refresh is called with a valid index. initPointView highlights this position
     * when it builds the dots.
     */
    private int mLastIndex = 0;
    private LinearLayout pointViewPanle;
    private View mRootView;
    private int mNormalResId;
    private int mChooseResId;

    public PromptPointModule(View rootView, List<String> names, int normalResId, int chooseResId) {
        mRootView = rootView;
        if (names != null) {
            // Keeps the caller's list itself, so a later resetSize clears and refills that same
            // list.
            this.mNames = names;
        }
        mNormalResId = normalResId;
        mChooseResId = chooseResId;

        if (names != null) {
            initPointView(mNames);
        } else {
            // With null names the list is empty, so this refresh(0) does nothing. The size-based
            // constructor then builds the dots through resetSize.
            refresh(0);
        }
    }

    public PromptPointModule(View rootView, int size, int normalResId, int chooseResId) {
        this(rootView, null, normalResId, chooseResId);
        resetSize(size);
    }

    public void resetSize(int size) {
        System.out.println("size = " + size);
        mNames.clear();
        for (int i = 0; i < size; i++) {
            mNames.add("");
        }
        initPointView(mNames);
        refresh(0);
    }

    private void initPointView(List<String> mNames) {
        pointViewPanle = (LinearLayout) mRootView.findViewById(R.id.point_panel);
        // Clears the old dots first, so calling this again replaces the row instead of adding to
        // it.
        pointViewPanle.removeAllViews();
        int size = mNames.size();
        for (int i = 0; i < size; i++) {
            {
                ImageView pointView = new ImageView(mRootView.getContext());
                if (i == mLastIndex) {
                    pointView.setImageResource(mChooseResId);
                } else {
                    pointView.setImageResource(mNormalResId);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each dot gets a 5 dp left margin, converted to pixels for the current display.
                lp.leftMargin = UIUtils.dpi2px(mRootView.getContext(), 5);
                pointViewPanle.addView(pointView, lp);
            }
        }
    }

    public void refresh(int index) {
        // An out-of-range index, including any index when there are no dots, is ignored and
        // mLastIndex stays the same.
        if (index < mNames.size()) {
            refreshNames(index);
            refreshPoints(index, mLastIndex);
            mLastIndex = index;
        }
    }

    private void refreshNames(int index) {
        String name = mNames.get(index);
    }

    private void refreshPoints(int index, int lastIndex) {
        System.out.println("index = " + index + ",lastIndex = " + lastIndex);
        // Resets every dot to the normal image, then marks only the selected one. lastIndex only
        // appears in the log line.
        for (int i = 0; i < pointViewPanle.getChildCount(); i++) {
            ImageView pointView = (ImageView) pointViewPanle.getChildAt(i);
            pointView.setImageResource(mNormalResId);
        }

        ImageView pointView = (ImageView) pointViewPanle.getChildAt(index);
        pointView.setImageResource(mChooseResId);
    }
}
