/*
 * Base for paged HTTP results: Gson maps the JSON key total into mTotal, and subclasses report the
 * item count of the current page.
 */
package com.draronia.ablib.pagedownload;

import com.draronia.ablib.types.HttpResult;
import com.google.gson.annotations.SerializedName;

public abstract class PageList extends HttpResult {

	@SerializedName("total")
	private int mTotal;
	public abstract int getCount();

	public int getTotal() {
		return mTotal;
	}
	private String nextDate;
	
	public String getNextDate() {
		return nextDate;
	}
	
	public void setNextDate(String nextDate) {
		this.nextDate = nextDate;
	}
}
