/*
 * Hosts a WebView in a lazily created fragment: when the view is built it sets the subclass
 * layout, binds the web view, progress bar, content and error panels, reads the start URL from the
 * WEB_URL argument, configures settings and clients, then loads the URL. Navigation passes through
 * InterruptClient, which finishes the host activity on H5_REABCK_APP_URI, sends tel URLs to the
 * dialer and otherwise defers to shouldOverrideUrlLoading1. Page start and finish toggle the
 * progress bar, a load error swaps in the error panel, and tapping the retry view swaps back and
 * reloads. Subclasses customize through the methods ending in 1.
 */
package com.draronia.ablib.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draronia.ablib.R;

import junit.framework.Assert;

public abstract class BaseWebFragment extends LazyFragment {
    public static final String TAG = "BaseWebFragment";
    public static final String WEB_URL = "web_url";
    public static final String TEL = "tel";
    public static final String TITLE = "title";
    public static final String H5_REABCK_APP_URI = "draronia://reback_app";
    protected View mProgressView;
    protected WebView mWebView;
    protected View mWebViewContainer;
    protected View mErrorViewContainer;
    protected String mUrl;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Order matters: views and mUrl must be set before setWebViewAttri and loadUrl, which
        // dereference mWebView and mUrl.
        setContentView(getContentLayoutId());
        initViews();
        initData();
        setWebViewAttri();
        mWebView.loadUrl(mUrl);
    }

    private void initViews() {
        // Each lookup result is asserted non-null, so a layout missing any of these ids fails
        // here.
        mWebView = bindView(R.id.web_view);
        Assert.assertNotNull(mWebView);
        mErrorViewContainer = bindView(R.id.load_active_error);
        // The retry view is forced visible and reloads the page through refreshView.
        bindView(R.id.error_net_request).setVisibility(View.VISIBLE);
        bindView(R.id.error_net_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView(v);
            }
        });
        Assert.assertNotNull(mErrorViewContainer);
        mWebViewContainer = bindView(R.id.load_active_panel);
        Assert.assertNotNull(mWebViewContainer);

        /* progress bar for web view */
        mProgressView = bindView(R.id.progress_bar);
        Assert.assertNotNull(mProgressView);
    }

    public void initData() {
        // Requires arguments carrying WEB_URL; the URL is logged before the assertion checks it.
        mUrl = getArguments().getString(WEB_URL);
        Log.d("url : ", mUrl);
        Assert.assertNotNull(mUrl);
    }

    protected abstract int getContentLayoutId();

    /**
     * Consulted only for URLs that are neither the return URI nor tel; returning true marks the
     * URL handled so the WebView does not load it.
     */
    protected boolean shouldOverrideUrlLoading1(WebView view, String url) {
        return false;

    }

    protected void onPageStarted1(WebView view, String url, Bitmap favicon) {

    }

    protected void onPageFinished1(WebView view, String url) {

    }

    /**
     * Default only logs; the error panel has already been shown by the client.
     */
    protected void onReceivedError1(WebView view, int errorCode, String description, String failingUrl) {
        Log.d("BaseWebfragment", "描述" + description);
    }

    /**
     * Receives the 0 to 100 load progress from the chrome client.
     */
    protected void onProgressChanged1(int newProgress) {

    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebViewAttri() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript, DOM storage and script-opened windows are enabled, images and network loads
        // are not blocked, and caching is off so every load goes to the network.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new InterruptClient());
        // Downloads are not handled in-app; the URL goes to whichever activity handles
        // ACTION_VIEW.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }

        });
    }

    private void hideBarProgress() {
        mProgressView.setVisibility(View.GONE);
    }

    private void showBarProgress() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * The view argument is ignored; the web panel is shown again before reload so progress and any
     * new error are visible.
     */
    public void refreshView(View view) {
        setWebViewAndLoadErrorPanelVisible(true);
        mWebView.reload();
    }

    /**
     * true shows the web content and hides the error panel, false the reverse, so the two are
     * never visible together.
     */
    private void setWebViewAndLoadErrorPanelVisible(boolean visible) {
        if (visible) {
            mWebViewContainer.setVisibility(View.VISIBLE);
            mErrorViewContainer.setVisibility(View.GONE);
        } else {
            mWebViewContainer.setVisibility(View.GONE);
            mErrorViewContainer.setVisibility(View.VISIBLE);
        }
    }

    /* back key navigates back in the web history when possible */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragments get no key events themselves, so this runs only when the host calls it; true
        // means the web view went back one page, false lets the host handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Provides a hook for calling "alert" from javascript.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The dialog cannot be cancelled and its key listener consumes every key, so only its
            // button closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Confirmed immediately, so the script resumes without waiting for the user; returning
            // true suppresses the default alert.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The subclass hook sees progress before the default handling.
            onProgressChanged1(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    /* intercept the url */
    private class InterruptClient extends WebViewClient {

        public InterruptClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("url : " + url);


            // The return URI finishes the host activity unless it is detached or already
            // finishing; every handled branch falls through to return true.
            if (H5_REABCK_APP_URI.equals(url)) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            } else if (url.startsWith("tel")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else if (shouldOverrideUrlLoading1(view, url)) {
            } else {
                // Lets the WebView load the URL itself.
                return false;
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is shown on every page start and hidden again in onPageFinished.
            showBarProgress();
            onPageStarted1(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideBarProgress();
            onPageFinished1(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 网络有异常的时候,才将显示错误的Panel
            Log.d("onReceivedError", "failingUrl" + failingUrl);
            // Hides the web content until refreshView swaps the panels back.
            setWebViewAndLoadErrorPanelVisible(false);
            onReceivedError1(view, errorCode, description, failingUrl);
        }
    }

}
