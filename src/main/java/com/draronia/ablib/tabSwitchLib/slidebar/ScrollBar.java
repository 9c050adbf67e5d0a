/*
 * Contract for a tab slide bar: its view, where it sits, its size derived from the tab size, and
 * page scroll updates.
 */
package com.draronia.ablib.tabSwitchLib.slidebar;

import android.view.View;

public interface ScrollBar {
	enum Gravity {
		TOP,
		TOP_FLOAT,
		BOTTOM,
		BOTTOM_FLOAT,
		CENTENT,
		CENTENT_BACKGROUND
	}

	int getWidth(int tabWidth);

	int getHeight(int tabHeight);

	View getSlideView();

	Gravity getGravity();

	void onPageScrolled(int currentItem, float positionOffset, int positionOffsetPixels);
}
