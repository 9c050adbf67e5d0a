/*
 * Builds the registration request that sends a phone number, a password and an SMS check code to
 * the service. A RegistParams holder carries the three values, and the base request class asks
 * this class for the endpoint path, the method choice and the parameters. Unlike GetCheckNumTask,
 * it overrides isGetMethod to return false.
 */
package com.elmezo.flashserviceusers.regist.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class RegistTask extends FlashServiceUsersHttpRequest<HttpResult> {

	public RegistTask(TaskListener<HttpResult> listener,
			Class<HttpResult> clz, RegistParams params) {
		super(listener, clz);
		mParams = params;
	}
	
	public RegistTask(TaskListener<HttpResult> listener, Class<HttpResult> clz) {
		super(listener, clz);
	}
	
	@Override
	protected boolean isGetMethod() {
		return false;
	}

	@Override
	protected String getPath() {
		return Utils.getPath("customer", "v1.0.0", "register");
	}

	@Override
	protected void addParam(List<AbNameValuePair> params) {
		// Values are passed on exactly as stored, so a field whose setter was never called is
		// added as null. The order is phone, password, then code.
		if (mParams != null) {
			params.add(new AbNameValuePair("phone", mParams.getPhone()));
			params.add(new AbNameValuePair("password", mParams.getPassword()));
			params.add(new AbNameValuePair("code", mParams.getCode()));
		}
	}
	
	/**
	 * Stays null unless the three-argument constructor was used, and then addParam adds nothing.
	 */
	private RegistParams mParams;
	
	public static class RegistParams {
		private String code;
		private String password;
		private String phone;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}
		
		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
		
		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

	}
}
