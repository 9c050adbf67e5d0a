/*
 * Wraps a view inflated from a layout resource as a tab slide bar, bottom by default. Its width
 * and height come from the root's layout params, and fall back to the caller's tab size, which is
 * then written into those params.
 */
package com.draronia.ablib.tabSwitchLib.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LayoutBar implements ScrollBar {
	protected View view;
	protected Context context;
	protected int layoutId;
	protected int height;
	protected int width;
	protected Gravity gravity;
	private ViewGroup.LayoutParams layoutParams;

	public LayoutBar(Context context, int layoutId) {
		this(context, layoutId, Gravity.BOTTOM);
	}

	public LayoutBar(Context context, int layoutId, Gravity gravity) {
		this.context = context;
		this.layoutId = layoutId;
		// The throwaway LinearLayout parent, with attachToRoot false, gives the inflated root real
		// layout params without attaching it.
		view = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
		layoutParams = view.getLayoutParams();
		height = view.getLayoutParams().height;
		width = view.getLayoutParams().width;
		this.gravity = gravity;
	}

	public int getHeight(int tabHeight) {
		// Covers match_parent (-1), wrap_content (-2) and 0: wrap_content with tabHeight 48
		// returns 48 and sets the params height to 48.
		if (height <= 0) {
			layoutParams.height = tabHeight;
			return tabHeight;
		}
		return height;
	}

	public int getWidth(int tabWidth) {
		if (width <= 0) {
			layoutParams.width = tabWidth;
			return tabWidth;
		}
		return width;
	}

	public void onPageScrolled(int currentItem, float positionOffset, int positionOffsetPixels) {
	}

	public View getSlideView() {
		return view;
	}

	public Gravity getGravity() {
		return gravity;
	}

}
