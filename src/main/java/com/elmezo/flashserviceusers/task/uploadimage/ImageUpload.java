/*
 * Uploads raw JPEG bytes as the POST body to the "common/image", "v1.0.0", "upload" path through
 * its own Volley request, so addParam stays empty. exec builds the headers through the parent's
 * setHeader, queues the request, shows a progress dialog when enabled, and then reports the start
 * to the listener. Both outcomes meet in complete, which closes the dialog and hands the listener
 * the result or an exception. A network or parse failure arrives through the error listener as a
 * plain Exception.
 */
package com.elmezo.flashserviceusers.task.uploadimage;

import android.app.Activity;
import android.app.Dialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.draronia.ablib.error.AbException;
import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.net.VolleyCreator;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.utils.UIUtils;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传一张 JPEG 图片(请求体即图片数据), 返回图片 id; 调用 exec()
 */
public class ImageUpload extends FlashServiceUsersHttpRequest<ImageUploadResult> {

    /**
     * Set this to false before exec to run without the shared progress dialog.
     */
    public boolean isUseCommonProgressDialog = true;
    private final Activity mActivity;
    private final byte[] mData;
    private Dialog mDialog;

    public ImageUpload(Activity activity, TaskListener<ImageUploadResult> taskListener, byte[] data) {
        super(taskListener, ImageUploadResult.class);
        mActivity = activity;
        mData = data;
    }

    public void exec() {
        HashMap<String, String> headers = new HashMap<String, String>();
        setHeader(headers);
        UploadRequest request = new UploadRequest(getHost() + getPath(), headers);
        // Caching is off, so each call reaches the server.
        request.setShouldCache(false);
        VolleyCreator.getInstance(mActivity).addToRequestQueue(request);
        // The dialog is shown after the request is queued, and complete dismisses it on success
        // and on failure.
        if (isUseCommonProgressDialog) {
            mDialog = UIUtils.showDialog(mActivity);
        }
        if (mTaskListener != null) {
            mTaskListener.onTaskStart(mTaskListener);
        }
    }

    private void complete(ImageUploadResult result, Exception e) {
        UIUtils.dismissDialog(mDialog);
        if (mTaskListener != null) {
            mTaskListener.onTaskComplete(mTaskListener, result, e);
        }
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
    }

    @Override
    protected String getPath() {
        return Utils.getPath("common/image", "v1.0.0", "upload");
    }

    private class UploadRequest extends Request<ImageUploadResult> {
        private final Map<String, String> mHeaders;

        /**
         * The POST uses a 15 second timeout, and the error listener turns any Volley error into a
         * plain Exception for complete.
         */
        UploadRequest(String url, Map<String, String> headers) {
            super(Method.POST, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    complete(null, new Exception(error.toString()));
                }
            });
            mHeaders = headers;
            // 不重试, 避免重复上传
            setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        }

        @Override
        public Map<String, String> getHeaders() {
            return mHeaders;
        }

        @Override
        public String getBodyContentType() {
            return "image/jpeg";
        }

        @Override
        public byte[] getBody() {
            return mData;
        }

        @Override
        protected Response<ImageUploadResult> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes with the charset named in the response headers, falling back to UTF-8
                // when none is given.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                ImageUploadResult result = new Gson().fromJson(json, ImageUploadResult.class);
                // Gson returns null for an empty body, which is reported as a parse error instead
                // of being delivered.
                if (result == null) {
                    return Response.error(new ParseError());
                }
                // A null cache entry means nothing is written to Volley's cache.
                return Response.success(result, null);
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(ImageUploadResult result) {
            // Reached only after parsing succeeded. A reply whose isSuccess is false still goes to
            // the listener, together with an AbException built from its state and message.
            complete(result, result.isSuccess() ? null : new AbException(result.getState(), result.getMessage()));
        }
    }
}
