/*
 * GET request whose query string is built from name/value pairs before the base Gson request is
 * constructed; parsing and delivery are inherited.
 */
package com.draronia.ablib.net;

import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class VolleyRequestGet<T> extends VolleyRequestBase<T> {

    public VolleyRequestGet(String url, List<AbNameValuePair> params,
            Class<T> clazz, Map<String, String> headers,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, buildUrl(url, params), clazz, headers, listener, errorListener);
    }

    /**
     * url后拼接查询参数，值为null的参数不带
     */
    private static String buildUrl(String url, List<AbNameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        // A null list, or one whose values are all null, leaves the url unchanged.
        if (params != null) {
            for (AbNameValuePair param : params) {
                if (param.getValue() == null) {
                    continue;
                }
                // The first kept pair starts with '?' and later ones with '&'; for example, [a=1,
                // b=null, c="x y"] gives url?a=1&c=x+y.
                sb.append(sb.length() == 0 ? "?" : "&");
                sb.append(encode(param.getName())).append('=').append(encode(param.getValue()));
            }
        }
        return url + sb;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The platform always supports UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
