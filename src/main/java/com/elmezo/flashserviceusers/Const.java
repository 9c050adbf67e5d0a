/*
 * Shared string keys and codes that the app's activities use for Intent extras, action names and
 * starting screens; for example MainActivity reads EXTRA_TARGET_INDEX as a tab position from 0 to
 * 3, and CueWordActivity reads EXTRA_ADDRESS as a Location.
 */
package com.elmezo.flashserviceusers;

public class Const {
	/**
	 * MainActivity puts this string as both the key and the value of the extra it sends to
	 * LoginActivity.
	 */
	public static final String ORDER_LOGIN = "order";
	public static final String ACTION_LOGIN_OUT = "ACTION_LOGIN_OUT";
	public static final String ACTION_REFRESH = "ACTION_REFRESH";
	public static final String EXTRA_ENGINNER_ID = "engineerid";
	public static final String EXTRA_ADDRESS = "address";
	public static final String IS_FIRST = "isfirst";
	public static final String EXTRA_FIRSTLEVEL = "firstLevel";
	public static final String EXTRA_TARGET_INDEX = "index";
	public static final String EXTRA_TARGET_SUB_INDEX = "EXTRA_TARGET_SUB_INDEX";
	public static final String ACTION_LOGIN_IN = "ACTION_LOGIN_IN";
	public static final String ACTION_REFRESH_ORDER_LIST = "LOGIN";
	public static final int ACTION_COMPARY_ADDRESS = 10000;
	public static final int ACTION_LOGIN = 10001;
	
	public static final String FROM_ACTIVITY = "FROM_ACTIVITY";
	public static final String ACTIVITY_NORMAL_ORDERING = "ACTIVITY_NORMAL_ORDERING";
	public static final String ACTIVITY_SERVICE_PACKAGE_ORDERING = "ACTIVITY_SERVICE_PACKAGE_ORDERING";
	
	public static final float INVOICE_MONEY = 2000;

	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	public static final String EXTRA_CITY = "EXTRA_CITY";
	public static final String EXTRA_ID = "EXTRA_ID";
	public static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
	public static final String EXTRA_SERIAL_NUM = "EXTRA_SERIAL_NUM";
	public static final String EXTRA_NEED_HISTORY = "EXTRA_NEED_HISTORY";
	
	/**
	 * Holds the same string as EXTRA_ORDER_ID, so both names read and write one and the same
	 * extra.
	 */
	public static final String ORDER_ID = "EXTRA_ORDER_ID";
	public static final String EXTRA_ORDER_PRICE = "EXTRA_ORDER_PRICE";
	public final static String MYCENTER_INVOICE="MYCENTER_INVOICE";
	public static final String EXTRA_ORDERINGDATA = "EXTRA_ORDERINGDATA";
	public static final String EXTRA_SERVICE_PACKAGE = "EXTRA_SERVICE_PACKAGE";
}
