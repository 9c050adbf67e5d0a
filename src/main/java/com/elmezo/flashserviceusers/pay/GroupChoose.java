/*
 * Shows radio-style selection across a group of ImageViews: the one chosen icon gets the selected
 * image and every other icon gets the unselected image. Callers add views in a fixed order, and
 * that order defines the indexes that show() accepts.
 */
package com.elmezo.flashserviceusers.pay;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupChoose {
    private final int mChoosedResId;
    private final int mUnChoosedResId;
    private List<ImageView> mImageViews = new ArrayList<ImageView>();

    public GroupChoose(int chooseResId, int unchooseId) {
        mChoosedResId = chooseResId;
        mUnChoosedResId = unchooseId;
    }

    public void addView(ImageView view) {
        mImageViews.add(view);
    }

    public void show(int showIndex) {
        // An index at or past the end leaves every icon as it was. A negative index passes this
        // check, matches no position, and so marks all icons as unselected.
        if (showIndex < mImageViews.size()) {
            for (int i = 0; i < mImageViews.size(); i++) {
                ImageView iconView = mImageViews.get(i);
                if (i == showIndex)
                    iconView.setImageResource(mChoosedResId);
                else
                    iconView.setImageResource(mUnChoosedResId);
            }
        }
    }
}
