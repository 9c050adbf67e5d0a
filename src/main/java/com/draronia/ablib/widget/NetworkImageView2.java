package com.draronia.ablib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView that loads again on every setImageUrl, even for the same url
 * (a captcha image changes behind the same url).
 */
public class NetworkImageView2 extends NetworkImageView {

    public NetworkImageView2(Context context) {
        super(context);
    }

    public NetworkImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        if (url != null && url.length() > 0) {
            // a fresh query parameter bypasses the image cache and Volley's http cache
            url += (url.indexOf('?') < 0 ? "?" : "&") + "_t=" + System.currentTimeMillis();
        }
        super.setImageUrl(url, imageLoader);
    }
}
