/*
 * Volley request that decodes the response body as JSON into the given class using one shared
 * Gson, then hands the object to the listener. Headers are sent as supplied. A body that parses to
 * null, or that throws during parsing, becomes a ParseError for the error listener.
 */
package com.draronia.ablib.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Map;

/**
 * 用Gson把返回的JSON解析成clazz
 */
public class VolleyRequestBase<T> extends Request<T> {

    /**
     * A single Gson serves every request; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    private final Class<T> mClazz;
    private final Map<String, String> mHeaders;
    private final Response.Listener<T> mListener;

    public VolleyRequestBase(int method, String url, Class<T> clazz,
            Map<String, String> headers, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClazz = clazz;
        mHeaders = headers;
        mListener = listener;
        // 不重试，避免重复提交
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders != null ? mHeaders : Collections.<String, String>emptyMap();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to UTF-8 when the
            // header names none.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = GSON.fromJson(json, mClazz);
            // Gson returns null for an empty body, so that case is reported as a parse error
            // instead of a null success.
            if (result == null) {
                return Response.error(new ParseError(response));
            }
            // Cache headers from the response let Volley's HTTP cache serve later identical
            // requests.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
