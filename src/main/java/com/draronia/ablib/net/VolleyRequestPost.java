/*
 * A Volley POST request that sends the given name/value pairs as form parameters through
 * getParams.
 */
package com.draronia.ablib.net;

import android.text.TextUtils;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VolleyRequestPost<T> extends VolleyRequestBase<T> {
	private Map<String, String> mParams;

	public VolleyRequestPost(String url, List<AbNameValuePair> params,
			Class<T> clazz, Map<String, String> headers,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, clazz, headers, listener, errorListener);
		initPostParam(params);
	}

	/**
	 * Drops pairs whose value is null or empty; a repeated name keeps its last value because
	 * HashMap.put overwrites the earlier one.
	 */
	private void initPostParam(List<AbNameValuePair> params) {
		mParams = new HashMap<String, String>();
		for (AbNameValuePair param : params) {
			if (!TextUtils.isEmpty(param.getValue())) {
				mParams.put(param.getName(), param.getValue());
			}
		}
	}

	@Override
	public Map<String, String> getParams() {
		return mParams;
	}

}
