package com.draronia.ablib.pickerview.utils;

import android.view.Gravity;

import com.draronia.ablib.R;

public class PickerViewAnimateUtil {
	private static final int INVALID = -1;

	/**
	 * Gets animation resource id.
	 *
	 * @param direction a int constant that represents who side to appear or disappear.
	 * @param isInAnimation true when show, false when dismiss.
	 * @return a resource id of animation.
	 */
	public static int getAnimationResource(int direction, boolean isInAnimation) {
		int resId = INVALID;
		// Only Gravity.BOTTOM has an animation; any other direction returns -1, so check before
		// using it as a resource.
		switch (direction) {
		case Gravity.BOTTOM:
			resId = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
			break;

		}
		return resId;
	}
}
