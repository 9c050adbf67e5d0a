/*
 * Formats a duration in minutes as Chinese hours-and-minutes text, with an optional "(约...)"
 * wrapper.
 */
package com.elmezo.flashserviceusers.order;

public class OrderUtils {
	
	public static String getTakeTimeDesc(int duration) {
		StringBuffer stringBuffer = new StringBuffer();
		// Example: 90 gives hour 1 and minute 30, so "1小时30分钟"; 60 drops the zero minutes and
		// gives "1小时". Zero or negative input yields "" here and "(约)" in the bracketed form.
		int hour = duration / 60;
		if (hour > 0) {
			stringBuffer.append(hour);
			stringBuffer.append("小时");
		}
		int minute = duration % 60;
		if (minute > 0) {
			stringBuffer.append(minute + "分钟");
		}
		return stringBuffer.toString();
	}

	public static String getTakeTimeDescWitchBrackets(int duration) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("(约");
		int hour = duration / 60;
		if (hour > 0) {
			stringBuffer.append(hour);
			stringBuffer.append("小时");
		}
		int minute = duration % 60;
		if (minute > 0) {
			stringBuffer.append(minute + "分钟");
		}
		stringBuffer.append(")");
		return stringBuffer.toString();
	}
}
