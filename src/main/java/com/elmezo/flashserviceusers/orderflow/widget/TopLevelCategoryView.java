/*
 * Shows one first-level category as a vertical stack of SecondLevelView children, one for each
 * second-level entry. Callers set the click listener first and then call updateAndRefreshView.
 * Each child receives the listener when it is built, so setting a new listener later does not
 * reach children that already exist.
 */
package com.elmezo.flashserviceusers.orderflow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.modle.FirstLevel;
import com.elmezo.flashserviceusers.modle.SecondLevel;

public class TopLevelCategoryView extends LinearLayout {
    private ServiceItemClickListener serviceItemClickListener;

    public void setServiceItemClickListener(ServiceItemClickListener serviceItemClickListener) {
        this.serviceItemClickListener = serviceItemClickListener;
    }

    private FirstLevel firstLevel;

    public TopLevelCategoryView(Context context) {
        super(context);
        init();
    }

    public TopLevelCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void updateAndRefreshView(FirstLevel firstLevel) {
        // A null category is ignored, and the views built earlier stay on screen.
        if (firstLevel == null) {
            return;
        }
        this.firstLevel = firstLevel;
        // The old children are cleared before the rebuild, so repeated refreshes replace the list
        // instead of adding to it.
        removeAllViews();
        for (SecondLevel e : firstLevel.secondLevels) {
            SecondLevelView secondLevelView = new SecondLevelView(getContext());
            secondLevelView.setServiceItemClickListener(serviceItemClickListener);
            secondLevelView.updateAndRefreshView(e);
            LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The bottom margin of each child acts as the gap between second-level blocks.
            p.bottomMargin = getResources().getDimensionPixelSize(R.dimen.list_item_divider_height);
            addView(secondLevelView, p);
        }
    }
}
