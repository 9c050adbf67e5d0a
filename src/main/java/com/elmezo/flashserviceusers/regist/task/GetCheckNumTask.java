/*
 * Builds the request that asks the service to send an SMS check code to a phone number. The caller
 * fills a GetCheckCodeParams holder and passes it in. The base request class then calls getPath
 * for the endpoint and addParam to collect the values to send, and this class contributes only the
 * phone.
 */
package com.elmezo.flashserviceusers.regist.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class GetCheckNumTask extends FlashServiceUsersHttpRequest<HttpResult> {

	public GetCheckNumTask(TaskListener<HttpResult> listener,
			Class<HttpResult> clz, GetCheckCodeParams params) {
		super(listener, clz);
		mParams = params;
	}

	public GetCheckNumTask(TaskListener<HttpResult> listener,
			Class<HttpResult> clz) {
		super(listener, clz);
	}

	@Override
	protected String getPath() {
		return Utils.getPath("customer/captcha", "v1.0.0",
				"sendSms");
	}

	@Override
	protected void addParam(List<AbNameValuePair> params) {
		// The two-argument constructor leaves the params null, so this class then adds no values
		// to the request.
		if (mParams != null) {
			params.add(new AbNameValuePair("phone", mParams.getPhone()));
		}
	}

	/**
	 * Only the three-argument constructor sets this; otherwise it stays null.
	 */
	private GetCheckCodeParams mParams;

	public static class GetCheckCodeParams {
		private String phone;

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}
	}

}
