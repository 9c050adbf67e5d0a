/*
 * Template for one HTTP call through Volley: subclasses supply host, path, parameters, headers and
 * the GET/POST choice, and execute assembles and queues the request. Results arrive on the two
 * listener fields, which turn a parsed HttpResult or a Volley error into a single onTaskComplete
 * callback carrying the result and an optional exception. The task listener can be swapped, and
 * cancel clears it so late callbacks are dropped.
 */
package com.draronia.ablib.net;

import android.content.Context;

import com.draronia.ablib.error.AbException;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class HttpRequesterBase<T extends HttpResult> {

	private final Class<T> mResultClassType;
	private List<AbNameValuePair> mParams;
	private String mUrl;
	private HashMap<String, String> mHeader;
	private long mRequestTag;

	/**
	 * Treats a parsed but unsuccessful result as an error: the result is still delivered, paired
	 * with an AbException built from its state and message.
	 */
	private Response.Listener<T> mResponseListener = new Response.Listener<T>() {
		@Override
		public void onResponse(T response) {

			if (mTaskListener != null) {
				Exception error = null;
				if (!response.isSuccess()) {
					error = new AbException(response.getState(),
							response.getMessage());
				} 

				mTaskListener.onTaskComplete(mTaskListener, response, error);
			}

		}
	};

	/**
	 * Transport failures deliver a null result and a plain Exception holding the Volley error
	 * text.
	 */
	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			System.out.println(error.toString());
			if (mTaskListener != null) {
				mTaskListener.onTaskComplete(mTaskListener, null, new Exception(
						error.toString()));
			}
		}
	};

	protected TaskListener<T> mTaskListener;

	public HttpRequesterBase(TaskListener<T> taskListener,
			Class<T> resultClassType) {
		mTaskListener = taskListener;
		mResultClassType = resultClassType;
	}

	/**
	 * Rebuilds the URL, parameter list and header map on every call, so a requester can be
	 * executed more than once; the tag is replaced each time, so cancel only targets the latest
	 * execute. onTaskStart fires after the request is queued.
	 */
	public void execute(Context ctx) {
		initUrl();
		initParams();
		initHeader();

		Request<T> request = getVolleyRequest();
		mRequestTag = System.currentTimeMillis();
		request.setTag(mRequestTag);
		request.setShouldCache(false);
		VolleyCreator.getInstance(ctx).addToRequestQueue(request);
		if (mTaskListener != null) {
			mTaskListener.onTaskStart(mTaskListener);
		}
	}

	/**
	 * Clears the listener before cancelling, so any callback that races the cancellation finds no
	 * listener and does nothing.
	 */
	public void cancel(Context ctx) {
		mTaskListener = null;
		VolleyCreator.getInstance(ctx).cancel(mRequestTag);
	}

	public TaskListener<T> getTaskListener() {
		return mTaskListener;
	}

	public void setTaskListener(TaskListener<T> listener) {
		mTaskListener = listener;
	}

	protected void initHeader() {
		mHeader = new HashMap<String, String>();
		setHeader(mHeader);
	}

	private Request<T> getVolleyRequest() {
		return isGetMethod() ? new VolleyRequestGet<T>(mUrl, mParams,
				mResultClassType, mHeader, mResponseListener, mErrorListener)
				: new VolleyRequestPost<T>(mUrl, mParams, mResultClassType,
						mHeader, mResponseListener, mErrorListener);
	}

	protected boolean isGetMethod() {
		return true;
	}

	private void initUrl() {
		mUrl = getHost() + getPath();
	}

	private void initParams() {
		mParams = new ArrayList<AbNameValuePair>();
		addParam(mParams);
	}

	private List<AbNameValuePair> stripNulls(List<AbNameValuePair> nameValuePairs) {
		List<AbNameValuePair> params = null;
		if (nameValuePairs != null) {
			params = new ArrayList<AbNameValuePair>();
			for (AbNameValuePair param : nameValuePairs) {
				if (param.getValue() != null) {
					params.add(param);
				}
			}
		}
		return params;
	}

	protected abstract String getHost();

	protected abstract String getPath();

	protected abstract void addParam(List<AbNameValuePair> params);

	protected abstract void setHeader(HashMap<String, String> headers);
}
