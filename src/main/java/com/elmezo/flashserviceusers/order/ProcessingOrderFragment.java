/*
 * Order-pager tab that reuses OrderFragment and supplies only its own loader params, with status
 * "2".
 */
package com.elmezo.flashserviceusers.order;

import android.support.v4.app.Fragment;

/**
 * 进行中的订单列表
 *
 */
public class ProcessingOrderFragment extends OrderFragment {  

	public  static Fragment newInstance() {  
	
		ProcessingOrderFragment f = new ProcessingOrderFragment(); 
	 
	    return f;
    }
	
	@Override
	protected void initOrderParams() {
		mParams = new OrderLoader.OrderLoaderParams();
		mParams.status = "2";
	}   
}
